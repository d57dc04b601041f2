/*
 * Turns vertical drags into header zoom through a two-stage touch path. onInterceptTouchEvent
 * watches moves while the root view is at its top and claims the gesture once a downward drag
 * passes the touch slop. onTouchEvent then turns each move into a scroll value for
 * pullHeaderToZoom and the listener. On release, smoothScrollToTop runs only if a zoom happened.
 * Subclasses supply the root view, the ready check and the zoom drawing.
 */
package com.sellenex.my.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Base of the pull-to-zoom views: a root view of type T; pulling down while the root is at its top
 * stretches the header (zoom view), and releasing springs it back.
 */
public abstract class PullToZoomBase<T extends View> extends LinearLayout {

    /**
     * Divides the pull distance, so a 200 px finger drag zooms by 100.
     */
    private static final float FRICTION = 2.0f;

    protected T mRootView;
    protected View mHeaderView;
    protected View mZoomView;
    /**
     * Minimum movement in pixels before a move counts as a drag.
     */
    private final int mTouchSlop;
    /**
     * Set once a drag move has zoomed, so release springs back only after real zooming.
     */
    private boolean isZooming;
    private boolean isBeingDragged;
    private float mLastMotionY;
    private float mLastMotionX;
    /**
     * Y position where the gesture started; the zoom amount is measured from here, not from the
     * last move.
     */
    private float mInitialMotionY;
    private OnPullZoomListener onPullZoomListener;

    public PullToZoomBase(Context context) {
        this(context, null);
    }

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // createRootView runs inside this constructor, before the subclass's own field
        // initializers, so implementations must not rely on their instance fields.
        mRootView = createRootView(context, attrs);
        addView(mRootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPullZoomListener(OnPullZoomListener onPullZoomListener) {
        this.onPullZoomListener = onPullZoomListener;
    }

    public T getPullRootView() {
        return mRootView;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public abstract void setHeaderView(View headerView);

    public abstract void setZoomView(View zoomView);

    protected abstract T createRootView(Context context, AttributeSet attrs);

    /** Stretches the header; newScrollValue is 0 or negative (the pull, after friction). */
    protected abstract void pullHeaderToZoom(int newScrollValue);

    protected abstract void smoothScrollToTop();

    protected abstract boolean isReadyForPullStart();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        // Once a drag has started, every later move is claimed, so children stop receiving it.
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            if (isReadyForPullStart()) {
                mLastMotionY = mInitialMotionY = event.getY();
                mLastMotionX = event.getX();
                isBeingDragged = false;
            }
        } else if (action == MotionEvent.ACTION_MOVE && isReadyForPullStart()) {
            float dy = event.getY() - mLastMotionY;
            float dx = event.getX() - mLastMotionX;
            // Example with a slop of 24: a move of dy 30, dx 10 starts the drag, while dy 30, dx
            // 40 does not; upward moves never start one.
            if (dy > mTouchSlop && dy > Math.abs(dx)) {
                mLastMotionY = event.getY();
                mLastMotionX = event.getX();
                isBeingDragged = true;
            }
        }
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down keeps the following moves coming to this view.
                if (isReadyForPullStart()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = event.getX();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (isBeingDragged) {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    // Example: a start Y of 100 and a current Y of 300 give min(-200, 0) / 2 =
                    // -100; dragging back above the start gives 0.
                    int newScrollValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
                    pullHeaderToZoom(newScrollValue);
                    if (onPullZoomListener != null) {
                        onPullZoomListener.onPullZooming(newScrollValue);
                    }
                    isZooming = true;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    if (isZooming) {
                        smoothScrollToTop();
                        if (onPullZoomListener != null) {
                            onPullZoomListener.onPullZoomEnd();
                        }
                        isZooming = false;
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * onPullZooming receives the same value as pullHeaderToZoom on every drag move.
     */
    public interface OnPullZoomListener {
        void onPullZooming(int newScrollValue);

        void onPullZoomEnd();

        void onRefresh();

        void onLoad();
    }
}
