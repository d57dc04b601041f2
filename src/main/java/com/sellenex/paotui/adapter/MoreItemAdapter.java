/*
 * Lists pricing categories, each row showing the category name above a nested vertical list of
 * that category's items, which is driven by RecyAdapter.
 */
package com.sellenex.paotui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellenex.paotui.bean.JiaGeBean;
import com.sellenex.yijiamen.R;

import java.util.List;

public class MoreItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<JiaGeBean.ReturnDataBean.ListDataBean> mList;

    public MoreItemAdapter(Context mContext,
                           List<JiaGeBean.ReturnDataBean.ListDataBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout root's own layout_* attributes are not
        // applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.jiage_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        JiaGeBean.ReturnDataBean.ListDataBean listDataBean = mList.get(position);
        String name = listDataBean.getName();
        List<JiaGeBean.ReturnDataBean.ListDataBean.ItemBean> itemBeans = listDataBean.getItem();
        viewHolder.mName.setText(name);
        // A fresh adapter and layout manager are set on every bind, so a recycled row always shows
        // the current category's items rather than those of the row it was reused from.
        viewHolder.mList.setAdapter(new RecyAdapter(itemBeans, mContext));
        LinearLayoutManager layout = new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false);
        // Auto-measure lets the nested list size itself to its contents inside the outer row.
        layout.setAutoMeasureEnabled(true);
        viewHolder.mList.setLayoutManager(layout);

    }

    @Override
    public int getItemCount() {
        // mList must be non-null, since its size is read directly.
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mName;
        private final RecyclerView mList;

        public ViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.name);
            mList = (RecyclerView) itemView.findViewById(R.id.list);
        }
    }
}
