package com.sellenex.xutlstools.httptools;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.jalrito.net.download.DownFileDao;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sellenex.bean.DBHelper;
import com.sellenex.bean.bean.HotCity;
import com.sellenex.bean.bean.Integral_grade;
import com.sellenex.bean.bean.Itegral_rule;
import com.sellenex.bean.bean.OtherCity;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.newlib.NewApplication;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.yijiamen.JSON.return_data;
import com.sellenex.yijiamen.OnStartActivity;

import org.json.JSONObject;
import org.xutils.x;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The Application: the app-wide Context, the HTTP and image libraries, and the shared location
 * client whose fixes are stored as lat1/lng1 ("" for a failed fix) and announced with the
 * broadcast "com.sellenex.location". Each start requests the app's config (return_data).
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
        loadConfig();
        // The splash screen sets the SDKs up when consent is given; each later start does it here.
        if (SharedPreUtils.getString("ProtocolPrivacy", this).equals("1")) {
            OnStartActivity.initSdk(this);
        }
    }

    /**
     * Asks for the app's config: its city lists, member grades and points rules replace the rows
     * of their tables, and the whole reply is kept as "app_config" for the family role and owner
     * type pickers.
     */
    private void loadConfig() {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "app_config", "app_config");
        Futil.xutils(Command.TextUrl, map, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                JSONObject reply = (JSONObject) msg.obj;
                if (!"1".equals(reply.optString("state"))) {
                    return;
                }
                String json = reply.optString("return_data");
                return_data config = new Gson().fromJson(json, return_data.class);
                List<return_data.city> cities = new ArrayList<>();
                for (return_data.other_city letter : config.city_list.other_city) {
                    cities.addAll(letter.city);
                }
                try {
                    store(HotCity.class, config.city_list.hot_city);
                    store(OtherCity.class, cities);
                    store(Integral_grade.class, config.integral_grade);
                    store(Itegral_rule.class, config.itegral_rule);
                } catch (SQLException e) {
                    throw new IllegalStateException(e);
                }
                SharedPreUtils.putString("app_config", json, instance);
            }
        }, 0);
    }

    /** Replaces the rows of a table with the config's entries, whose fields bear the columns' names. */
    private <T> void store(Class<T> table, List<?> entries) throws SQLException {
        ConnectionSource source = DBHelper.getHelper(this).getConnectionSource();
        TableUtils.createTableIfNotExists(source, table);
        TableUtils.clearTable(source, table);
        Gson gson = new Gson();
        List<T> rows = gson.fromJson(gson.toJson(entries), TypeToken.getParameterized(List.class, table).getType());
        DBHelper.getHelper(this).getDao(table).create(rows);
    }
}
