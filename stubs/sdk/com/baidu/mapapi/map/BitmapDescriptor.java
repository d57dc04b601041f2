// Stand-in for Baidu Map SDK (BitmapDescriptor, a marker image).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
