/*
 * Renders KMJiLu door-opening records as kaimenjilu rows in a RecyclerView. Each bind first shows
 * one of two marker images by position, then fills in the door name, a success or failure label
 * with its icon, the post time, and a combined text built from two switch lookups on link_type and
 * open_type. Any field whose value is null or empty is skipped, so the reused row keeps what the
 * same views showed when they were last bound.
 */
package com.sellenex.zhineng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.yijiamen.R;
import com.sellenex.zhineng.bean.KMJiLu;

import java.util.List;

public class KaiMenJiLuRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<KMJiLu> mList;

    public KaiMenJiLuRecyclerViewAdapter(Context context, List<KMJiLu> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.kaimenjilu, parent, false);
        return new ViewHolderTwo(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderTwo viewHolderTwo = (ViewHolderTwo) holder;
        // Only the row at position 0 shows mZhanshi1 and hides mZhanshi2; every later row does the
        // reverse, so the first record is marked apart from the rest.
        if (position == 0) {
            viewHolderTwo.mZhanshi1.setVisibility(View.VISIBLE);
            viewHolderTwo.mZhanshi2.setVisibility(View.GONE);
        } else {
            viewHolderTwo.mZhanshi1.setVisibility(View.GONE);
            viewHolderTwo.mZhanshi2.setVisibility(View.VISIBLE);
        }
        KMJiLu kmJiLu = mList.get(position);
        // A null record still gets the marker visibility set above, but its text views and status
        // icon keep whatever they held before.
        if (kmJiLu != null) {
            String door_eq_name = kmJiLu.getDoor_eq_name();
            if (!TextUtils.isEmpty(door_eq_name)) {
                viewHolderTwo.mTv_menName.setText(door_eq_name);
            }
            String is_success = kmJiLu.getIs_success();
            // The match is exact and case-sensitive: "Y" gives the success label and icon_2x53,
            // while any other non-empty value, such as "N" or "y", gives the failure label and
            // icon_2x54.
            if (!TextUtils.isEmpty(is_success)) {
                if (is_success.equals("Y")) {
                    viewHolderTwo.mTv_zhuangtai.setText("成功");
                    viewHolderTwo.mImageView.setImageResource(R.drawable.icon_2x53);
                } else {
                    viewHolderTwo.mTv_zhuangtai.setText("未成功");
                    viewHolderTwo.mImageView.setImageResource(R.drawable.icon_2x54);
                }
            }
            String post_time = kmJiLu.getPost_time();
            if (!TextUtils.isEmpty(post_time)) {
                viewHolderTwo.mTv_time.setText(post_time);
            }
            String link_type = kmJiLu.getLink_type();
            // Starts empty so that an unknown link type leaves it empty, which later stops the
            // combined connection and method text from being written.
            String lianjiefangshi = "";
            if (!TextUtils.isEmpty(link_type)) {
                // String switch cases match exactly, so casing must be as listed; both spellings
                // of Bluetooth give the same label.
                switch (link_type) {
                    case "NFC":
                        lianjiefangshi = "NFC";   //NFC
                        break;
                    case "4G":
                        lianjiefangshi = "移动网络4G";   //4G
                        break;
                    case "WIFI":
                        lianjiefangshi = "无线";   //无线
                        break;
                    case "GPRS":
                        lianjiefangshi = "移动网络";   //移动网络
                        break;
                    // This app logs its own Bluetooth openings as "BlUETOOTH".
                    case "BLUETOOTH":
                    case "BlUETOOTH":
                        lianjiefangshi = "蓝牙";  //蓝牙
                        break;
                }
            }

            String open_type = kmJiLu.getOpen_type();
            String fangshi = "";
            if (!TextUtils.isEmpty(open_type)) {
                // The "NFC" case here is an opening method and is separate from the "NFC" link
                // type above, so a record with both shows "NFC/刷卡开门".
                switch (open_type) {
                    case "SCAN":
                        fangshi = "扫一扫";
                        break;
                    case "FACE":
                        fangshi = "人脸识别";   //人脸识别
                        break;
                    case "VIDEO":
                        fangshi = "可视对讲";
                        break;
                    case "OFACE":
                        fangshi = "离线人脸识别";   //离线人脸识别
                        break;
                    case "PWD":
                        fangshi = "密码开门";   //密码开门
                        break;
                    case "SHAKE":
                        fangshi = "摇一摇";   //摇一摇
                        break;
                    case "QR":
                        fangshi = "二维码";   //二维码
                        break;
                    case "IDFACE":
                        fangshi = "身份证+人脸";   //身份证+人脸
                        break;
                    case "TEL":
                        fangshi = "电话开门";
                        break;
                    case "FCAM":
                        fangshi = "抓拍机开门";   //抓拍机开门
                        break;
                    case "NFC":
                        fangshi = "刷卡开门";   //NFC刷卡
                        break;
                }
            }

            // Text is written only when both lookups found a match: link "WIFI" with open "QR"
            // gives "无线/二维码", but an unlisted open type leaves fangshi empty and the view keeps
            // its old text.
            if (!TextUtils.isEmpty(lianjiefangshi) && !TextUtils.isEmpty(fangshi)) {
                viewHolderTwo.mTv_fangshi.setText(lianjiefangshi + "/" + fangshi);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Null entries are counted too, so they still take a row.
        return mList.size();
    }


    /**
     * Caches the seven child views of a kaimenjilu row so that onBindViewHolder only casts and
     * sets them.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {

        private final ImageView mImageView;
        private final TextView mTv_time;
        private final TextView mTv_menName;
        private final TextView mTv_zhuangtai;
        private final TextView mTv_fangshi;
        private final ImageView mZhanshi1;
        private final ImageView mZhanshi2;


        public ViewHolderTwo(View itemView) {
            super(itemView);
            mZhanshi1 = (ImageView) itemView.findViewById(R.id.zhanshi1);
            mZhanshi2 = (ImageView) itemView.findViewById(R.id.zhanshi2);
            mTv_menName = (TextView) itemView.findViewById(R.id.tv_menName);
            mTv_time = (TextView) itemView.findViewById(R.id.tv_time);
            mTv_fangshi = (TextView) itemView.findViewById(R.id.tv_fangshi);
            mTv_zhuangtai = (TextView) itemView.findViewById(R.id.tv_zhuangtai);
            mImageView = (ImageView) itemView.findViewById(R.id.img_zhuang);
        }
    }
}
