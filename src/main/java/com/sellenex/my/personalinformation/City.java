/*
 * Activity that lets the user pick a city from a locally stored list or take the city found by
 * device location, then opens Home with that choice. onCreate loads the hot and other cities from
 * their DAOs before initViews merges them into one sorted CityBean list for the adapter, side
 * index and search box. Location runs through AppcationHome.client.start(); the result arrives in
 * Receiver(), which posts the stored coordinates to the server. mHandler turns the reply into the
 * located city shown on the label. Both ways of choosing save the name and id in SharedPreUtils,
 * start Home and finish.
 */
package com.sellenex.my.personalinformation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.adapter.CityAdapter;
import com.sellenex.bean.HotCity_Dao;
import com.sellenex.bean.OtherCity_Dao;
import com.sellenex.bean.bean.HotCity;
import com.sellenex.bean.bean.OtherCity;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.receiver.MyMessageReceiver;
import com.sellenex.sortlistview.CharacterParser;
import com.sellenex.sortlistview.ClearEditText;
import com.sellenex.sortlistview.PinyinComparator2;
import com.sellenex.sortlistview.SideBar;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.xutlstools.httptools.AppcationHome;
import com.sellenex.yijiamen.BaseActivity;
import com.sellenex.yijiamen.JSON.AutoProvinceCity;
import com.sellenex.yijiamen.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with MyMessageReceiver in onCreate, so the location callback Receiver() reaches
 * this instance.
 */
public class City extends BaseActivity implements MyMessageReceiver.OnMessage {

