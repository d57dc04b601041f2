/*
 * Supplies a new, empty FrameLayout as the page view each time onCreateView runs, built on the
 * host activity as context.
 */
package com.sellenex.discovery.shopping;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Middle shop page; it has no content yet.
 */
public class ShoppingStoreFragment2 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }
}
