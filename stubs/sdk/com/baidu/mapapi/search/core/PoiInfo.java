// Stand-in for Baidu Map SDK (PoiInfo, one point-of-interest search result): a value class with its public fields.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String uid;
    public String address;
    public String city;
    public LatLng location;
}
