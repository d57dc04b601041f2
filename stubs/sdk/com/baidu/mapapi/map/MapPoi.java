// Stand-in for Baidu Map SDK (MapPoi, a tapped point of interest on the base map).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapPoi {
    String name;
    LatLng position;

    public String getName() { return name; }
    public LatLng getPosition() { return position; }
}
