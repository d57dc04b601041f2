// Stand-in for Baidu Map SDK (PolylineOptions, describes a line such as a route).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;

    public PolylineOptions points(List<LatLng> points) { this.points = points; return this; }
    /**
     * Width and colour are dropped here; the real SDK draws the line with them.
     */
    public PolylineOptions width(int width) { return this; }
    public PolylineOptions color(int color) { return this; }

    @Override
    Overlay createOverlay() {
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("when you add polyline, you must at least supply 2 points");
        }
        return new Overlay() { };
    }
}
