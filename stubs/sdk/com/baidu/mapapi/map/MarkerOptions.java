// Stand-in for Baidu Map SDK (MarkerOptions, describes a marker).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    /**
     * The icon is dropped here; the real SDK draws it.
     */
    public MarkerOptions icon(BitmapDescriptor icon) { return this; }

    @Override
    Overlay createOverlay() {
        if (position == null) throw new IllegalArgumentException("when you add marker, you must set the position");
        return new Marker(position);
    }
}
