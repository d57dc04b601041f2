/*
 * Callback through which SpinMenuLayout reports a tapped item and its child index.
 */
package com.sellenex.view.spinmenu;

public interface OnMenuSelectedListener {
    void onMenuSelected(SMItemLayout view, int position);
}
