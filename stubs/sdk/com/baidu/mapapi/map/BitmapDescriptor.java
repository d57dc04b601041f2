// Stand-in for Baidu Map SDK (BitmapDescriptor, a marker image): keeps the drawable resource id.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
