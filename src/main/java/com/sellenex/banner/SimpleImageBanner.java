/*
 * Makes one center-cropped ImageView per banner page and has Glide load that page's imgUrl into it
 * asynchronously. mContext and mDatas come from the library class BaseIndicatorBanner, which also
 * supplies the paging and the dot indicators.
 */
package com.sellenex.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.flyco.banner.widget.Banner.BaseIndicatorBanner;

/** Banner of images, one per item, with dot indicators. */
public class SimpleImageBanner extends BaseIndicatorBanner<BannerItem, SimpleImageBanner> {

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onCreateItemView(int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext).load(mDatas.get(position).imgUrl).into(imageView);
        return imageView;
    }
}
