/*
 * Gives CardAdapter the caption and image source for each Shop; the binding itself is left to
 * CardAdapter.
 */
package com.sellenex.yunchart.adapter;

import android.content.Context;

import com.sellenex.adapter.CardAdapter;
import com.sellenex.bean.Shop;

import java.util.List;

/** Hot goods of the home screen (a two-column grid). */
public class ShangRecyclerViewAdapter extends CardAdapter<Shop> {

    public ShangRecyclerViewAdapter(Context context, List<Shop> list) {
        super(list, context);
    }

    @Override
    protected String title(Shop item) {
        // Example: name "Tea" and price "9.90" give "Tea  ¥9.90", with two spaces before the sign.
        return item.getGoods_name() + "  ¥" + item.getGoods_price();
    }

    @Override
    protected String image(Shop item) {
        return item.getGoods_img();
    }
}
