/*
 * Shows each ShouZhiMingXi entry as four text fields, filled straight from its getters with no
 * formatting. The MingXiActivity serves only to inflate rows. The list is read live, so after
 * changing it the activity has to call one of the notify methods.
 */
package com.sellenex.yue.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellenex.yijiamen.R;
import com.sellenex.yue.MingXiActivity;
import com.sellenex.yue.bean.ShouZhiMingXi;

import java.util.ArrayList;

/**
 * Rows of the account history: date, kind, signed amount and remarks.
 */
public class ShouZhiMingXiRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final MingXiActivity context;
    private final ArrayList<ShouZhiMingXi> list;

    public ShouZhiMingXiRecyclerViewAdapter(MingXiActivity context, ArrayList<ShouZhiMingXi> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the correct layout params.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_shou_zhi_ming_xi, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShouZhiMingXi row = list.get(position);
        // The cast holds because onCreateViewHolder only ever creates Holder.
        Holder h = (Holder) holder;
        h.date.setText(row.getDate());
        h.fangshi.setText(row.getFangshi());
        // Both amounts are shown as given, so any sign or currency mark has to come from the data.
        h.hua_number.setText(row.getHua_number());
        h.yu_number.setText(row.getYu_number());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        /**
         * The four views are found once per holder so that binding does not search the view tree
         * each time.
         */
        final TextView date, fangshi, hua_number, yu_number;

        Holder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.date);
            fangshi = (TextView) itemView.findViewById(R.id.fangshi);
            hua_number = (TextView) itemView.findViewById(R.id.hua_number);
            yu_number = (TextView) itemView.findViewById(R.id.yu_number);
        }
    }
}
