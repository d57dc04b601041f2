package com.sellenex.bean;

/**
 * Sticky EventBus event that makes Fragment2 switch its page.
 */
public class ChageFragemtBean {
}
