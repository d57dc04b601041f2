/*
 * Hands out a ViewPager page transformer; getPageTransformer builds a new DepthTransformer on each
 * call.
 */
package com.sellenex.util.viewpagertransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Page transformers by effect. */
public class MagicTransformer {

    public static ViewPager.PageTransformer getPageTransformer(TransitionEffect effect) {
        return new DepthTransformer();
    }

    /** The page leaving to the left stays put while it fades and shrinks. */
    static class DepthTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View page, float position) {
            // Pages a full width or more away are fully hidden on the left and fully visible on
            // the right.
            if (position <= -1 || position >= 1) {
                page.setAlpha(position <= -1 ? 0 : 1);
            } else if (position <= 0) {
                page.setAlpha(1);
                page.setTranslationX(0);
                page.setScaleX(1);
                page.setScaleY(1);
            } else {
                page.setAlpha(1 - position);
                // For a page right of centre, shifting it left by width times position cancels the
                // pager's slide, so it stays in place while it fades and scales. At position 0.5,
                // alpha is 0.5 and scale is 0.75 + 0.25 × 0.5 = 0.875.
                page.setTranslationX(page.getWidth() * -position);
                float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        }
    }
}
