/*
 * Binds a list of items to home_card_item rows in a RecyclerView and leaves subclasses to say
 * which text and picture address each item yields. onCreateViewHolder inflates a row and wraps it
 * in CardHolder, which looks up the image and title views once. onBindViewHolder then asks title
 * and image for the item at that position and hands the address to LoadPicture.GlideCache. The
 * list is held by reference, so the caller's later changes show after a notify call.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.view.LoadPicture;
import com.sellenex.yijiamen.R;

import java.util.List;

/** A list of home-screen cards (home_card_item): each row shows its item's picture and title. */
public abstract class CardAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<T> list;
    private Context context;

    protected CardAdapter(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /** The card's title for item. */
    protected abstract String title(T item);

    /** The address of the card's picture for item. */
    protected abstract String image(T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(context).inflate(R.layout.home_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = list.get(position);
        // The cast holds because onCreateViewHolder only ever makes CardHolder.
        CardHolder cardHolder = (CardHolder) holder;
        cardHolder.title.setText(title(item));
        LoadPicture.GlideCache(context, image(item), cardHolder.img);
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
