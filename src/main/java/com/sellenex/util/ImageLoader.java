package com.sellenex.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * The app's own image loader: shows an image from a URL in a view, unless the view's tag has
 * moved on to another URL by the time it arrives.
 */
public class ImageLoader {
    private static ImageLoader imageLoader;

    public static synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader();
        }
        return imageLoader;
    }

    public void showImageView(final ImageView imageView, final String url, Context context) {
        Glide.with(context).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (url.equals(imageView.getTag())) {
                    imageView.setImageDrawable(resource);
                }
            }
        });
    }
}
