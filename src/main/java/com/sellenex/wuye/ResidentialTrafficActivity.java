/*
 * Shows the current community's location on a map with the traffic layer on. onCreate prepares the
 * map, reads the community, property and city ids from the first stored community record, then
 * sends a request carrying those ids and the saved session values. The reply comes back to the
 * handler as message -138; on state "1" it is parsed with Gson and showOnMap adds a marker and
 * centres the camera on the returned coordinates. The loading dialog opens when the request is
 * sent and closes on any handler message or in onPause. Lifecycle calls are forwarded to the map
 * view.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.ResidentialTrafficBean;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.yijiamen.R;

import java.sql.SQLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 小区路况
 */
public class ResidentialTrafficActivity extends Activity {

    private ImageView back;
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    /**
     * Filled by initDatas; if its query throws, they stay null and go into the request map as null
     * values.
     */
    private String community_id, property_id, mCity_id;
    private Activity context;
    private CommunitDao Cdao;
    public MyDialog dialog;
    private Gson gson;
    /**
     * Holds the return_data of the last successful reply; showOnMap reads its coordinates.
     */
    private ResidentialTrafficBean.ReturnDataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_residential_traffic);
        dialog = DialogUtils.GetDialog(this);
        gson = new Gson();
        context = this;
        // initView must run first because the handler draws on mBaiduMap. initDatas must run
        // before loadTraffic because the request carries the ids it loads.
        initView();
        initDatas();
        loadTraffic();
    }

    private void initView() {
        back = findViewById(R.id.back);
        // 获取地图控件引用
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);//普通图
        //开启交通图
        mBaiduMap.setTrafficEnabled(true);
        //关闭百度城市热力图
        mBaiduMap.setBaiduHeatMapEnabled(false);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    public void loadTraffic() {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "property", "traffic");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("community_id", community_id);
        map.put("property_id", property_id);
        map.put("city_id", mCity_id);
        // -138 is the code the handler matches, so the reply is routed back to this screen's
        // handler; the dialog is closed there.
        Futil.xutils(Command.TextUrl, map, handler, -138);
        dialog.show();
    }

    /**
     * 获取小区ID  小区所属物业ID
     */
    private void initDatas() {
        Cdao = CommunitDao.getInstance(context);
        try {
            // Each line queries getCalls() again and takes the first record; an empty result
            // throws IndexOutOfBoundsException, which this catch does not handle.
            community_id = Cdao.getCalls().get(0).getCommunity_id();
            property_id = Cdao.getCalls().get(0).getProperty_id();
            mCity_id = Cdao.getCalls().get(0).getCity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created without a Looper argument while the activity is being constructed, so it is bound to
     * the main thread and handleMessage may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // A reply that comes after the screen is gone draws nothing on its destroyed map.
            if (msg.what == -138 && !isDestroyed()) {
                JSONObject reply = (JSONObject) msg.obj;
                try {
                    // Any state other than "1" shows an error toast; a reply without a state field
                    // throws JSONException, which is logged, and nothing is drawn.
                    if (reply.getString("state").equals("1")) {
                        ResidentialTrafficBean residentialTrafficBean = gson.fromJson(reply.toString(), ResidentialTrafficBean.class);
                        data = residentialTrafficBean.getReturn_data();
                        showOnMap();
                    } else {
                        Futil.showErrorMessage(context, "加载失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    private void showOnMap() {
        // Both strings must be numeric. Double.parseDouble throws on null or non-numeric text, and
        // here that happens inside handleMessage.
        LatLng point = new LatLng(Double.parseDouble(data.getMap_lat()), Double.parseDouble(data.getMap_lng()));
        MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(20).build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_n_5802x);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // activity 销毁时同时销毁地图控件
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // activity 恢复时同时恢复地图控件
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing the dialog here keeps it from outliving the visible window; a reply that arrives
        // later finds it already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // activity 暂停时同时暂停地图控件
        mMapView.onPause();
    }
}
