/*
 * Lists YaoShi entries in a ListView-style BaseAdapter, reusing rows through a holder stored in
 * each view's tag. getView inflates yaoshi_item only when no convertView is passed in, then sets
 * the door image, name, Wi-Fi text and icon, Bluetooth icon, QR icon and last open time from the
 * entry's string flags. Each flag is compared with "Y" exactly, and a null or empty value skips
 * its views, so a recycled row keeps what it showed before.
 */
package com.sellenex.zhineng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.yijiamen.R;
import com.sellenex.zhineng.bean.YaoShi;

import java.util.List;

public class YaoShiListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so changes to the caller's list take effect only after
     * notifyDataSetChanged.
     */
    private List<YaoShi> mYaoShis;

    public YaoShiListAdapter(Context context, List<YaoShi> yaoShis) {
        mContext = context;
        mYaoShis = yaoShis;
    }

    @Override
    public int getCount() {
        return mYaoShis.size();
    }

    @Override
    public Object getItem(int position) {
        return mYaoShis.get(position);
    }

    /**
     * The id is just the position, so ids change whenever items are inserted or removed and cannot
     * identify an entry across updates.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        // A new row gets its holder stored as its tag. A recycled row is cast back from that tag,
        // which only works because every row this adapter creates is made in this branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.yaoshi_item, parent, false);
            viewHodler = new ViewHodler(convertView);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        YaoShi yaoShi = mYaoShis.get(position);
        yaoShi.getIs_used();

        // "Y" shows icon_2x43 on the door image; any other non-empty value, such as "N", shows
        // icon_2x45.
        String is_oneline = yaoShi.getIs_oneline();    //钥匙是否在线
        if (!TextUtils.isEmpty(is_oneline)) {
            if (is_oneline.equals("Y")) {
                viewHodler.mImg_men.setImageResource(R.drawable.icon_2x43);
            } else {
                viewHodler.mImg_men.setImageResource(R.drawable.icon_2x45);
            }
        }

        String door_eq_name = yaoShi.getDoor_eq_name();    //钥匙名称
        if (!TextUtils.isEmpty(door_eq_name)) {
            viewHodler.mTv_name.setText(door_eq_name);
        }

        // Wi-Fi is the only flag that also sets text: "Y" gives the online label with icon_2x46,
        // and any other non-empty value gives the offline label with icon_2x49.
        String is_WIFI = yaoShi.getIs_WIFI();    //钥匙wifi是否在线
        if (!TextUtils.isEmpty(is_WIFI)) {
            if (is_WIFI.equals("Y")) {
                viewHodler.mTv_wifi.setText("在线");
                viewHodler.mImg_wifi.setImageResource(R.drawable.icon_2x46);
            } else {
                viewHodler.mTv_wifi.setText("离线");
                viewHodler.mImg_wifi.setImageResource(R.drawable.icon_2x49);
            }
        }

        // A non-"Y" value uses icon_2x49, the same drawable as the offline Wi-Fi state.
        String is_Bluetooth = yaoShi.getIs_Bluetooth();    //钥匙蓝牙是否有效
        if (!TextUtils.isEmpty(is_Bluetooth)) {
            if (is_Bluetooth.equals("Y")) {
                viewHodler.mImg_bluetooth.setImageResource(R.drawable.icon_2x47);
            } else {
                viewHodler.mImg_bluetooth.setImageResource(R.drawable.icon_2x49);
            }
        }

        // "Y" shows icon_2x48; any other non-empty value shows icon_2x51.
        String is_QRC = yaoShi.getIs_QRC();    //钥匙二维码是否有效
        if (!TextUtils.isEmpty(is_QRC)) {
            if (is_QRC.equals("Y")) {
                viewHodler.mImg_erweima.setImageResource(R.drawable.icon_2x48);
            } else {
                viewHodler.mImg_erweima.setImageResource(R.drawable.icon_2x51);
            }
        }

        String last_open_time = yaoShi.getLast_open_time();   //上次开门时间
        // An empty time leaves mTv_time unchanged, so a recycled row can still show the time of
        // the entry it showed before.
        if (!TextUtils.isEmpty(last_open_time)){
            viewHodler.mTv_time.setText(last_open_time);
        }

        return convertView;
    }

    /**
     * Looks up the seven child views of a yaoshi_item row once, when it is inflated, so later
     * getView calls only set their content.
     */
    private class ViewHodler {

        private final ImageView mImg_men;
        private final TextView mTv_name;
        private final TextView mTv_time;
        private final ImageView mImg_wifi;
        private final TextView mTv_wifi;
        private final ImageView mImg_bluetooth;
        private final ImageView mImg_erweima;

        public ViewHodler(View convertView) {
            mImg_men = (ImageView) convertView.findViewById(R.id.img_men);
            mTv_name = (TextView) convertView.findViewById(R.id.tv_name);
            mTv_time = (TextView) convertView.findViewById(R.id.tv_time);
            mImg_wifi = (ImageView) convertView.findViewById(R.id.img_wifi);
            mTv_wifi = (TextView) convertView.findViewById(R.id.tv_wifi);
            mImg_bluetooth = (ImageView) convertView.findViewById(R.id.img_bluetooth);
            mImg_erweima = (ImageView) convertView.findViewById(R.id.img_erweima);
        }
    }

}
