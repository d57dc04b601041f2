/*
 * Typed front for RouteOverlay: setData only stores the walking line, and nothing is drawn until
 * addToMap runs.
 */
package com.sellenex.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

/** Draws a walking route. */
public class WalkingRouteOverlay extends RouteOverlay {

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap, 0xffff9800);
    }

    public void setData(WalkingRouteLine line) {
        setRoute(line);
    }
}
