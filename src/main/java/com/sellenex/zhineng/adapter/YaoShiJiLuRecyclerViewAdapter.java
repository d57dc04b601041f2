/*
 * Lists YaoshiJiLu records in shenqingjilu rows of a RecyclerView. Each bind shows the face image,
 * or a fixed drawable when no image URL is given, then the room address, the time, and a badge for
 * status "N". Null records and empty text fields are skipped, so a reused row keeps the matching
 * views' earlier content.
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

import com.sellenex.view.LoadPicture;
import com.sellenex.yijiamen.R;
import com.sellenex.zhineng.bean.YaoshiJiLu;

import java.util.List;

public class YaoShiJiLuRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<YaoshiJiLu> mList;


    public YaoShiJiLuRecyclerViewAdapter(Context context, List<YaoshiJiLu> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.shenqingjilu, parent, false);
        return new ViewHolderTwo(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderTwo viewHolderTwo = (ViewHolderTwo) holder;
        YaoshiJiLu yaoshiJiLu = mList.get(position);
        if (yaoshiJiLu != null) {
            String face_img = yaoshiJiLu.getFace_img();
            // A null or empty face_img shows icon_2x43 instead of calling Glide, so a row without
            // a photo still replaces the image left by its previous item.
            if (TextUtils.isEmpty(face_img)) {
                viewHolderTwo.mImg.setImageResource(R.drawable.icon_2x43);
            }else{
                LoadPicture.GlideCache(mContext,face_img,viewHolderTwo.mImg);
            }
            String room_add = yaoshiJiLu.getRoom_add();
            if (!TextUtils.isEmpty(room_add)) {
                viewHolderTwo.mName.setText(room_add);
            }
            String time = yaoshiJiLu.getTime();
            if (!TextUtils.isEmpty(time)){
                viewHolderTwo.mTime.setText(time);
            }
            String zhuangtai = yaoshiJiLu.getZhuangtai();
            // Only status "N" shows the badge with the under-review text; any other non-empty
            // value hides it, and an empty status leaves the badge as it was.
            if (!TextUtils.isEmpty(zhuangtai)){
                if (zhuangtai.equals("N")){
                    viewHolderTwo.mShenHe.setVisibility(View.VISIBLE);
                    viewHolderTwo.mShenHe.setText("审核中");
                }else{
                    viewHolderTwo.mShenHe.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the time, room, badge and image views once per inflated row, so rebinding reuses
     * them.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {

        private final ImageView mImg;
        private final TextView mName;
        private final TextView mShenHe;
        private final TextView mTime;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            mTime = (TextView) itemView.findViewById(R.id.tv_time);
            mName = (TextView) itemView.findViewById(R.id.tv_xiaqu);
            mShenHe = (TextView) itemView.findViewById(R.id.Shenhezhhuangtai);
            mImg = (ImageView) itemView.findViewById(R.id.img);
        }
    }

}
