/*
 * An ImageView whose setImageUrl hands the given context, the address and this view to
 * LoadPicture.GlideCache, which does the fetching and display.
 */
package com.sellenex.xutlstools.httptools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sellenex.view.LoadPicture;

/**
 * ImageView that loads its picture from a web address.
 */
public class LoadNetImageView extends ImageView {

    public LoadNetImageView(Context context) {
        super(context);
    }

    public LoadNetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(Context context, String url) {
        // The context is passed along unchanged.
        LoadPicture.GlideCache(context, url, this);
    }
}
