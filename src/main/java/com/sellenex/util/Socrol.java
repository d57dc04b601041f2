package com.sellenex.util;

/**
 * Implemented by the activity hosting the neighbours tab; receives the feed's vertical scroll
 * deltas.
 */
public interface Socrol {
    void onSocrol(int dy);
}
