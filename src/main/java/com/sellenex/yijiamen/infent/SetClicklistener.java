/*
 * Declares two item-position callbacks: one for a short click, and one for a long click that
 * returns a boolean.
 */
package com.sellenex.yijiamen.infent;

public interface SetClicklistener {

	// 短点击
	public void clicklistenner(int position);

	// 长点击
	public boolean longclicklistenner(int position);
}
