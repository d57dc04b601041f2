/*
 * Shows the notice_content of each WeatherBean as one line in the platform's simple_list_item_1
 * row. The list starts empty, so a null list passed to the constructor yields zero rows.
 * setRefreshData, by contrast, stores the list as given and redraws, so it must not receive null.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellenex.bean.WeatherBean;

import java.util.ArrayList;
import java.util.List;

/** The community notices, one text row each. */
public class ScrollNoticeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<WeatherBean> list = new ArrayList<>();

    public ScrollNoticeListAdapter(Context context, List<WeatherBean> list) {
        this.context = context;
        if (list != null) {
            this.list = list;
        }
    }

    public void setRefreshData(List<WeatherBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        // ViewHolder is abstract, so an empty anonymous subclass wraps the row; onBindViewHolder
        // finds text1 again on each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(list.get(position).getNotice_content());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
