package com.sellenex.discovery.shopping;

import android.support.v4.app.Fragment;

/**
 * A shop page that follows the pager's drag: scrollLocate when a drag starts to bring it in,
 * scrollTo as the drag goes on.
 */
public abstract class AnimationFragment extends Fragment {

    public abstract void scrollLocate(int curLevel, int preLevel);

    public abstract void scrollTo(float offsetPercent, int startLevel, int endLevel);
}
