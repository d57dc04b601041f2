package com.sellenex.my.personalinformation;

/**
 * A row of the city picker: the city name and its section letter ("*" for hot cities).
 */
public class CityBean {
	private String city;
	private String sortLetters;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
