package com.sellenex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bean.BootAD;
import com.sellenex.view.LoadPicture;
import com.sellenex.yijiamen.R;

import java.util.List;

/** Start-up adverts shown on the home screen. */
public class CacheViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BootAD> list;
    private Context context;

    public CacheViewAdapter(List<BootAD> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(context).inflate(R.layout.home_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BootAD item = list.get(position);
        CardHolder cardHolder = (CardHolder) holder;
        cardHolder.title.setText("");
        LoadPicture.GlideCache(context, item.getImg_url(), cardHolder.img);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView title;

        CardHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.card_img);
            title = (TextView) itemView.findViewById(R.id.card_title);
        }
    }
}
