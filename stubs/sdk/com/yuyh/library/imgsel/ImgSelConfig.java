// Stand-in for ImageSelector 2.x (ImgSelConfig, the picker settings built with its Builder).
package com.yuyh.library.imgsel;

import android.content.Context;
import android.graphics.Color;

public class ImgSelConfig {
    final ImageLoader loader;
    boolean multiSelect = true;
    boolean rememberSelected = true;
    int maxNum = 9;
    int statusBarColor = -1;
    int backResId = -1;
    String title = "图片";
    int titleColor = Color.WHITE;
    int titleBgColor = Color.parseColor("#3F51B5");
    int btnTextColor = Color.WHITE;

    private ImgSelConfig(ImageLoader loader) {
        this.loader = loader;
    }

    public static class Builder {
        private final ImgSelConfig config;

        public Builder(Context context, ImageLoader loader) {
            config = new ImgSelConfig(loader);
        }

        public Builder multiSelect(boolean multiSelect) { config.multiSelect = multiSelect; return this; }
        public Builder rememberSelected(boolean rememberSelected) { config.rememberSelected = rememberSelected; return this; }
        public Builder maxNum(int maxNum) { config.maxNum = maxNum; return this; }
        /**
         * Ignored here, as are needCrop and cropSize; the library adds a camera tile and crops the
         * picked image with these settings.
         */
        public Builder needCamera(boolean needCamera) { return this; }
        public Builder needCrop(boolean needCrop) { return this; }
        public Builder statusBarColor(int color) { config.statusBarColor = color; return this; }
        public Builder backResId(int backResId) { config.backResId = backResId; return this; }
        public Builder title(String title) { config.title = title; return this; }
        public Builder titleColor(int color) { config.titleColor = color; return this; }
        public Builder titleBgColor(int color) { config.titleBgColor = color; return this; }
        public Builder btnTextColor(int color) { config.btnTextColor = color; return this; }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            return this;
        }

        public ImgSelConfig build() {
            return config;
        }
    }
}
