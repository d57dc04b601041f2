package com.sellenex.lly;

/**
 * Row of AboutMeActivity; the rows carry no data yet.
 */
public class BinForAboutMe {
}
