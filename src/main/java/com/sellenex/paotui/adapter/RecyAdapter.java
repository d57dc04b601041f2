/*
 * Lists the items of one pricing category, each row showing a title from getTids and a price label
 * built from getPrice followed by getPer.
 */
package com.sellenex.paotui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellenex.paotui.bean.JiaGeBean;
import com.sellenex.yijiamen.R;

import java.util.List;

public class RecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<JiaGeBean.ReturnDataBean.ListDataBean.ItemBean> mList;
    private Context mContext;

    public RecyAdapter(List<JiaGeBean.ReturnDataBean.ListDataBean.ItemBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout root's layout_* attributes are not applied to the row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.jiajia2_item, null);
        return new RViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RViewHolder viewHolder = (RViewHolder) holder;
        JiaGeBean.ReturnDataBean.ListDataBean.ItemBean itemBean = mList.get(position);
        viewHolder.mTitle.setText(itemBean.getTids());
        // The price label is formed from getPrice and getPer in that order, with nothing added
        // between them.
        viewHolder.mPrice.setText(itemBean.getPrice() + itemBean.getPer());
    }

    @Override
    public int getItemCount() {
        // mList must be non-null, since its size is read directly.
        return mList.size();
    }

    private class RViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTitle;
        private final TextView mPrice;

        public RViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mPrice = (TextView) itemView.findViewById(R.id.price);
        }
    }
}
