/*
 * Shows a grid of guess-like product entries passed in through the fragment arguments and opens
 * the detail screen for a tapped entry. onCreateView only inflates the layout; onViewCreated finds
 * the grid, reads the list stored under "list1", and gives that same list to both the adapter and
 * the click listener, so a grid position indexes the matching entry.
 */
package com.sellenex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sellenex.adapter.GuessAdapter;
import com.sellenex.bean.bean.Mall;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.view.MyGridView;
import com.sellenex.yijiamen.R;

import java.util.ArrayList;

public class MallItemFragment extends Fragment {


    static int itemIndex;
    private MyGridView mGvGuess;

    public MallItemFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_mall_item, container, false);
    }

    /**
     * Placeholder until onViewCreated replaces it with the argument list; the click listener reads
     * this field, so it must stay the list handed to the adapter.
     */
    private ArrayList<Mall.ReturnDataBean.GuessLikeBean> guessLikeBeen = new ArrayList<>();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        mGvGuess = (MyGridView) view.findViewById(R.id.gv_guess);

        // The fragment must be created with arguments that hold a Parcelable list under "list1"
        // before it is shown.
        guessLikeBeen=getArguments().getParcelableArrayList("list1");


        GuessAdapter adapter = new GuessAdapter(getActivity(), guessLikeBeen);
        mGvGuess.setAdapter(adapter);
        mGvGuess.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final Mall.ReturnDataBean.GuessLikeBean guessLikeBean = guessLikeBeen.get(i);
                final String goods_id = guessLikeBean.getGoods_id();
                // Entries with a null or empty goods_id are ignored rather than opening a detail
                // screen without an id.
                if (!TextUtils.isEmpty(goods_id)) {

                    Intent intent = new Intent(getContext(), DetailSortActivity.class);
                    intent.putExtra("goods_id", goods_id);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
