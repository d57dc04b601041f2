/*
 * Plain mutable holder with a getter and setter for each field and no logic. Each field starts
 * null until set. verify_type and the certification tips and level travel with the id, so a chosen
 * row carries all of them together.
 */
package com.sellenex.my.personalinformation;

/**
 * A row of the community picker; city holds the community name.
 */
public class HomeBean {
	private String id;
	private String city;
	private String verify_type;
	private String certification_tips;
	private String certification_level;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getVerify_type() {
		return verify_type;
	}

	public void setVerify_type(String verify_type) {
		this.verify_type = verify_type;
	}

	public String getCertification_tips() {
		return certification_tips;
	}

	public void setCertification_tips(String certification_tips) {
		this.certification_tips = certification_tips;
	}

	public String getCertification_level() {
		return certification_level;
	}

	public void setCertification_level(String certification_level) {
		this.certification_level = certification_level;
	}
}
