/*
 * Static wrappers that each start one Glide request into an ImageView, differing in caching and
 * transformation. Requests built from a context or a fragment are tied to that owner's lifecycle.
 */
package com.sellenex.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide.
 */
public class LoadPicture {

    public static void GlideCache(Context context, String url, ImageView imageView) {
        // DiskCacheStrategy.ALL keeps both the source data and the decoded, transformed result on
        // disk.
        Glide.with(context).load(url).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
    }

    /** Skips both caches, for an image that was just replaced under the same URL. */
    public static void GlideNoCache(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(new RequestOptions().skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)).into(imageView);
    }

    public static void GlideCacheCircle(Context context, String url, ImageView imageView) {
        // circleCropTransform crops the image to a centred circle before it is cached and shown.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()
                .diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
    }

    public static void GlideCacheRound(Context context, String url, ImageView imageView) {
        // The corner radius is 10 px and is not scaled by density.
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))
                .diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
    }

    /** Bound to the fragment's lifecycle. */
    public static void GlideCacheF(Fragment fragment, String url, ImageView imageView) {
        // Glide pauses and clears this request along with the fragment's lifecycle.
        Glide.with(fragment).load(url).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
    }
}
