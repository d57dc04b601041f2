/*
 * Shows feedback images as image_three_item thumbnails in a RecyclerView, loading each through
 * LoadPicture.GlideCache, and passes taps to an optional ClickListent. onBindViewHolder attaches a
 * new click listener on each bind, capturing the bound position. The listener field is read at tap
 * time, so setOnclickListent may be called before or after rows are bound. A tap with no listener
 * set does nothing.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sellenex.bean.bean.Feedback;
import com.sellenex.view.LoadPicture;
import com.sellenex.yijiamen.R;

import java.util.List;

/**
 * Thumbnails of a feedback's images; a tap reports the image's position.
 */
public class ImageThreeAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Feedback.ReturnDataBean.IvvJsonBean.ImagesBean> list;
    private ClickListent clickListent;

    /**
     * Receives the position of the tapped thumbnail as it was when its row was last bound.
     */
    public interface ClickListent {
        void onClick(int pos);
    }

    public ImageThreeAdapter1(Context context, List<Feedback.ReturnDataBean.IvvJsonBean.ImagesBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnclickListent(ClickListent clickListent) {
        this.clickListent = clickListent;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.image_three_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only makes Holder.
        ImageView image = ((Holder) holder).image;
        LoadPicture.GlideCache(context, list.get(position).getImages(), image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListent != null) {
                    clickListent.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
