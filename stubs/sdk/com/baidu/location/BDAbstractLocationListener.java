// Stand-in for Baidu Location SDK (BDAbstractLocationListener, the newer location callback base).
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
