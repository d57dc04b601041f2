package com.sellenex.adapter;

/**
 * Goods list adapter of the shop pages; declared there but not used yet.
 */
public class ShoppingStoreAdapter {
}
