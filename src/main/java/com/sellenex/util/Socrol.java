package com.sellenex.util;

/**
 * Implemented by the host activity: the neighbours feed forwards its vertical scroll deltas here.
 */
public interface Socrol {
    void onSocrol(int dy);
}
