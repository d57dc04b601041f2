/*
 * Displays the fragment_she_qu layout and nothing else; the view is inflated against the container
 * for its layout params but not attached, since the fragment manager adds it itself.
 */
package com.sellenex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellenex.yijiamen.R;

public class HomeSheQuFragment extends Fragment {


    public HomeSheQuFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_she_qu, container, false);
    }

}
