package com.sellenex.my.integral.bean;

/**
 * A row of the points lists; the lists are only ever empty.
 */
public class InregralB {
}
