package com.sellenex.control;

/**
 * Called by CountdownView when its countdown ends.
 */
public interface Action {
    void onAction();
}
