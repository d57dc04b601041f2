/*
 * Two independent picture helpers: one decodes a file at reduced size, and the other compresses a
 * bitmap into a JPEG file under Command.IMAGE_DIR.
 */
package com.sellenex.loginactivity.newutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sellenex.control.Command;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapMyUtils {

	/** Decodes the picture at srcPath, scaled down to about 280 px on its longer side. */
	public Bitmap getimage(String srcPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int longer = Math.max(options.outWidth, options.outHeight);
		options.inJustDecodeBounds = false;
		// Example: a 4000 x 3000 photo gives 4000 / 280 = 14. The decoder rounds that down to the
		// power of two 8, which yields 500 x 375. Pictures under 560 px keep their full size.
		options.inSampleSize = Math.max(1, (int) (longer / 280f));
		return BitmapFactory.decodeFile(srcPath, options);
	}

	/** Writes the bitmap as a JPEG of at most 500 KB to Command.IMAGE_DIR/name.jpg. */
	public File cQuality(Bitmap bitmap, String name) {
		int quality = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality steps through 100, 85, 70, 55, 40, 25 and 10, and stops at 10 even if the JPEG
		// is still over 500 KB.
		while (baos.toByteArray().length / 1024 > 500 && quality > 15) {
			quality -= 15;
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		File dir = new File(Command.IMAGE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, name + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(baos.toByteArray());
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
}
