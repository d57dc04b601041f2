// Stand-in for Baidu Map SDK (MapPoi, a tapped point of interest on the base map).
package com.baidu.mapapi.map;

public class MapPoi {
}
