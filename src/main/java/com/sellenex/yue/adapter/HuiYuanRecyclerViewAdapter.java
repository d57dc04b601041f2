/*
 * Binds member levels to text items and keeps a single selection in the level beans themselves. A
 * tap clears every level's flag except the tapped one, redraws the whole list, and then reports
 * the position to the ItemClick callback. The list is held by reference, so the caller sees the
 * flags change.
 */
package com.sellenex.yue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellenex.yijiamen.R;
import com.sellenex.yue.bean.HuiYuanBean;

import java.util.List;

/**
 * The member levels as a grid; a tapped level is marked selected and reported to ItemClick.
 */
public class HuiYuanRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<HuiYuanBean.ReturnDataBean.MemberLevelBean> list;
    private final ItemClick itemClick;

    public HuiYuanRecyclerViewAdapter(Context context, List<HuiYuanBean.ReturnDataBean.MemberLevelBean> list,
                                      ItemClick itemClick) {
        this.context = context;
        this.list = list;
        this.itemClick = itemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_hui_yuan, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HuiYuanBean.ReturnDataBean.MemberLevelBean level = list.get(position);
        TextView name = ((Holder) holder).name;
        name.setText(level.getName());
        // setSelected lets state-list resources in the item layout mark the chosen level.
        name.setSelected(level.isSelect());
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with three levels and a tap on position 1, the flags become false,
                // true, false, so taps alone never leave two levels selected.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelect(i == position);
                }
                // A full refresh is used because the row that was selected before can be anywhere
                // in the list.
                notifyDataSetChanged();
                // The callback runs after the flags are updated, so reading the list from inside
                // it already shows the new selection.
                itemClick.clickPos(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            // The view is looked up once per holder rather than on every bind.
            name = (TextView) itemView.findViewById(R.id.level_name);
        }
    }

    public interface ItemClick {
        void clickPos(int position);
    }
}
