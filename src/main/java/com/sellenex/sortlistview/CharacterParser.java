package com.sellenex.sortlistview;

import android.icu.text.Transliterator;

/**
 * Turns Chinese text into its pinyin spelled in lower-case ASCII, without tones or spaces
 * ("北京" gives "beijing"); other characters pass through.
 */
public class CharacterParser {
	private static CharacterParser instance;
	private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	public String getSelling(String chs) {
		return transliterator.transliterate(chs).replace(" ", "");
	}
}
