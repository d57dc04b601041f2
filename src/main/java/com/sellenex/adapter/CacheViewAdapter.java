/*
 * Feeds BootAD items to the shared card list. Each card shows the item's image address and an
 * empty title, so only the picture carries content.
 */
package com.sellenex.adapter;

import android.content.Context;

import com.sellenex.bean.BootAD;

import java.util.List;

/** Start-up adverts shown on the home screen. */
public class CacheViewAdapter extends CardAdapter<BootAD> {

    public CacheViewAdapter(List<BootAD> list, Context context) {
        super(list, context);
    }

    @Override
    protected String title(BootAD item) {
        return "";
    }

    @Override
    protected String image(BootAD item) {
        return item.getImg_url();
    }
}
