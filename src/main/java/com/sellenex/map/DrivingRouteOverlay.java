/*
 * Typed front for RouteOverlay: setData only stores the driving line, and nothing is drawn until
 * addToMap runs.
 */
package com.sellenex.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/** Draws a driving route. */
public class DrivingRouteOverlay extends RouteOverlay {

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap, 0xff2196f3);
    }

    public void setData(DrivingRouteLine line) {
        setRoute(line);
    }
}
