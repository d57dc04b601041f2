package com.sellenex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellenex.yijiamen.R;

/**
 * One page of the repair records: the records of one status (title, status code "0".."4").
 */
public class BaoXiuListFragment extends Fragment {

    public static BaoXiuListFragment newInstance(String title, String status) {
        BaoXiuListFragment fragment = new BaoXiuListFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bao_xiu_list, container, false);
        ((TextView) view.findViewById(R.id.baoxiu_title)).setText(getArguments().getString("title"));
        return view;
    }
}
