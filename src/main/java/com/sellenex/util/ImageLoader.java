package com.sellenex.util;

import android.content.Context;
import android.widget.ImageView;

import com.sellenex.view.LoadPicture;

/**
 * The app's own image loader: shows an image from a URL in a view.
 */
public class ImageLoader {
    private static ImageLoader imageLoader;

    public static synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader();
        }
        return imageLoader;
    }

    public void showImageView(ImageView imageView, String url, Context context) {
        LoadPicture.GlideCache(context, url, imageView);
    }
}
