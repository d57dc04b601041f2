package com.sellenex.xutlstools.httptools;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.jalrito.net.download.DownFileDao;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sellenex.newlib.NewApplication;
import com.sellenex.yijiamen.OnStartActivity;
import com.sellenex.util.SharedPreUtils;

import org.xutils.x;

/**
 * The Application: the app-wide Context, the HTTP and image libraries, and the shared location
 * client whose fixes are stored as lat1/lng1 ("" for a failed fix) and announced with the
 * broadcast "com.sellenex.location".
 */
public class AppcationHome extends Application {

    private static AppcationHome instance;

    public static LocationClient client;

    public static BDAbstractLocationListener myLocationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            int type = location == null ? 0 : location.getLocType();
            boolean fixed = type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                    || type == BDLocation.TypeOffLineLocation;
            SharedPreUtils.putString("lat1", fixed ? String.valueOf(location.getLatitude()) : "", instance);
            SharedPreUtils.putString("lng1", fixed ? String.valueOf(location.getLongitude()) : "", instance);
            instance.sendBroadcast(new Intent("com.sellenex.location").setPackage(instance.getPackageName()));
        }
    };

    public static AppcationHome getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DownFileDao.mContext = this;
        x.Ext.init(this);
        NewApplication.getInstance(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The splash screen sets the SDKs up when consent is given; each later start does it here.
        if (SharedPreUtils.getString("ProtocolPrivacy", this).equals("1")) {
            OnStartActivity.initSdk(this);
        }
    }
}
