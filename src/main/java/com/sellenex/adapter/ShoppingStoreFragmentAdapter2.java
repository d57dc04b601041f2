/*
 * Shows each string of list as the name text of a shopping_store_fragment_item cell, for any grid
 * or list that takes a BaseAdapter. convertView is reused when offered, so only new cells are
 * inflated. The text is set on every call, so a recycled cell always shows its current string. The
 * list is kept by reference, so the caller's changes appear after notifyDataSetChanged.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.yijiamen.R;

import java.util.List;

/**
 * Cells of the shop's goods grid, one per entry, each showing its entry.
 */
public class ShoppingStoreFragmentAdapter2 extends BaseAdapter {

    private Context context;
    private List<String> list;

    public ShoppingStoreFragmentAdapter2(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shopping_store_fragment_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position));
        return convertView;
    }
}
