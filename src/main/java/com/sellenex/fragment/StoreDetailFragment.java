package com.sellenex.fragment;

import android.support.v4.app.Fragment;

/**
 * The seller page's details tab; its content is not in the code.
 */
public class StoreDetailFragment extends Fragment {
}
