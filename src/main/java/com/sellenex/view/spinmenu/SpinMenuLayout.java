/*
 * Places its children evenly on a circle around the view's centre and routes their taps to a
 * single listener. Once inflation finishes, each child gets this layout as its click listener, and
 * a click on an SMItemLayout child is passed on with its child index. startAnima swings the whole
 * view into place around its centre.
 */
package com.sellenex.view.spinmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

/**
 * Circular menu: its SMItemLayout children sit evenly on a circle, and a tap on one reports it with
 * its position to the OnMenuSelectedListener.
 */
public class SpinMenuLayout extends FrameLayout implements View.OnClickListener {
    private OnMenuSelectedListener mListener;

    public SpinMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMenuSelectedListener(OnMenuSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Turns the menu once around its centre.
     */
    public void startAnima() {
        // Rotates from -90 to 0 degrees about the view's midpoint, with the pivot at half the
        // width and half the height, so the menu ends in its laid-out orientation after 800 ms.
        RotateAnimation rotate = new RotateAnimation(-90, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800);
        startAnimation(rotate);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children present at inflation are wired here.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        // cx and cy are the centre in this view's own coordinates, which is why right - left is
        // used and not right.
        int cx = (right - left) / 2;
        int cy = (bottom - top) / 2;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // This radius keeps the child inside the view. Example: a 400x300 view with 100x100
            // children gives cx=200, cy=150 and radius=min(150,100)=100. The radius is worked out
            // per child, so items of different sizes sit on different circles.
            int radius = Math.min(cx - w / 2, cy - h / 2);
            // The angle starts at -π/2, the top, and runs clockwise because y grows downward: with
            // 4 children the items land at the top, right, bottom and left.
            double angle = 2 * Math.PI * i / count - Math.PI / 2;
            // The point on the circle is the child's centre, so half the child's size is taken off
            // to get its top-left corner.
            int x = cx + (int) (radius * Math.cos(angle)) - w / 2;
            int y = cy + (int) (radius * Math.sin(angle)) - h / 2;
            child.layout(x, y, x + w, y + h);
        }
    }

    @Override
    public void onClick(View v) {
        // Other children still get this listener, but their clicks are dropped here.
        if (mListener != null && v instanceof SMItemLayout) {
            mListener.onMenuSelected((SMItemLayout) v, indexOfChild(v));
        }
    }
}
