/*
 * Builds a ScrollView that holds one vertical column: a header frame comes first and the scroll
 * content follows it, and the header frame is resized as the base class reports a pull. The zoom
 * view sits beneath the header view inside that frame and fills it, so it stretches with the
 * frame. The frame's resting height is read once, on the first pull. Every later pull and the
 * snap-back animation measure against that height. A pull may only begin while the scroll view is
 * at its very top.
 */
package com.sellenex.my.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A ScrollView whose first part is a header (zoom view under the header view) that stretches when
 * the list is pulled down at its top; the scroll content follows the header.
 */
public class PullToZoomScrollView extends PullToZoomBase<ScrollView> {

    /**
     * Column inside the scroll view, with the header frame first and the content view after it.
     */
    private LinearLayout mRootContainer;
    private FrameLayout mHeaderContainer;
    private View mContentView;
    /**
     * Resting header height. It is 0 until the first pull reads it from the frame.
     */
    private int mHeaderHeight;

    public PullToZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRootView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context);
        mRootContainer = new LinearLayout(context);
        mRootContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        // The header frame goes in first so it stays above any content that setScrollContentView
        // adds later.
        mRootContainer.addView(mHeaderContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(mRootContainer, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    public void setScrollContentView(View contentView) {
        // Replaces an earlier content view instead of stacking a second one under the header.
        if (mContentView != null) {
            mRootContainer.removeView(mContentView);
        }
        mContentView = contentView;
        mRootContainer.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setHeaderView(View headerView) {
        if (mHeaderView != null) {
            mHeaderContainer.removeView(mHeaderView);
        }
        mHeaderView = headerView;
        mHeaderContainer.addView(headerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setZoomView(View zoomView) {
        if (mZoomView != null) {
            mHeaderContainer.removeView(mZoomView);
        }
        mZoomView = zoomView;
        // Under the header view, filling the header as it stretches.
        mHeaderContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void pullHeaderToZoom(int newScrollValue) {
        // Read only once, before any resize, so each pull subtracts from the resting height and
        // not from a height that is already stretched. With a resting height of 300 and
        // newScrollValue -60, the header becomes 360.
        if (mHeaderHeight == 0) {
            mHeaderHeight = mHeaderContainer.getHeight();
        }
        setHeaderHeight(mHeaderHeight - newScrollValue);
    }

    @Override
    protected void smoothScrollToTop() {
        // Animates from the current stretched height back to the resting height over 200 ms,
        // resizing the frame at each step.
        ValueAnimator animator = ValueAnimator.ofInt(mHeaderContainer.getHeight(), mHeaderHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setHeaderHeight(int height) {
        // Changing the height and setting the params again makes the frame lay out at the new
        // size.
        ViewGroup.LayoutParams params = mHeaderContainer.getLayoutParams();
        params.height = height;
        mHeaderContainer.setLayoutParams(params);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A zero scroll offset means the content is at its top, which is the only place a pull may
        // stretch the header.
        return mRootView.getScrollY() == 0;
    }
}
