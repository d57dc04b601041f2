/*
 * Shows a priced errand route on a Baidu map next to its fee breakdown, using a route line, a
 * price bean and a pricing-parameter map taken from the launching Intent. onCreate runs initView,
 * initData and setData in that order, because setData draws on mMap and fills views that initView
 * binds, using the values initData reads. setData draws the route overlay and computes the
 * duration and fee rows. The Pre and Next buttons share nodeIndex to step through the route's
 * steps, centring the map and showing each step's instructions in a popup. The map view follows
 * the activity's pause, resume and destroy.
 */
package com.sellenex.paotui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.sellenex.map.BikingRouteOverlay;
import com.sellenex.map.DrivingRouteOverlay;
import com.sellenex.map.WalkingRouteOverlay;
import com.sellenex.paotui.bean.JiaGeQuJianBean;
import com.sellenex.util.ArithUtil;
import com.sellenex.util.DensityUtil;
import com.sellenex.yijiamen.R;

import java.text.DecimalFormat;
import java.util.HashMap;

public class ShiJianTuiJiaGeActivity extends AppCompatActivity implements BaiduMap.OnMapClickListener, View.OnClickListener {
    private MapView mMapView;
    private BaiduMap mMap;
    private RouteLine mRouteLine;
    private Button mPre;
    private Button mNext;
    private int nodeIndex;
    private JiaGeQuJianBean mJiageBean;
    private TextView mHeJiFeiYong;
    private TextView mYuJiLiCheng;
    private TextView mLiChengFei;
    private TextView mQiBuJia;
    private TextView mFujiaFei;
    private RelativeLayout mRlLiChengFei;
    private TextView mYeJianFuWU;
    private RelativeLayout mRlYeJianFuWu;
    private TextView mYeJianPrice;
    private HashMap<String, String> mPriceParams;
    private DecimalFormat mFormat;
    private TextView mBiaoZhun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_tui_jia_ge);
        // Prints with no fraction digits and at least two integer digits, so an extra fee of 5.4
        // shows as "05".
        mFormat = new DecimalFormat("######00");
        // -1 means no route step is selected yet, so the first Next goes to step 0 and Pre does
        // nothing until a step has been chosen.
        nodeIndex = -1;
        initView();
        initData();
        setData();
    }

    /**
     * At most one of the three instanceof blocks below matches; a null route matches none and
     * draws nothing. zoomToSpan waits for the map-loaded callback so the overlay is fitted once
     * the map is ready.
     */
    private void setData() {
        if (mRouteLine instanceof BikingRouteLine) {
            BikingRouteOverlay overlay = new BikingRouteOverlay(mMap);
            mMap.setOnMarkerClickListener(overlay);
            overlay.setData((BikingRouteLine) mRouteLine);
            overlay.addToMap();
            mMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    overlay.zoomToSpan();
                }
            });
        }

        if (mRouteLine instanceof DrivingRouteLine) {
            DrivingRouteOverlay overlay = new DrivingRouteOverlay(mMap);
            mMap.setOnMarkerClickListener(overlay);
            overlay.setData((DrivingRouteLine) mRouteLine);
            overlay.addToMap();
            mMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    overlay.zoomToSpan();
                }
            });
        }

        if (mRouteLine instanceof WalkingRouteLine) {
            WalkingRouteOverlay overlay = new WalkingRouteOverlay(mMap);
            mMap.setOnMarkerClickListener(overlay);
            overlay.setData((WalkingRouteLine) mRouteLine);
            overlay.addToMap();
            mMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    overlay.zoomToSpan();
                }
            });
        }
        // Without a price bean the fee views keep whatever the layout gives them.
        if (mJiageBean == null) {
            return;
        }
        double total = ArithUtil.add(mJiageBean.getPrice(), mJiageBean.getShangpinprice());
        mHeJiFeiYong.setText("¥" + total + "元");
        // getJuli is treated as a count of minutes, and the cast drops any fraction, so 90.7
        // becomes 90.
        int time = (int) mJiageBean.getJuli();
        // A positive count is split into hours and minutes, so 135 shows "2小时15分钟"; zero or a
        // negative count is shown as bare minutes.
        if (time > 0) {
            int hour = time / 60;
            int minute = time % 60;
            mYuJiLiCheng.setText(hour + "小时" + minute + "分钟");
        } else {
            mYuJiLiCheng.setText(time + "分钟");
        }
        // The fixed start price of 20 here is the same 20 taken off the price on the extra-fee
        // line below.
        mQiBuJia.setText("20");
        // The fee row appears only beyond 60 minutes, and its label shows the time over the first
        // hour: 135 minutes leaves 75, shown as 1 hour 15 minutes. Exactly 60 minutes hides the
        // row.
        if (time > 60) {
            mRlLiChengFei.setVisibility(View.VISIBLE);
            time = time - 60;
            int hour = time / 60;
            int minute = time % 60;
            mLiChengFei.setText("费用(" + hour + "小时" + minute + "分钟)");

            // Extra fee = price − 20 − night fee; for a price of 50 and a night fee of 10 this
            // gives 20, printed "20".
            double extraFee = ArithUtil.sub(ArithUtil.sub(mJiageBean.getPrice(), 20), mJiageBean.getYejianprice());
            mFujiaFei.setText(mFormat.format(extraFee));
        } else {
            mRlLiChengFei.setVisibility(View.GONE);
        }
        // The night-service row is shown only for a positive night fee; start and end are printed
        // as whole hours with ":00" appended.
        if (mJiageBean.getYejianprice() > 0) {
            mRlYeJianFuWu.setVisibility(View.VISIBLE);
            mYeJianPrice.setText(mJiageBean.getYejianprice() + "");
            mYeJianFuWU.setText("夜间服务费(" + mJiageBean.getStart() + ":00-" + mJiageBean.getEnd() + ":00)");
        } else {
            mRlYeJianFuWu.setVisibility(View.GONE);
        }

    }

    /**
     * The extras are read under the keys "RouteLine", "jiageBean" and "map"; a missing extra
     * leaves its field null, which setData and the 标准 link both handle.
     */
    private void initData() {
        mRouteLine = getIntent().getParcelableExtra("RouteLine");
        mJiageBean = getIntent().getParcelableExtra("jiageBean");
        mPriceParams = (HashMap<String, String>) getIntent().getSerializableExtra("map");
    }

    /**
     * Binds views and registers the map-tap and Pre/Next listeners; this must come before setData,
     * which uses mMap and these views.
     */
    private void initView() {
        // 地图初始化
        mMapView = (MapView) findViewById(R.id.map);
        mMap = mMapView.getMap();
        mMap.setOnMapClickListener(this);
        mPre = (Button) findViewById(R.id.pre);
        mPre.setOnClickListener(this);
        mNext = (Button) findViewById(R.id.next);
        mNext.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mHeJiFeiYong = (TextView) findViewById(R.id.hejifeiyong);
        mYuJiLiCheng = (TextView) findViewById(R.id.yujilicheng);
        mLiChengFei = (TextView) findViewById(R.id.lichengfei);
        mQiBuJia = (TextView) findViewById(R.id.qibuprice);
        mFujiaFei = (TextView) findViewById(R.id.fujiaprice);
        mRlLiChengFei = (RelativeLayout) findViewById(R.id.rl_lichengfei);
        mYeJianFuWU = (TextView) findViewById(R.id.yejianfuwu);
        mRlYeJianFuWu = (RelativeLayout) findViewById(R.id.rl_yejianfuwufei);
        mYeJianPrice = (TextView) findViewById(R.id.yejianprice);
        mBiaoZhun = (TextView) findViewById(R.id.biaozhun);
        mBiaoZhun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a pricing map from the Intent, the tap does nothing.
                if (mPriceParams == null) return;
                Intent intent = new Intent(ShiJianTuiJiaGeActivity.this, JiJiaActivity.class);
                intent.putExtra("map", mPriceParams);
                startActivity(intent);
            }
        });
    }

    /**
     * The map view's pause, resume and destroy are forwarded from the matching activity callbacks
     * so it follows the activity's lifecycle.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping the map closes the step window opened by changeMap.
        mMap.hideInfoWindow();
    }

    /**
     * POI taps get no handling here.
     */
    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * Pre and Next move nodeIndex one step and show that step's entrance and instructions through
     * changeMap.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre:
                // Returns at step 0 and at the initial -1. nodeIndex can only rise above 0 through
                // Next, which requires a route, so no route check is needed here.
                if (nodeIndex <= 0) {
                    return;
                }
                nodeIndex--;
                // Only the branch for the route's actual type runs; each reads the step at the new
                // index from its own typed step list.
                if (mRouteLine instanceof DrivingRouteLine) {
                    DrivingRouteLine drivingRouteLine = (DrivingRouteLine) mRouteLine;
                    DrivingRouteLine.DrivingStep step = drivingRouteLine.getAllStep().get(nodeIndex);
                    changeMap(step.getEntrance().getLocation(), step.getInstructions());
                }
                if (mRouteLine instanceof BikingRouteLine) {
                    BikingRouteLine bikingRouteLine = (BikingRouteLine) mRouteLine;
                    BikingRouteLine.BikingStep step = bikingRouteLine.getAllStep().get(nodeIndex);
                    changeMap(step.getEntrance().getLocation(), step.getInstructions());
                }
                if (mRouteLine instanceof WalkingRouteLine) {
                    WalkingRouteLine walkingRouteLine = (WalkingRouteLine) mRouteLine;
                    WalkingRouteLine.WalkingStep step = walkingRouteLine.getAllStep().get(nodeIndex);
                    changeMap(step.getEntrance().getLocation(), step.getInstructions());
                }
                break;
            case R.id.next:
                // This stops at the last step. With an empty step list the bound is -1, so from -1
                // nothing happens; without a route nothing happens either.
                if (mRouteLine == null || nodeIndex >= mRouteLine.getAllStep().size() - 1) {
                    return;
                }
                nodeIndex++;
                // Example: with 3 steps the index moves 0, 1, 2, and Next at 2 returns above
                // without changing anything.
                if (mRouteLine instanceof DrivingRouteLine) {
                    DrivingRouteLine drivingRouteLine = (DrivingRouteLine) mRouteLine;
                    DrivingRouteLine.DrivingStep step = drivingRouteLine.getAllStep().get(nodeIndex);
                    changeMap(step.getEntrance().getLocation(), step.getInstructions());
                }

                if (mRouteLine instanceof BikingRouteLine) {
                    BikingRouteLine bikingRouteLine = (BikingRouteLine) mRouteLine;
                    BikingRouteLine.BikingStep step = bikingRouteLine.getAllStep().get(nodeIndex);
                    changeMap(step.getEntrance().getLocation(), step.getInstructions());
                }

                if (mRouteLine instanceof WalkingRouteLine) {
                    WalkingRouteLine walkingRouteLine = (WalkingRouteLine) mRouteLine;
                    WalkingRouteLine.WalkingStep step = walkingRouteLine.getAllStep().get(nodeIndex);
                    changeMap(step.getEntrance().getLocation(), step.getInstructions());
                }
                break;
        }
    }

    /**
     * Centres the map on the step location, then pins a popup with the instruction text there. The
     * offset is -6 dp, converted to pixels for the current screen; onMapClick hides the popup
     * again.
     */
    private void changeMap(LatLng location, String instructions) {
        mMap.setMapStatus(MapStatusUpdateFactory.newLatLng(location));
        TextView text = new TextView(this);
        text.setBackgroundResource(R.drawable.baidupopup);
        text.setTextColor(Color.BLACK);
        text.setText(instructions);
        int yOffset = DensityUtil.dip2px(this, -6);
        InfoWindow window = new InfoWindow(text, location, yOffset);
        mMap.showInfoWindow(window);
    }
}
