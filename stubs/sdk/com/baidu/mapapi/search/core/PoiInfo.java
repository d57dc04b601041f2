// Stand-in for Baidu Map SDK (PoiInfo, one point-of-interest search result): a value class with its public fields.
package com.baidu.mapapi.search.core;

public class PoiInfo {
    public String name;
    public String address;
}
