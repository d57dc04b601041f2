package com.sellenex.paotui.base;

import android.support.v4.app.Fragment;
import android.view.View;

/** A page under a scrolling header: it names the view that scrolls. */
public abstract class HeaderViewPagerFragment extends Fragment {

    public abstract View getScrollableView();
}
