/*
 * Feeds HelpBean articles to the shared card list, each card showing the article title and its
 * cover photo address.
 */
package com.sellenex.adapter;

import android.content.Context;

import com.sellenex.bean.HelpBean;

import java.util.List;

/** Help-centre cards of the home screen (a horizontal list). */
public class JunZhongRecyclerAdapter extends CardAdapter<HelpBean> {

    public JunZhongRecyclerAdapter(List<HelpBean> list, Context context) {
        super(list, context);
    }

    @Override
    protected String title(HelpBean item) {
        return item.getArticle_title();
    }

    @Override
    protected String image(HelpBean item) {
        return item.getCover_photo();
    }
}
