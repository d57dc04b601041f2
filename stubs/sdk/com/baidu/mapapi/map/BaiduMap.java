// Stand-in for Baidu Map SDK (BaiduMap, the map controller): keeps layers, status, overlays and the shown info
// window in memory; draws nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private boolean trafficEnabled;
    private MapStatus mapStatus = new MapStatus.Builder().build();
    final List<Overlay> overlays = new ArrayList<>();
    private InfoWindow infoWindow;
    private boolean loaded;
    private OnMapLoadedCallback onMapLoadedCallback;

    BaiduMap() {
    }

    /**
     * The map type is ignored here, unlike the real SDK, which switches the base map to it.
     */
    public void setMapType(int mapType) { }
    public void setTrafficEnabled(boolean enabled) { trafficEnabled = enabled; }
    public boolean isTrafficEnabled() { return trafficEnabled; }
    public void setBaiduHeatMapEnabled(boolean enabled) { }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    /** Stand-in accessor (no real counterpart): the overlays now on the map. */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    public void clear() {
        overlays.clear();
        infoWindow = null;
    }

    public MapStatus getMapStatus() { return mapStatus; }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.apply(mapStatus);
    }

    public void showInfoWindow(InfoWindow window) { infoWindow = window; }
    public void hideInfoWindow() { infoWindow = null; }

    /** Stand-in accessor (no real counterpart): the info window now shown, or null. */
    public InfoWindow getInfoWindow() { return infoWindow; }

    /**
     * Both click listeners are dropped in this stub, so taps never reach the app; the real SDK
     * calls them.
     */
    public void setOnMapClickListener(OnMapClickListener listener) { }
    public void setOnMarkerClickListener(OnMarkerClickListener listener) { }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        onMapLoadedCallback = callback;
        if (loaded && callback != null) callback.onMapLoaded();
    }

    void loaded() {
        if (loaded) return;
        loaded = true;
        if (onMapLoadedCallback != null) onMapLoadedCallback.onMapLoaded();
    }
}
