/*
 * Typed front for RouteOverlay: setData only stores the biking line, and nothing is drawn until
 * addToMap runs.
 */
package com.sellenex.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.BikingRouteLine;

/** Draws a biking route. */
public class BikingRouteOverlay extends RouteOverlay {

    public BikingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap, 0xff4caf50);
    }

    public void setData(BikingRouteLine line) {
        setRoute(line);
    }
}