    private TextView xianshidingwei;
    private ClearEditText mClearEditText;
    private TextView tv_dialog, mSearch;
    /**
     * Id of the city about to be saved; set from the server reply on location, and overwritten by
     * getcity_id when a list row is tapped.
     */
    private String city_id;
    private String city;
    private String cityNmae;
    /**
     * Latest text typed in the search box, kept so the search button can apply it again.
     */
    private String mS;
    private List<OtherCity> data = new ArrayList<OtherCity>();
    OtherCity_Dao odao;
    HotCity_Dao Hdao;
    private ImageView back;
    private Context context;
    private LinearLayout request;
    private ListView sortListView;
    private SideBar sideBar;
    private String district;
    private CharacterParser characterParser;
    /**
     * Full, unfiltered list built once in initViews; filterData always filters from this list.
     */
    private List<CityBean> SourceDateList;
    private PinyinComparator2 pinyinComparator;
    private CityAdapter adapter;
    private String lat1;
    private String lng1;
    AppcationHome myapp;
    private Dialog dialogexit;
    /**
     * While true, a failed location fix shows the permission dialog; the dialog's decline button
     * clears it and the refresh button sets it again.
     */
    private boolean dingwei;
    /**
     * Hot city names, read before initViews because filledData puts them at the head of the list.
     */
    private String[] hotCity;
    /**
     * Located city name and id, kept apart from city and city_id so a later list tap cannot change
     * the located values sent to Home.
     */
    private String showLocationCity;
    private String showLocationCityId;
    private double longitude;
    private double latitude;
    private DialogPermission dialogPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_personal_information_city);
        // 获得Activity的包和上下文
        context = this;
        Hdao = new HotCity_Dao(this);
        // 获得app对象
        myapp = AppcationHome.getInstance();
        // 实例化接口
        MyMessageReceiver.setOnMessage(this);
        // Both lists must be loaded here, before initViews, since filledData reads hotCity and
        // data while building the adapter list.
        data = getCity();
        Log.e("########city", "data==" + data.size());
        dingwei = true;
        hotCity = getHotCity();
        initViews();
    }

    private void initViews() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator2();
        mSearch = (TextView) findViewById(R.id.sao);
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is ignored here, while typing an empty value into the box restores
                // the full list through filterData.
                if (!TextUtils.isEmpty(mS)) {
                    filterData(mS);
                }
            }

        });
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        // 设置TextView
        tv_dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(tv_dialog);
        // 显示定位名字
        xianshidingwei = (TextView) findViewById(R.id.xianshidingwei);
        xianshidingwei.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 1.向activity发送地区名称数据
                // 2.关闭当前activity
                cityNmae = city;
                // Saves the located city under the same keys the list tap uses; the zidongdingwei
                // extra is true here and false there, so Home can tell the two paths apart.
                SharedPreUtils.putString("cityNmamw1", cityNmae, context);
                SharedPreUtils.putString("city_id1", city_id, context);
                Intent intent = new Intent(City.this, Home.class);
                intent.putExtra("zidongdingwei", true);
                // The located-city extras go along only after a successful reply has filled
                // showLocationCity.
                if (!TextUtils.isEmpty(showLocationCity)) {
                    intent.putExtra("dingweichengshi", showLocationCity);
                    intent.putExtra("dingweichengshiID", showLocationCityId);
                }
                startActivity(intent);
                finish();
            }
        });
        request = (LinearLayout) findViewById(R.id.request);
        request.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Refresh: allow the address request and the permission dialog again, show the
                // loading dialog and restart location; the result comes back through Receiver().
                mJinadao = true;
                dingwei = true;
                dialog.show();
                AppcationHome.client.start();
            }

        });
        back = (ImageView) findViewById(io.rong.callkit.R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();

            }

        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // getPositionForSection gives -1 when no row carries that letter, so the list
                // stays where it is.
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // 1.向activity发送地区名称数据
                // 2.关闭当前activity
                cityNmae = ((CityBean) adapter.getItem(position)).getCity();
                // The id is looked up by the tapped name, other cities first and then hot cities;
                // it is null when no stored row matches.
                city_id = getcity_id(cityNmae);
                // The choice is saved and the activity closed only with a network connection;
                // otherwise a toast is shown and the user stays on this screen.
                if (Futil.isNetworkConnected()) {
                    SharedPreUtils.putString("cityNmamw1", cityNmae, context);
                    SharedPreUtils.putString("city_id1", city_id, context);
                    Intent intent = new Intent(City.this, Home.class);
                    intent.putExtra("zidongdingwei", false);
                    if (!TextUtils.isEmpty(showLocationCity)) {
                        intent.putExtra("dingweichengshi", showLocationCity);
                        intent.putExtra("dingweichengshiID", showLocationCityId);
                    }
                    startActivity(intent);
                    finish();

                } else {
                    ToastUtil.show("请检查网络连接");

                }
            }

        });
        // Hot cities get the letter "*" and come first, then every other city with its own letter;
        // the comparator then fixes the final order.
        SourceDateList = filledData(data);
        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);

        adapter = new CityAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

        mClearEditText.addTextChangedListener(new TextWatcher() {

            /**
             * 当输入框里面的值发生更改的时候
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each keystroke refilters the list at once; the text is also kept for the search
                // button.
                mS = s.toString();
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
    }

    @Override
    public void Receiver() {
        // A fix is judged only by these stored coordinates; the empty default means no location
        // has been saved yet.
        lat1 = SharedPreUtils.getString("lat1", "", context);
        lng1 = SharedPreUtils.getString("lng1", "", context);
        // 判断是否定位成功
        if (!lat1.isEmpty() & !lng1.isEmpty()) {
            // Location works now, so a permission dialog that is still on screen is closed.
            if (dialogPermission == null || !dialogPermission.isShowing()) {
            } else {
                dialogPermission.dismiss();
            }
            // The address request is sent only while mJinadao is set; onDestroy clears it, so
            // callbacks after the screen is gone send nothing.
            if (mJinadao) {
                if (context != null) {
                    if (dialog != null) {
                        dialog.show();
                    }
                }

                sumbitData();
            }
        } else {
            // 隐藏加载框
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // On failure the label is disabled, so no earlier located city can be chosen from it.
            xianshidingwei.setText("定位失败");
            xianshidingwei.setEnabled(false);
            if (dingwei) {
                // The permission dialog is built on the first failure and reused; later failures
                // only show it again if it is hidden.
                if (dialogexit == null) {
                    // 定义一个自定义的dialog
                    // 修改控件的宽高
                    dialogexit = new Dialog(context,
                            R.style.circularDialog);
                    dialogexit.setCanceledOnTouchOutside(true);
                    dialogexit.setCancelable(true);// 返回键可以关闭
                    View viewexit = LayoutInflater.from(context).inflate(
                            R.layout.dialog_tongyong, null);

                    viewexit.setBackgroundColor(0x99999999);
                    dialogexit.setContentView(viewexit);
                    // 得到显示对象
                    WindowManager.LayoutParams params = dialogexit.getWindow()
                            .getAttributes();
                    TextView cancel = (TextView) viewexit
                            .findViewById(R.id.tv_exit);
                    TextView red = (TextView) viewexit
                            .findViewById(R.id.tv_njoinvillage);
                    cancel.setText("不开启");
                    red.setText("去开启");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Declining stops the dialog from coming back on later failures until
                            // the refresh button sets dingwei again.
                            dingwei = false;
                            dialogexit.dismiss();
                        }

                    });
                    red.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Accepting opens this app's system settings page so the user can
                            // grant the location permission.
                            dingwei = true;
                            dialogexit.dismiss();
                            getAppDetailSettingIntent();
                        }

                    });

                    TextView villageName = (TextView) viewexit
                            .findViewById(R.id.tv_villagename);
                    villageName.setText("检测到定位权限被禁止！是否去开启");
                    villageName.setTextColor(Color.parseColor("#000000"));
                    // 设置宽高
                    params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialogexit.getWindow().setAttributes(params);
                }
                if (!dialogexit.isShowing()) {
                    dialogexit.show();
                }
            }
        }
    }

    @Override
    public void Receiver(Context arg0, Intent arg1) {

    }

    @Override
    public void dengluReceiver(Context arg0, Intent arg1) {

    }

    // 重写onResume
    @Override
    protected void onResume() {
        // Location restarts on every resume, so coming back from the settings page triggers a new
        // fix and a new Receiver() call.
        super.onResume();
        // 开启定位
        AppcationHome.client.start();
        // 获取定位城市名字
        SharedPreUtils.getString("dangqian", context);

    }

    // 销毁
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Prevents further address requests from location callbacks once the activity is
        // destroyed.
        mJinadao = false;
    }

    /**
     * 为ListView填充数据
     */
    private List<CityBean> filledData(List<OtherCity> cities) {
        // Example: with hot cities X and Y and three other cities, the result has five rows, X and
        // Y first with letter "*", then the three in DAO order.
        List<CityBean> mSortList = new ArrayList<CityBean>();
        for (int i = 0; i < hotCity.length; i++) {
            CityBean hotModel = new CityBean();
            String cityname = hotCity[i];
            hotModel.setCity(cityname);
            hotModel.setSortLetters("*");
            mSortList.add(hotModel);
        }
        for (int i = 0; i < cities.size(); i++) {
            CityBean sortModel = new CityBean();
            OtherCity otherCity = cities.get(i);
            sortModel.setCity(otherCity.getRegion_name());
            sortModel.setSortLetters(otherCity.getLetter());
            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<CityBean> filterDateList = new ArrayList<CityBean>();

        if (TextUtils.isEmpty(filterStr)) {
            // The empty filter uses SourceDateList itself rather than a copy, so the sort below
            // reorders the source list in place.
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (CityBean sortModel : SourceDateList) {
                String name = sortModel.getCity();
                // A row matches if its name contains the text or its spelling from
                // CharacterParser.getSelling starts with it; for example, "b" keeps every city
                // whose spelling begins with "b".
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).startsWith(
                        filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    /**
     * 定位数据请求
     */

    private void sumbitData() {
        // 请求定位
        HashMap<String, String> param = new HashMap<String, String>();
        // The same three values, ml_api, region and gps2add, are also given to Encrypt.getString
        // to build the access_token sent with the request.
        param.put("m", "ml_api");
        param.put("f", "region");
        param.put("a", "gps2add");
        param.put("app_id", "YOUR_APP_ID");
        param.put("app_secret", "YOUR_APP_SECRET");
        String access_token = Encrypt.getString("ml_api", "region", "gps2add");
        param.put("access_token", access_token);
        // The coordinates are the strings read from SharedPreUtils in Receiver(), sent unchanged.
        param.put("gps_lng", lng1);
        param.put("gps_lat", lat1);
        // The reply is delivered to mHandler with what set to -21, the only case mHandler handles.
        Futil.xutils(Command.TextUrl, param, mHandler, -21);
    }

    // 创建handler
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // 解析数据
            JSONObject json = (JSONObject) msg.obj;
            // Any other what value is ignored, and msg.obj is then not read.
            switch (msg.what) {
                case -21:
                    try {
                        int state = json.getInt("state");
                        // Only state 1 updates the label; any other state leaves the label as it
                        // was and the loading dialog open.
                        if (state == 1) {
                            String return_data = json.getString("return_data");
                            Gson gson = new Gson();
                            AutoProvinceCity gp = new AutoProvinceCity();
                            // return_data holds a JSON string, which Gson parses into
                            // AutoProvinceCity to give district, city and city_id.
                            gp = gson.fromJson(return_data, AutoProvinceCity.class);
                            district = gp.getDistrict();
                            city = gp.getCity();
                            city_id = gp.getCity_id();
                            showLocationCityId = city_id;
                            showLocationCity = city;
                            xianshidingwei.setText(showLocationCity);
                            // The label becomes clickable only now, once it shows a resolved city.
                            xianshidingwei.setEnabled(true);
                            // 隐藏加载框
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    /**
     * Starts true, so the first fix after opening the screen sends an address request without the
     * refresh button.
     */
    private boolean mJinadao = true;

    /**
     * Returns the hot city names in the order queryAll gives them, or null if the query throws.
     */
    private String[] getHotCity() {

        List<HotCity> hotCities = null;

        try {

            hotCities = Hdao.queryAll();

        } catch (SQLException e) {

            e.printStackTrace();
            return null;

        }

        String cityname[] = new String[hotCities.size()];

        for (int i = 0; i < hotCities.size(); i++) {

            cityname[i] = hotCities.get(i).getRegion_name();

        }

        return cityname;

    }

    /**
     * Also stores the DAO in odao; returns null when the query throws.
     */
    private List<OtherCity> getCity() {
        List<OtherCity> cities = null;
        try {
            odao = new OtherCity_Dao(this);
            cities = odao.queryAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cities;
    }

    /**
     * Linear search by exact name; with duplicate names the first row wins, and other cities are
     * searched before hot cities.
     */
    private String getcity_id(String name) {
        // 1获得城市的ID
        // 从数据源中查找
        try {
            odao = new OtherCity_Dao(this);
            List<OtherCity> mDatas = odao.queryAll();
            for (int i = 0; i < mDatas.size(); i++) {
                if (name.equals(mDatas.get(i).getRegion_name())) {
                    return mDatas.get(i).getRegion_id();
                }

            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        // 从热门城市中找
        try {
            List<HotCity> mDatas = Hdao.queryAll();
            for (int i = 0; i < mDatas.size(); i++) {
                if (name.equals(mDatas.get(i).getRegion_name())) {
                    return mDatas.get(i).getRegion_id();
                }

            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * The flag is added because the intent is started through the context field.
     */
    private void getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On API 9 and later this opens the system application details page for this package; on
        // FROYO and below it opens the legacy InstalledAppDetails screen with the package name as
        // an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        context.startActivity(localIntent);
    }

}
