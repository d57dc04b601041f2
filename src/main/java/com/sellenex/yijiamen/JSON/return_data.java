/*
 * Models one JSON payload of app settings as public fields with matching getters and setters, and
 * its static nested classes model the nested objects and list items. A decode matches each field
 * name, or its @SerializedName value, against a JSON key. Names with odd spellings such as
 * itegral_rule or cdoe1 must therefore stay exactly as written, or the matching data is dropped. A
 * key missing from the payload leaves its field at the Java default: null for objects, strings and
 * lists, and zero or false for primitives. Nothing here validates or cross-checks values, and each
 * toString only formats fields for logs.
 */
package com.sellenex.yijiamen.JSON;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class return_data {
	public String about_meilin;
	/**
	 * These accessors for register_agreement sit above the field they use; Java resolves members
	 * regardless of declaration order, so moving them changes nothing.
	 */
	public String getRegister_agreement() {
		return register_agreement;
	}

	public void setRegister_agreement(String register_agreement) {
		this.register_agreement = register_agreement;
	}

	public String register_agreement;
	/**
	 * Each of these fields has the same name as its nested type. Java keeps type names and
	 * variable names apart, so in a getter the return type names the class and the returned value
	 * names the field.
	 */
	public gps_location gps_location;
	public verify_type verify_type;
	public family_role family_role;
	public owner_type owner_type;
	public feedback_type feedback_type;
	public complain_content complain_content;
	public app_url app_url;
	/**
	 * Because this is a primitive, an absent key reads as false rather than null, and its getter
	 * is named isIs_other_login by bean convention.
	 */
	public boolean is_other_login;
	public city_list city_list;
	/**
	 * Both lists stay null when their key is absent, so callers must check for null before
	 * iterating, not only for an empty list.
	 */
	public ArrayList<integral_grade> integral_grade;
	/**
	 * The JSON key must be spelled itegral_rule, as written here, to land in this field.
	 */
	public ArrayList<itegral_rule> itegral_rule;
	
	

	public String getAbout_meilin() {
		return about_meilin;
	}

	public void setAbout_meilin(String about_meilin) {
		this.about_meilin = about_meilin;
	}

	public gps_location getGps_location() {
		return gps_location;
	}

	public void setGps_location(gps_location gps_location) {
		this.gps_location = gps_location;
	}

	public verify_type getVerify_type() {
		return verify_type;
	}

	public void setVerify_type(verify_type verify_type) {
		this.verify_type = verify_type;
	}

	public family_role getFamily_role() {
		return family_role;
	}

	public void setFamily_role(family_role family_role) {
		this.family_role = family_role;
	}

	public owner_type getOwner_type() {
		return owner_type;
	}

	public void setOwner_type(owner_type owner_type) {
		this.owner_type = owner_type;
	}

	public feedback_type getFeedback_type() {
		return feedback_type;
	}

	public void setFeedback_type(feedback_type feedback_type) {
		this.feedback_type = feedback_type;
	}

	public complain_content getComplain_content() {
		return complain_content;
	}

	public void setComplain_content(complain_content complain_content) {
		this.complain_content = complain_content;
	}

	public app_url getApp_url() {
		return app_url;
	}

	public void setApp_url(app_url app_url) {
		this.app_url = app_url;
	}

	public boolean isIs_other_login() {
		return is_other_login;
	}

	public void setIs_other_login(boolean is_other_login) {
		this.is_other_login = is_other_login;
	}

	/**
	 * Returns the stored list itself, so any change a caller makes to it is also seen through this
	 * object.
	 */
	public ArrayList<integral_grade> getIntegral_grade() {
		return integral_grade;
	}

	public void setIntegral_grade(ArrayList<integral_grade> integral_grade) {
		this.integral_grade = integral_grade;
	}

	public ArrayList<itegral_rule> getItegral_rule() {
		return itegral_rule;
	}

	public void setItegral_rule(ArrayList<itegral_rule> itegral_rule) {
		this.itegral_rule = itegral_rule;
	}

	/**
	 * Groups four URL strings that arrive as one nested JSON object; because the class is static,
	 * it can be built without a surrounding return_data instance.
	 */
	public static class app_url {
		public String app_avatar_url;
		public String app_image_url;
		public String app_video_url;
		public String app_voice_url;

		@Override
		public String toString() {
			return "app_url [app_avatar_url=" + app_avatar_url
					+ ", app_image_url=" + app_image_url + ", app_video_url="
					+ app_video_url + ", app_voice_url=" + app_voice_url + "]";
		}

		public String getApp_avatar_url() {
			return app_avatar_url;
		}

		public void setApp_avatar_url(String app_avatar_url) {
			this.app_avatar_url = app_avatar_url;
		}

		public String getApp_image_url() {
			return app_image_url;
		}

		public void setApp_image_url(String app_image_url) {
			this.app_image_url = app_image_url;
		}

		public String getApp_video_url() {
			return app_video_url;
		}

		public void setApp_video_url(String app_video_url) {
			this.app_video_url = app_video_url;
		}

		public String getApp_voice_url() {
			return app_voice_url;
		}

		public void setApp_voice_url(String app_voice_url) {
			this.app_voice_url = app_voice_url;
		}

	}

	/**
	 * Maps a JSON object keyed "1" to "8" onto cdoe1 through cdoe8, because a Java field name
	 * cannot start with a digit. For {"1":"a","3":"b"} only cdoe1 and cdoe3 are set and the rest
	 * stay null, and a key such as "9" has no field and is skipped.
	 */
	public static class complain_content {
		@SerializedName("1")
		public String cdoe1;
		@SerializedName("2")
		public String cdoe2;
		@SerializedName("3")
		public String cdoe3;
		@SerializedName("4")
		public String cdoe4;
		@SerializedName("5")
		public String cdoe5;
		@SerializedName("6")
		public String cdoe6;
		@SerializedName("7")
		public String cdoe7;
		@SerializedName("8")
		public String cdoe8;

		public String getCdoe1() {
			return cdoe1;
		}

		public void setCdoe1(String cdoe1) {
			this.cdoe1 = cdoe1;
		}

		public String getCdoe2() {
			return cdoe2;
		}

		public void setCdoe2(String cdoe2) {
			this.cdoe2 = cdoe2;
		}

		public String getCdoe3() {
			return cdoe3;
		}

		public void setCdoe3(String cdoe3) {
			this.cdoe3 = cdoe3;
		}

		public String getCdoe4() {
			return cdoe4;
		}

		public void setCdoe4(String cdoe4) {
			this.cdoe4 = cdoe4;
		}

		public String getCdoe5() {
			return cdoe5;
		}

		public void setCdoe5(String cdoe5) {
			this.cdoe5 = cdoe5;
		}

		public String getCdoe6() {
			return cdoe6;
		}

		public void setCdoe6(String cdoe6) {
			this.cdoe6 = cdoe6;
		}

		public String getCdoe7() {
			return cdoe7;
		}

		public void setCdoe7(String cdoe7) {
			this.cdoe7 = cdoe7;
		}

		public String getCdoe8() {
			return cdoe8;
		}

		public void setCdoe8(String cdoe8) {
			this.cdoe8 = cdoe8;
		}

		/**
		 * Prints all eight slots in key order, and a null slot appears as the text null.
		 */
		@Override
		public String toString() {
			return "complain_content [cdoe1=" + cdoe1 + ", cdoe2=" + cdoe2
					+ ", cdoe3=" + cdoe3 + ", cdoe4=" + cdoe4 + ", cdoe5="
					+ cdoe5 + ", cdoe6=" + cdoe6 + ", cdoe7=" + cdoe7
					+ ", cdoe8=" + cdoe8 + "]";
		}

	}

	/**
	 * Uses the same numbered-key pattern with only keys "1" to "3"; a fourth key in the payload
	 * would have no field to land in.
	 */
	public static class feedback_type {
		@SerializedName("1")
		public String cdoe1;
		@SerializedName("2")
		public String cdoe2;
		@SerializedName("3")
		public String cdoe3;

		public String getCdoe1() {
			return cdoe1;
		}

		public void setCdoe1(String cdoe1) {
			this.cdoe1 = cdoe1;
		}

		public String getCdoe2() {
			return cdoe2;
		}

		public void setCdoe2(String cdoe2) {
			this.cdoe2 = cdoe2;
		}

		public String getCdoe3() {
			return cdoe3;
		}

		public void setCdoe3(String cdoe3) {
			this.cdoe3 = cdoe3;
		}

		@Override
		public String toString() {
			return "feedback_type [cdoe1=" + cdoe1 + ", cdoe2=" + cdoe2
					+ ", cdoe3=" + cdoe3 + "]";
		}

	}

	/**
	 * Another three-key numbered table shaped like feedback_type; because the classes are
	 * separate, adding a key to one leaves the other unchanged.
	 */
	public static class owner_type {
		@SerializedName("1")
		public String cdoe1;
		@SerializedName("2")
		public String cdoe2;
		@SerializedName("3")
		public String cdoe3;

		public String getCdoe1() {
			return cdoe1;
		}

		public void setCdoe1(String cdoe1) {
			this.cdoe1 = cdoe1;
		}

		public String getCdoe2() {
			return cdoe2;
		}

		public void setCdoe2(String cdoe2) {
			this.cdoe2 = cdoe2;
		}

		public String getCdoe3() {
			return cdoe3;
		}

		public void setCdoe3(String cdoe3) {
			this.cdoe3 = cdoe3;
		}

		@Override
		public String toString() {
			return "owner_type [cdoe1=" + cdoe1 + ", cdoe2=" + cdoe2
					+ ", cdoe3=" + cdoe3 + "]";
		}

	}

	/**
	 * The widest numbered table, with keys "1" through "10"; the two-digit key "10" maps to cdoe10
	 * by its exact string, not by position.
	 */
	public static class family_role {
		@SerializedName("1")
		public String cdoe1;
		@SerializedName("2")
		public String cdoe2;
		@SerializedName("3")
		public String cdoe3;
		@SerializedName("4")
		public String cdoe4;
		@SerializedName("5")
		public String cdoe5;
		@SerializedName("6")
		public String cdoe6;
		@SerializedName("7")
		public String cdoe7;
		@SerializedName("8")
		public String cdoe8;
		@SerializedName("9")
		public String cdoe9;
		@SerializedName("10")
		public String cdoe10;

		public String getCdoe1() {
			return cdoe1;
		}

		public void setCdoe1(String cdoe1) {
			this.cdoe1 = cdoe1;
		}

		public String getCdoe2() {
			return cdoe2;
		}

		public void setCdoe2(String cdoe2) {
			this.cdoe2 = cdoe2;
		}

		public String getCdoe3() {
			return cdoe3;
		}

		public void setCdoe3(String cdoe3) {
			this.cdoe3 = cdoe3;
		}

		public String getCdoe4() {
			return cdoe4;
		}

		public void setCdoe4(String cdoe4) {
			this.cdoe4 = cdoe4;
		}

		public String getCdoe5() {
			return cdoe5;
		}

		public void setCdoe5(String cdoe5) {
			this.cdoe5 = cdoe5;
		}

		public String getCdoe6() {
			return cdoe6;
		}

		public void setCdoe6(String cdoe6) {
			this.cdoe6 = cdoe6;
		}

		public String getCdoe7() {
			return cdoe7;
		}

		public void setCdoe7(String cdoe7) {
			this.cdoe7 = cdoe7;
		}

		public String getCdoe8() {
			return cdoe8;
		}

		public void setCdoe8(String cdoe8) {
			this.cdoe8 = cdoe8;
		}

		public String getCdoe9() {
			return cdoe9;
		}

		public void setCdoe9(String cdoe9) {
			this.cdoe9 = cdoe9;
		}

		public String getCdoe10() {
			return cdoe10;
		}

		public void setCdoe10(String cdoe10) {
			this.cdoe10 = cdoe10;
		}

		@Override
		public String toString() {
			return "family_role [cdoe1=" + cdoe1 + ", cdoe2=" + cdoe2
					+ ", cdoe3=" + cdoe3 + ", cdoe4=" + cdoe4 + ", cdoe5="
					+ cdoe5 + ", cdoe6=" + cdoe6 + ", cdoe7=" + cdoe7
					+ ", cdoe8=" + cdoe8 + ", cdoe9=" + cdoe9 + ", cdoe10="
					+ cdoe10 + "]";
		}

	}

	/**
	 * A numbered table with keys "0" to "3", where only the "0" slot has a starting value.
	 */
	public static class verify_type {
		@SerializedName("1")
		public String cdoe1;
		@SerializedName("2")
		public String cdoe2;
		@SerializedName("3")
		public String cdoe3;
		/**
		 * The initializer runs when the object is built through its implicit no-argument
		 * constructor. So cdoe0 reads "0" if the payload omits key "0", and a payload that sends
		 * that key replaces it.
		 */
		@SerializedName("0")
		public String cdoe0 = "0";

		/**
		 * Lists cdoe0 last even though its key sorts first, so the order in logs differs from key
		 * order.
		 */
		@Override
		public String toString() {
			return "verify_type [cdoe1=" + cdoe1 + ", cdoe2=" + cdoe2
					+ ", cdoe3=" + cdoe3 + ", cdoe0=" + cdoe0 + "]";
		}

		public String getCdoe1() {
			return cdoe1;
		}

		public void setCdoe1(String cdoe1) {
			this.cdoe1 = cdoe1;
		}

		public String getCdoe2() {
			return cdoe2;
		}

		public void setCdoe2(String cdoe2) {
			this.cdoe2 = cdoe2;
		}

		public String getCdoe3() {
			return cdoe3;
		}

		public void setCdoe3(String cdoe3) {
			this.cdoe3 = cdoe3;
		}

		public String getCdoe0() {
			return cdoe0;
		}

		public void setCdoe0(String cdoe0) {
			this.cdoe0 = cdoe0;
		}
	}

	/**
	 * Holds an address broken into parts plus coordinates; the ids are ints that default to 0 when
	 * absent, while the names default to null.
	 */
	public static class gps_location {
		public String address;
		public String province;
		public int province_id;
		public String city;
		public int city_id;
		public String district;
		public String street;
		public String street_number;
		/**
		 * Coordinates are stored as float, which keeps about seven significant digits. A longitude
		 * such as 116.397128 keeps only about five decimals, since adjacent floats near 116 are
		 * roughly 0.0000076 apart.
		 */
		public float lng;
		public float lat;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getProvince() {
			return province;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public int getProvince_id() {
			return province_id;
		}

		public void setProvince_id(int province_id) {
			this.province_id = province_id;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public int getCity_id() {
			return city_id;
		}

		public void setCity_id(int city_id) {
			this.city_id = city_id;
		}

		public String getDistrict() {
			return district;
		}

		public void setDistrict(String district) {
			this.district = district;
		}

		public String getStreet() {
			return street;
		}

		public void setStreet(String street) {
			this.street = street;
		}

		public String getStreet_number() {
			return street_number;
		}

		public void setStreet_number(String street_number) {
			this.street_number = street_number;
		}

		public float getLng() {
			return lng;
		}

		public void setLng(float lng) {
			this.lng = lng;
		}

		public float getLat() {
			return lat;
		}

		public void setLat(float lat) {
			this.lat = lat;
		}

		@Override
		public String toString() {
			return "gps_location [address=" + address + ", province="
					+ province + ", province_id=" + province_id + ", city="
					+ city + ", city_id=" + city_id + ", district=" + district
					+ ", street=" + street + ", street_number=" + street_number
					+ ", lng=" + lng + ", lat=" + lat + "]";
		}

	}

	/**
	 * Holds two city lists: hot_city is flat, while other_city groups cities under a letter, and
	 * each group carries its own list of city entries.
	 */
	public static class city_list {
		public ArrayList<hot_city> hot_city;
		public ArrayList<other_city> other_city;

		public ArrayList<hot_city> getHot_city() {
			return hot_city;
		}

		public void setHot_city(ArrayList<hot_city> hot_city) {
			this.hot_city = hot_city;
		}

		public ArrayList<other_city> getOther_city() {
			return other_city;
		}

		public void setOther_city(ArrayList<other_city> other_city) {
			this.other_city = other_city;
		}

		@Override
		public String toString() {
			// The nested lists print through ArrayList's own toString, which calls each element's
			// toString, so one call dumps every city.
			return "city_list [hot_city=" + hot_city + ", other_city="
					+ other_city + "]";
		}

	}

	/**
	 * The region id is held as a String here, unlike the int province_id and city_id in
	 * gps_location, so compare ids as text.
	 */
	public static class hot_city {
		public String region_id;
		public String region_name;

		public String getRegion_id() {
			return region_id;
		}

		public void setRegion_id(String region_id) {
			this.region_id = region_id;
		}

		public String getRegion_name() {
			return region_name;
		}

		public void setRegion_name(String region_name) {
			this.region_name = region_name;
		}

		@Override
		public String toString() {
			return "hot_city [region_id=" + region_id + ", region_name="
					+ region_name + "]";
		}
	}

	public static class other_city {
		public String letter;

		/**
		 * This toString reads the city list declared below it; Java lets a method use a field
		 * declared later in the class.
		 */
		@Override
		public String toString() {
			return "other_city [letter=" + letter + ", city=" + city + "]";
		}

		/**
		 * Stays null when a group's JSON lacks the key, while an empty JSON array yields an empty
		 * list instead.
		 */
		public ArrayList<city> city;

		public String getLetter() {
			return letter;
		}

		public void setLetter(String letter) {
			this.letter = letter;
		}

		public ArrayList<city> getCity() {
			return city;
		}

		public void setCity(ArrayList<city> city) {
			this.city = city;
		}

	}

	/**
	 * Each city entry repeats letter alongside the enclosing group's letter, and nothing here
	 * checks that the two agree.
	 */
	public static class city {
		public String getLetter() {
			return letter;
		}

		public void setLetter(String letter) {
			this.letter = letter;
		}

		public String getRegion_id() {
			return region_id;
		}

		public void setRegion_id(String region_id) {
			this.region_id = region_id;
		}

		public String getRegion_name() {
			return region_name;
		}

		public void setRegion_name(String region_name) {
			this.region_name = region_name;
		}

		@Override
		public String toString() {
			return "city [letter=" + letter + ", region_id=" + region_id
					+ ", region_name=" + region_name + "]";
		}

		public String letter;
		public String region_id;
		public String region_name;
	}

	/**
	 * A grade with an id, a name and an integral span running from start_integral to end_integral;
	 * the code does not check that start is below end or that spans do not overlap.
	 */
	public static class integral_grade {
		/**
		 * These are ints, so a JSON number outside the int range fails the decode rather than
		 * wrapping around.
		 */
		public int grade_id;
		public String grade_name;
		public int start_integral;
		public int end_integral;

		public int getGrade_id() {
			return grade_id;
		}

		public void setGrade_id(int grade_id) {
			this.grade_id = grade_id;
		}

		public String getGrade_name() {
			return grade_name;
		}

		public void setGrade_name(String grade_name) {
			this.grade_name = grade_name;
		}

		public int getStart_integral() {
			return start_integral;
		}

		public void setStart_integral(int start_integral) {
			this.start_integral = start_integral;
		}

		public int getEnd_integral() {
			return end_integral;
		}

		public void setEnd_integral(int end_integral) {
			this.end_integral = end_integral;
		}

		@Override
		public String toString() {
			// The log text begins with Integral_grade, capital I, unlike the class name, so search
			// logs for that spelling.
			return "Integral_grade [grade_id=" + grade_id + ", grade_name="
					+ grade_name + ", start_integral=" + start_integral
					+ ", end_integral=" + end_integral + "]";
		}

	}

	/**
	 * One rule entry pairs an id and an option string with an int point value, and point defaults
	 * to 0 when its key is absent.
	 */
	public static class itegral_rule {
		public int rule_id;
		public String option;
		public int point;

		public int getRule_id() {
			return rule_id;
		}

		public void setRule_id(int rule_id) {
			this.rule_id = rule_id;
		}

		public String getOption() {
			return option;
		}

		public void setOption(String option) {
			this.option = option;
		}

		public int getPoint() {
			return point;
		}

		public void setPoint(int point) {
			this.point = point;
		}

		@Override
		public String toString() {
			return "itegral_rule [rule_id=" + rule_id + ", option=" + option
					+ ", point=" + point + "]";
		}

	}
}
