/*
 * Builds one of two RecyclerView screens, chosen by the "from" argument, from the layout id in the
 * "view" argument. Mode 0 only sets a vertical layout manager. Mode 1 also attaches
 * IntegralRecyclerViewAdapter1 over a newly created list. initIntegralFragment packs both values
 * into the arguments that onCreateView reads.
 */
package com.sellenex.my.integral;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellenex.my.integral.bean.InregralA;
import com.sellenex.my.integral.bean.InregralB;
import com.sellenex.yijiamen.R;

import java.util.ArrayList;
import java.util.List;

public class IntegralFragment extends Fragment {

    private int mLayoutId;
    private int mFrom;
    /**
     * This flag becomes true the first time the fragment is made visible, so later calls to
     * setUserVisibleHint skip the reload of the arguments.
     */
    private boolean mHasLoadedOnce = false;
    private List<InregralA> mInregralAs;
    private LinearLayoutManager mLayout;
    private RecyclerView mRecycler;
    private List<InregralB> mInregralBs;
    private View mView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are required here. A fragment built without initIntegralFragment has none, and
        // the getInt call then fails.
        Bundle arguments = getArguments();
        mLayoutId = arguments.getInt("view");
        mFrom = arguments.getInt("from");
        if (mFrom == 0) {
            mInregralAs = new ArrayList<>();
            mView = inflater.inflate(mLayoutId, container, false);
            initView0();
            setData0();
            getData();
            return mView;
        } else if (mFrom == 1) {
            mInregralBs = new ArrayList<>();
            mView = inflater.inflate(mLayoutId, container, false);
            initView1();
            setData1();
            getData1();
            return mView;
        }
        // A "from" value other than 0 or 1 returns a null view, so the fragment shows nothing.
        return null;
    }

    private void getData() {
    }

    private void setData1() {
        mLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(mLayout);
        // The adapter is built over mInregralBs, which is empty when it is attached.
        mRecycler.setAdapter(new IntegralRecyclerViewAdapter1(getContext(), mInregralBs));
    }

    private void getData1() {
    }

    private void setData0() {
        mLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(mLayout);


    }

    private void initView1() {
        mRecycler = (RecyclerView) mView.findViewById(R.id.recyclerview);

    }

    private void initView0() {
        mRecycler = (RecyclerView) mView.findViewById(R.id.recyclerview);

    }

    /**
     * On the first call with isVisibleToUser true, it logs, reads "view" and "from" again, and
     * sets the flag. Calls after that, or calls while hidden, change nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !mHasLoadedOnce) {
            Log.i("TestData", "FoundFragment 加载请求网络数据");
            Bundle arguments = getArguments();
            mLayoutId = arguments.getInt("view");
            mFrom = arguments.getInt("from");
            mHasLoadedOnce = true;

        }
    }

    //传值的示例
    public static IntegralFragment initIntegralFragment(int layout, int from) {
        // layout must be a layout resource id that contains R.id.recyclerview. from chooses mode 0
        // or 1.
        IntegralFragment f = new IntegralFragment();
        // 传参
        Bundle args = new Bundle();
        args.putInt("view", layout);
        args.putInt("from", from);
        if (args != null) {
            f.setArguments(args);
        }
        return f;
    }


}
