package com.sellenex.banner;

/** One page of the home banner. */
public class BannerItem {
    public String imgUrl;
    public String title;
}
