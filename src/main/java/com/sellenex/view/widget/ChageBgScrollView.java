/*
 * A ScrollView that lets the base class handle each scroll change first, then passes the new and
 * old offsets to one optional listener along with the view's current vertical scale.
 */
package com.sellenex.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** ScrollView that reports each scroll to a listener (the home title bar follows it). */
public class ChageBgScrollView extends ScrollView {
    private ChageListenr chageListenr;

    public ChageBgScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChageListenr(ChageListenr chageListenr) {
        this.chageListenr = chageListenr;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (chageListenr != null) {
            // scaleY is the view's scale factor, not a scroll fraction; it stays 1 unless the view
            // is scaled.
            chageListenr.onChage(l, t, oldl, oldt, getScaleY());
        }
    }

    public interface ChageListenr {
        void onChage(int x, int y, int oldx, int oldy, float scaleY);
    }
}
