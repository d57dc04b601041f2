/*
 * Measures with an AT_MOST height so the grid sizes itself to all its rows. The bound is
 * Integer.MAX_VALUE >> 2 because MeasureSpec keeps its mode in the top two bits.
 */
package com.sellenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** GridView showing all its rows inside a scrolling parent. */
public class GridViewForScrollView extends GridView {

    public GridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
