/*
 * Decides per gesture whether to intercept. Once a move is found mostly horizontal, it stops
 * intercepting until the next ACTION_DOWN and leaves the drag to the child; otherwise
 * SwipeRefreshLayout's own logic runs.
 */
package com.sellenex.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/** Pull-to-refresh that leaves mostly horizontal drags to its children (banners, pagers). */
public class GestureSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private float startX;
    private float startY;
    /**
     * Stays true for the rest of a gesture once it is judged horizontal.
     */
    private boolean horizontal;

    public GestureSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // With a touch slop of 8 px, dx 12 and dy 5 marks the gesture horizontal. dx 6
                // stays undecided, and dx 12 with dy 20 is left to the refresh logic.
                if (horizontal || (dx > touchSlop && dx > dy)) {
                    horizontal = true;
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }
}
