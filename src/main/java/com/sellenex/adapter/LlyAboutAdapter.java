/*
 * Shows one lly_about_item row per BinForAboutMe entry, but each row's picture is the drawable
 * resource id at the same index in viewIdList. That list must therefore be at least as long as
 * list. With no Context field, it inflates through the parent's Context. convertView is reused
 * when offered, and the image is set on every call.
 */
package com.sellenex.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sellenex.lly.BinForAboutMe;
import com.sellenex.yijiamen.R;

import java.util.ArrayList;

/**
 * "About me" rows: one image per row from viewIdList.
 */
public class LlyAboutAdapter extends BaseAdapter {
    private ArrayList<BinForAboutMe> list;
    private ArrayList<Integer> viewIdList;

    public LlyAboutAdapter(ArrayList<BinForAboutMe> list, ArrayList<Integer> viewIdList, Handler handler) {
        this.list = list;
        this.viewIdList = viewIdList;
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lly_about_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.iv_about_image)).setImageResource(viewIdList.get(position));
        return convertView;
    }
}
