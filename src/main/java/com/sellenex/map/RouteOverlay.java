/*
 * Keeps a route together with the map objects it drew, so a redraw or removal can undo them.
 * setRoute only stores the route. addToMap clears the previous drawing, then adds markers and a
 * polyline and records every coordinate, which zoomToSpan later frames.
 */
package com.sellenex.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.sellenex.yijiamen.R;

import java.util.ArrayList;
import java.util.List;

/** Draws a route on a map: a marker at its start and end and a line through its steps. */
abstract class RouteOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap baiduMap;
    private final List<Overlay> overlays = new ArrayList<>();
    /**
     * Coordinates collected by the last addToMap: the start, every step waypoint and the terminal.
     */
    private final List<LatLng> points = new ArrayList<>();
    private RouteLine<?> route;
    private final int color;

    RouteOverlay(BaiduMap baiduMap, int color) {
        this.baiduMap = baiduMap;
        this.color = color;
    }

    void setRoute(RouteLine<?> route) {
        this.route = route;
    }

    public void addToMap() {
        // Clearing first keeps repeated calls from stacking duplicate markers and lines.
        removeFromMap();
        if (route == null) {
            return;
        }
        // The start enters points before the line is built and the terminal only after it, so
        // zoomToSpan covers both ends.
        addMarker(route.getStarting());
        for (RouteStep step : route.getAllStep()) {
            points.addAll(step.getWayPoints());
        }
        // A line needs two points; with fewer, only the markers are drawn.
        if (points.size() >= 2) {
            overlays.add(baiduMap.addOverlay(new PolylineOptions().points(points).width(10).color(color)));
        }
        addMarker(route.getTerminal());
    }

    private void addMarker(RouteNode node) {
        if (node != null && node.getLocation() != null) {
            points.add(node.getLocation());
            overlays.add(baiduMap.addOverlay(new MarkerOptions().position(node.getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pro4))));
        }
    }

    public void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
        points.clear();
    }

    public void zoomToSpan() {
        // Call this after addToMap; before it, or after removeFromMap, points is empty.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        LatLngBounds bounds = builder.build();
        if (bounds != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
