package com.sellenex.sortlistview;

import com.sellenex.my.personalinformation.HomeBean;

import java.util.Comparator;

/**
 * Orders community rows by the pinyin of their names.
 */
public class PinyinComparator3 implements Comparator<HomeBean> {
	private final CharacterParser parser = CharacterParser.getInstance();

	@Override
	public int compare(HomeBean o1, HomeBean o2) {
		return parser.getSelling(o1.getCity()).compareTo(parser.getSelling(o2.getCity()));
	}
}
