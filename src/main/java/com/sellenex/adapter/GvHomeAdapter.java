/*
 * Fills one page of the home menu grid with CommunityHome entries, reusing the card layout
 * home_card_item. Each cell shows the entry's menu title and its image, loaded through
 * LoadPicture.GlideCache. convertView is reused when offered, so only new cells are inflated. Both
 * fields are set on every call, so recycled cells show the current entry. The list is kept by
 * reference.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bean.CommunityHome;
import com.sellenex.view.LoadPicture;
import com.sellenex.yijiamen.R;

import java.util.List;

/** One page of the home menu grid: icon and title of each entry. */
public class GvHomeAdapter extends BaseAdapter {
    private List<CommunityHome> list;
    private Context context;

    public GvHomeAdapter(List<CommunityHome> list, Context context) {
        this.list = list;
        this.context = context;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.home_card_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.card_title)).setText(list.get(position).getApp_home_menu());
        LoadPicture.GlideCache(context, list.get(position).getImg(), (ImageView) convertView.findViewById(R.id.card_img));
        return convertView;
    }
}
