/*
 * Supplies pairs of image settings: a takephoto CompressConfig and an ImgSelConfig for the picker.
 * Both picker configs come from one shared builder, so their look and single-image behaviour stay
 * identical and only the crop settings differ. Any change to builder applies to both.
 */
package com.sellenex.loginactivity.newutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.jph.takephoto.compress.CompressConfig;
import com.sellenex.view.LoadPicture;
import com.sellenex.yijiamen.R;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelConfig;

/**
 * Picker and compression settings: 1 for the avatar (square crop), 2 for the ID photos.
 */
public class Configutils {

	public static CompressConfig compressConfig1() {
		return new CompressConfig.Builder().setMaxSize(3072000).setMaxPixel(1000).enableReserveRaw(false).create();
	}

	public static CompressConfig compressConfig2() {
		return new CompressConfig.Builder().setMaxSize(384000).setMaxPixel(800).create();
	}

	public static ImgSelConfig Config1(Activity activity) {
		// Crop is on, with a 1:1 aspect and 400 x 400 output.
		return builder(activity).cropSize(1, 1, 400, 400).needCrop(true).build();
	}

	public static ImgSelConfig Config2(Activity activity) {
		// With needCrop false, the picked image is not cropped.
		return builder(activity).cropSize(1, 1, 200, 200).needCrop(false).build();
	}

	private static ImgSelConfig.Builder builder(Activity activity) {
		int meilin = activity.getResources().getColor(R.color.meilin);
		// Thumbnails in the picker are loaded through LoadPicture.GlideCache.
		return new ImgSelConfig.Builder(activity, new ImageLoader() {
			@Override
			public void displayImage(Context context, String path, ImageView imageView) {
				LoadPicture.GlideCache(context, path, imageView);
			}
		}).rememberSelected(true).statusBarColor(meilin).backResId(R.drawable.ios1x09).title("图片")
				.titleColor(Color.WHITE).btnTextColor(Color.WHITE).needCamera(false).maxNum(1).multiSelect(false)
				.titleBgColor(meilin);
	}
}
