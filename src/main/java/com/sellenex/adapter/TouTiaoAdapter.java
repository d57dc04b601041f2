/*
 * Feeds headlines to the shared card list, with each headline's cover photo as the picture.
 */
package com.sellenex.adapter;

import android.content.Context;

import com.sellenex.bean.bean.HeadlinesBean;

import java.util.List;

/** Headlines of the home screen. */
public class TouTiaoAdapter extends CardAdapter<HeadlinesBean.ReturnDataBean> {

    public TouTiaoAdapter(List<HeadlinesBean.ReturnDataBean> list, Context context) {
        super(list, context);
    }

    @Override
    protected String title(HeadlinesBean.ReturnDataBean item) {
        // A tag goes in brackets before the title, so tag News and title Water off give "[News]
        // Water off"; a null tag leaves the plain title.
        return item.getTag() == null ? item.getArticle_title() : "[" + item.getTag() + "] " + item.getArticle_title();
    }

    @Override
    protected String image(HeadlinesBean.ReturnDataBean item) {
        return item.getCover_photo();
    }
}
