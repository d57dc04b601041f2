package com.sellenex.bean.bean;

import android.graphics.Bitmap;

import java.io.File;

/**
 * A picked ID photo: its bitmap and its file.
 */
public class Type {
	private Bitmap bm;
	private File file;

	public void setBm(Bitmap bm) {
		this.bm = bm;
	}

	public void setFile(File file) {
		this.file = file;
	}
}
