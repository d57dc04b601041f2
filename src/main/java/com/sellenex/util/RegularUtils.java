package com.sellenex.util;

public class RegularUtils {

	/** True when the text is made only of Chinese characters. */
	public static boolean isChinese(String text) {
		return text != null && text.matches("[\\u4e00-\\u9fa5]+");
	}
}
