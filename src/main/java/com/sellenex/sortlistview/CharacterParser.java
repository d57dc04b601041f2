package com.sellenex.sortlistview;

import android.icu.text.Transliterator;

/**
 * Turns Chinese text into its pinyin spelled in lower-case ASCII, without tones or spaces
 * ("北京" gives "beijing"); other characters pass through.
 */
public class CharacterParser {
	private static CharacterParser instance;
	/** Built on first use: building the Han to Latin rules is slow. */
	private Transliterator transliterator;

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	public synchronized String getSelling(String chs) {
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
		}
		return transliterator.transliterate(chs).replace(" ", "");
	}
}
