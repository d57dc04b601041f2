/*
 * Fills a list or grid with guess_item views for GuessLikeBean goods, showing the thumbnail
 * through LoadPicture.GlideCache, the goods name and the member price. getView reuses convertView
 * when the widget passes one back, so it inflates only on first use. It then overwrites every
 * field, so a recycled view keeps nothing from its earlier item.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bean.bean.Mall;
import com.sellenex.view.LoadPicture;
import com.sellenex.yijiamen.R;

import java.util.ArrayList;

/**
 * "Guess you like" goods: picture, name and member price.
 */
public class GuessAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Mall.ReturnDataBean.GuessLikeBean> list;

    public GuessAdapter(Context context, ArrayList<Mall.ReturnDataBean.GuessLikeBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.guess_item, parent, false);
        }
        Mall.ReturnDataBean.GuessLikeBean bean = list.get(position);
        // The price is shown with a ￥ sign in front, so a member price of 12.5 reads ￥12.5.
        LoadPicture.GlideCache(context, bean.getGoods_thumb(), (ImageView) convertView.findViewById(R.id.iv_goods));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getGoods_name());
        ((TextView) convertView.findViewById(R.id.tv_price)).setText("￥" + bean.getVip_price());
        return convertView;
    }
}
