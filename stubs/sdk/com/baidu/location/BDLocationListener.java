// Stand-in for Baidu Location SDK (BDLocationListener, the location callback interface).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
