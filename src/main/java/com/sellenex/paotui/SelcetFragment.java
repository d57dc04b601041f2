/*
 * Fragment that shows a vertical list of PoiInfo entries in a RecyclerView and gives that list to
 * the HeaderViewPagerFragment base as its scrollable view. onCreateView inflates the layout, finds
 * the list, and sets a SelcetAdapter over a new empty backing list. notifyData later replaces that
 * list's contents in place and refreshes the adapter. The values of param1 and param2 are read
 * from the arguments into fields in onCreate.
 */
package com.sellenex.paotui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.search.core.PoiInfo;
import com.sellenex.paotui.adapter.SelcetAdapter;
import com.sellenex.paotui.base.HeaderViewPagerFragment;
import com.sellenex.yijiamen.R;

import java.util.ArrayList;
import java.util.List;

public class SelcetFragment extends HeaderViewPagerFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private View mRootView;
    private RecyclerView mListView;
    private OnFragmentInteractionListener mListener;
    private List<PoiInfo> mDiZhiBeen;
    private SelcetAdapter mAdapter;

    /**
     * Call this only after onCreateView, because mDiZhiBeen and mAdapter are null before it. A
     * null result leaves the shown entries as they are, while an empty list clears them. The
     * contents are replaced in place because the adapter holds this same list.
     */
    public void notifyData(List<PoiInfo> result) {
        if (result==null){
            return;
        }
        if (!mDiZhiBeen.isEmpty()){
            mDiZhiBeen.clear();
        }
        mDiZhiBeen.addAll(result);
        mAdapter.notifyDataSetChanged();
    }

    public SelcetFragment() {
        // Required empty public constructor
    }

    /**
     * Passes both values in the arguments Bundle so onCreate can read them back. The no-argument
     * variant sets no arguments, so both fields stay null.
     */
    public static SelcetFragment newInstance(String param1, String param2) {
        SelcetFragment fragment = new SelcetFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public static SelcetFragment newInstance() {
        return new SelcetFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_selcet, container, false);
        // Must follow the inflate call, because initView looks the list up inside mRootView.
        initView();
        // A new list is made each time the view is created, so entries given to notifyData before
        // a view rebuild are dropped.
        mDiZhiBeen = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mAdapter = new SelcetAdapter(getContext(),mDiZhiBeen);
        mListView.setAdapter(mAdapter);
        mListView.setLayoutManager(manager);
        return mRootView;
    }

    private void initView() {
        mListView = (RecyclerView) mRootView.findViewById(R.id.list);
    }

    @Override
    public View getScrollableView() {
        return mListView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
