package com.sellenex.fragment;

import android.support.v4.app.Fragment;

/**
 * The seller page's product tab. The seller's goods and cart are not in the code, so this page is
 * empty and sql() has nothing to reload.
 */
public class ProductSortFragment1 extends Fragment {

    public static void sql() {
    }
}
