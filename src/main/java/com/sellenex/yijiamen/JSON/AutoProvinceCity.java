package com.sellenex.yijiamen.JSON;

/**
 * return_data of region/gps2add: the city a location lies in.
 */
public class AutoProvinceCity {
	public String city;
	public String city_id;
	public String district;

	public String getCity() {
		return city;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getDistrict() {
		return district;
	}
}
