/*
 * A plain LinearLayout used as a SpinMenuLayout item; SpinMenuLayout passes a tap to its listener
 * only when it comes from a child of this type.
 */
package com.sellenex.view.spinmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One item of a SpinMenuLayout.
 */
public class SMItemLayout extends LinearLayout {

    public SMItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
