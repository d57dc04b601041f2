// Stand-in for FlycoBanner (BaseIndicatorBanner, a banner with dot indicators): draws one round dot per item
// (white for the current one) and plays the select animation on the current dot.
package com.flyco.banner.widget.Banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.banner.anim.BaseAnimator;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> extends BaseBanner<E, T> {
    private final List<View> mIndicatorViews = new ArrayList<>();
    private Class<? extends BaseAnimator> mSelectAnimClass;

    public BaseIndicatorBanner(Context context) {
        this(context, null, 0);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("unchecked")
    public T setSelectAnimClass(Class<? extends BaseAnimator> selectAnimClass) {
        mSelectAnimClass = selectAnimClass;
        return (T) this;
    }

    @Override
    public View onCreateIndicator() {
        LinearLayout container = new LinearLayout(mContext);
        mIndicatorViews.clear();
        // Dot size, gap, shape and colours are fixed in this stub (6dp round dots, white and
        // translucent white), while FlycoBanner's indicator banner takes them from its setters.
        int size = (int) (6 * mDisplayMetrics.density);
        for (int i = 0; i < mDatas.size(); i++) {
            View dot = new View(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = i == 0 ? 0 : size;
            container.addView(dot, lp);
            mIndicatorViews.add(dot);
        }
        return container;
    }

    @Override
    public void setCurrentIndicator(int position) {
        for (int i = 0; i < mIndicatorViews.size(); i++) {
            View dot = mIndicatorViews.get(i);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? 0xffffffff : 0x88ffffff);
            dot.setBackground(shape);
            BaseAnimator.reset(dot);
            if (i == position && mSelectAnimClass != null) {
                try {
                    mSelectAnimClass.newInstance().playOn(dot);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
