// Stand-in for Baidu Map SDK (Overlay, a shape on the map): kept in its BaiduMap's list until removed.
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) map.overlays.remove(this);
        map = null;
    }
}
