/*
 * Lists a feedback's history entries in a RecyclerView, one complaint_history_item row per
 * FeedbackHistoryBean, showing its content and its post time as the given strings. The Holder made
 * in onCreateViewHolder finds both text views once, so onBindViewHolder only sets their text.
 * Holder is the only holder type created, which makes the cast in onBindViewHolder hold. The list
 * is kept by reference, not copied.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellenex.wuye.bean.FeedbackHistoryBean;
import com.sellenex.yijiamen.R;

import java.util.List;

/**
 * The handling history of a feedback: what happened and when.
 */
public class ComplaintHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FeedbackHistoryBean> list;
    private Context context;

    public ComplaintHistoryAdapter(List<FeedbackHistoryBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.complaint_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        h.content.setText(list.get(position).getContent());
        h.time.setText(list.get(position).getPost_time());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView content, time;

        Holder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.history_content);
            time = (TextView) itemView.findViewById(R.id.history_time);
        }
    }
}
