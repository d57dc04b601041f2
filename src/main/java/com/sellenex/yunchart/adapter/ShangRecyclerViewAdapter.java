package com.sellenex.yunchart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bean.Shop;
import com.sellenex.view.LoadPicture;
import com.sellenex.yijiamen.R;

import java.util.List;

/** Hot goods of the home screen (a two-column grid). */
public class ShangRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Shop> list;
    private Context context;

    public ShangRecyclerViewAdapter(Context context, List<Shop> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(context).inflate(R.layout.home_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Shop item = list.get(position);
        CardHolder cardHolder = (CardHolder) holder;
        cardHolder.title.setText(item.getGoods_name() + "  ¥" + item.getGoods_price());
        LoadPicture.GlideCache(context, item.getGoods_img(), cardHolder.img);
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
