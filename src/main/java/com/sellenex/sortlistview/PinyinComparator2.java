package com.sellenex.sortlistview;

import com.sellenex.my.personalinformation.CityBean;

import java.util.Comparator;

/**
 * Orders city rows by section letter: hot cities ("*" or "@") first, "#" last, then A-Z.
 */
public class PinyinComparator2 implements Comparator<CityBean> {

	@Override
	public int compare(CityBean o1, CityBean o2) {
		return rank(o1.getSortLetters()).compareTo(rank(o2.getSortLetters()));
	}

	private String rank(String letter) {
		if (letter == null || letter.equals("#")) {
			return "~";
		}
		if (letter.equals("*") || letter.equals("@")) {
			return " ";
		}
		return letter;
	}
}
