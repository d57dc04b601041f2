/*
 * Shows each map search result as a two-line system list row, with its name above its address. The
 * adapter keeps a reference to the given list rather than a copy, so it binds whatever that list
 * holds at the time.
 */
package com.sellenex.paotui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/** Address choices (map search results): name and address of each. */
public class SelcetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PoiInfo> list;

    public SelcetAdapter(Context context, List<PoiInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        // An empty anonymous ViewHolder is enough, because binding finds both text views through
        // itemView every time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(list.get(position).name);
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(list.get(position).address);
    }

    @Override
    public int getItemCount() {
        // The count comes from the held list, which must not be null.
        return list.size();
    }
}
