// Stand-in for Baidu Location SDK (LocationClient, the positioning service client): start() delivers one
// fix on the main looper, taken from the system properties yijiamen.lat / yijiamen.lng
// (an empty yijiamen.lat gives a failed fix, locType TypeServerError, as with no permission or network).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<Object> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = currentFix();
            for (Object l : new ArrayList<>(listeners)) {
                if (l instanceof BDAbstractLocationListener) {
                    ((BDAbstractLocationListener) l).onReceiveLocation(location);
                } else {
                    ((BDLocationListener) l).onReceiveLocation(location);
                }
            }
        }
    };

    public LocationClient(Context context, LocationClientOption option) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    /**
     * Posts one fix per call and ignores the option's scan span, unlike the Baidu client, which
     * keeps sending fixes at that interval when it is 1000 ms or more.
     */
    public void start() {
        started = true;
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    private BDLocation currentFix() {
        BDLocation location = new BDLocation();
        String lat = System.getProperty("yijiamen.lat", "30.274085");
        String lng = System.getProperty("yijiamen.lng", "120.155070");
        if (lat.isEmpty() || lng.isEmpty()) {
            return location;
        }
        location.setLatitude(Double.parseDouble(lat));
        location.setLongitude(Double.parseDouble(lng));
        location.setLocType(BDLocation.TypeNetWorkLocation);
        return location;
    }
}
