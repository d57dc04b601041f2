// Stand-in for Baidu Map SDK (Overlay, a shape on the map): kept in its BaiduMap's list until removed.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
    BaiduMap map;
    int zIndex;
    Bundle extraInfo;

    public void remove() {
        if (map != null) map.overlays.remove(this);
        map = null;
    }

    public int getZIndex() { return zIndex; }
    public Bundle getExtraInfo() { return extraInfo; }
    public void setExtraInfo(Bundle extraInfo) { this.extraInfo = extraInfo; }
}
