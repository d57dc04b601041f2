/*
 * Lets the user pick a residential community from a server list that is paged 15 rows at a time,
 * found either by a stored city id or by GPS coordinates. onCreate either sends the city-id query
 * at once or starts the application's location client, whose result comes back through Receiver()
 * and triggers the GPS query. Both requests post their JSON replies to mHandler under the what
 * codes -23 (city id) and -22 (GPS). The handler parses each page into HomeBean rows through
 * filledData, which appends them to the shared mSortList, and then binds or refreshes the
 * HomeAdapter. Scrolling to the bottom calls loadData, which advances start_num and re-requests in
 * whichever mode jiazaiid selects. Tapping a row stores the chosen community in shared preferences
 * and closes the screen.
 */
package com.sellenex.my.personalinformation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.sellenex.adapter.HomeAdapter;
import com.sellenex.bean.HistorySearchVillage_Dao;
import com.sellenex.bean.ProvinceCityNext_Dao;
import com.sellenex.bean.bean.HistorySearchVillage;
import com.sellenex.bean.bean.ProvinceCityNext;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.receiver.MyMessageReceiver;
import com.sellenex.sortlistview.CharacterParser;
import com.sellenex.sortlistview.PinyinComparator3;
import com.sellenex.sortlistview.SideBar;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.xutlstools.httptools.AppcationHome;
import com.sellenex.yijiamen.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends Activity implements MyMessageReceiver.OnMessage {
    /**
     * Offset sent as start_num with each request. loadData adds 15, a state 0 reply takes 15 back,
     * and Receiver resets it to 0 before a GPS search.
     */
    private int start_num;
    private String Village_id;//小区ID
    String text;
    HistorySearchVillage_Dao Hdao;
    private String VillageName;//小区名称
    /**
     * Read from the "city_id1" preference in onCreate, defaulting to "". It is sent unchanged by
     * sumbitCtiyIDData.
     */
    private String City_id;
    /**
     * AutoVillage, city_idVillage, Villageid and the two certification arrays are recreated for
     * every successful reply. Each is sized to that page's length, so they hold only the latest
     * page.
     */
    private String[] AutoVillage = null;//自动查询到的小区
    private String[] HistorySearch;//历史搜索
    private String[] city_idVillage = null;//根据城市id查询的小区
    private String[] Villageid = null;//小区id
    private String[] HistorySearch_id;//历史小区id
    private String[] certification_tips = null;
    private String[] certification_level = null;
    // 百度服务
    private String lat1;
    private String lng1;//百度定位经度
    private LocationClient mLocClient = null;
    private int m = 0;
    private int startye;
    private int lastItem;
    /**
     * Becomes true once a city-id reply has created the adapter. After that, city-id replies
     * refresh the existing adapter instead of building a new one.
     */
    private Boolean isTable = false;//区分列表首次加载或者刷新
    /**
     * True from onCreate until the first successful GPS reply builds a fresh adapter through
     * initListView. Later GPS replies go to the reuse-or-replace branch instead.
     */
    private Boolean isAuto;
    /**
     * Application singleton whose client field is started to request a location fix. The fix is
     * delivered to Receiver().
     */
    AppcationHome myapp;

    //侧边栏和自动搜索
    private TextView dialog;
    private SideBar sideBar;
    private ListView sortListView;
    private ImageView back;
    private TextView mClearEditText;
    ProvinceCityNext_Dao pdao;
    /**
     * When true, the next Receiver callback runs a GPS query. It is set from the "zidongdingwei"
     * extra or by tapping LocationVillage, and cleared when any -22 reply arrives.
     */
    private boolean canzidong = false;
    /**
     * Chooses the paging mode in loadData: true pages by city id, false pages by GPS. Receiver
     * sets it to false when it starts a GPS search.
     */
    private boolean jiazaiid = true;
    private LinearLayout search;
    /**
     * Lets only one city-id page request be in flight at a time. loadData clears it when it sends
     * a page, and only a state 1 reply sets it back. A state 0 reply also clears it, unless the
     * message contains 网络错误.
     */
    private boolean mCanjiazai = true;
    /**
     * Same guard as mCanjiazai, for GPS paging. It starts true in onCreate.
     */
    private boolean mCanjiazaiGps;
    /**
     * The located city's id and name from the launching intent. They are written to "city_id1" and
     * "cityNmamw1" when LocationVillage is tapped.
     */
    private String mDingweichengshiID;
    private String mDingweichengshi;
    private TextView LocationVillage;
    /**
     * Spinner shown while a request is pending. It is dismissed by the handler, by onPause, or by
     * Receiver when no coordinates are available.
     */
    private ProgressDialog dialogC;
    private CharacterParser characterParser;
    // 根据拼音来排列ListView里面的数据类
    private PinyinComparator3 pinyinComparator;
    private List<HomeBean> SourceDateList;
    /**
     * The single backing list for every page. filledData appends to it and returns it, so
     * SourceDateList refers to this same list. It is cleared only when a GPS reply arrives with
     * start_num 0.
     */
    private List<HomeBean> mSortList = new ArrayList<>();
    /**
     * Null until the first successful reply has been parsed. The side-bar listener checks for null
     * before using it.
     */
    private HomeAdapter adapter;
    private TextView jiucuo;
    private MyDialog mDialog;
    /**
     * Created in onCreate. onResume hides it, and Receiver shows it again when no coordinates
     * arrive.
     */
    private DialogPermission dialogPermission;

    @Override
    protected void onPause() {
        // Dismissing here keeps the spinner from staying attached while the activity is in the
        // background.
        if (dialogC != null && dialogC.isShowing()) {
            dialogC.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_personal_information_home);
        dialogPermission=new DialogPermission(this);
        mDialog = DialogUtils.GetDialog(Home.this);
        myapp = AppcationHome.getInstance();
        // Registers this activity as the receiver's callback, so a location broadcast reaches
        // Receiver() below.
        MyMessageReceiver.setOnMessage(Home.this);
        // "dangqian" is reset to "false" on every launch. Only a LocationVillage tap sets it to
        // "true".
        SharedPreUtils.putString("dangqian", "false", this);
        City_id = SharedPreUtils.getString("city_id1", "", this);
        //获取定位城市参数
        Intent mIntent = getIntent();
        mDingweichengshi = mIntent.getStringExtra("dingweichengshi");
        mDingweichengshiID = mIntent.getStringExtra("dingweichengshiID");
        boolean ziding = mIntent.getBooleanExtra("zidongdingwei", false);
        this.canzidong = ziding;
        isAuto = true;
        // The dialog and the views are built before any request goes out, because the handler
        // dismisses dialogC and binds sortListView when a reply arrives.
        initDialog();
        initViews();
        mCanjiazaiGps = true;
        if (!ziding) {
            //数据操作
            sumbitCtiyIDData();
        } else {
            // Nothing is sent here. The GPS query starts in Receiver once a fix arrives, and only
            // because canzidong was just set from the extra.
            myapp.client.start();
        }
        // Shown in both branches. It is dismissed later by the handler, or by Receiver when both
        // coordinates are not available.
        dialogC.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the permission prompt whenever the activity returns to the front, for example
        // after the user has gone elsewhere to change the setting.
        if (dialogPermission!=null&&dialogPermission.isShowing()){
            dialogPermission.dismiss();
        }
    }

    public void initDialog() {
        dialogC = new ProgressDialog(this);
        dialogC.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The back key can cancel the spinner, but a touch outside it cannot.
        dialogC.setCancelable(true);
        dialogC.setCanceledOnTouchOutside(false);
        dialogC.setMessage("正在获取信息，请稍候！");
    }

    private void initViews() {

        Hdao = new HistorySearchVillage_Dao(this);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator3();
        sideBar = (SideBar) this.findViewById(R.id.sidrbar);//侧滑
        dialog = (TextView) this.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        back = (ImageView) super.findViewById(io.rong.callkit.R.id.back);
        back.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置; no list has arrived yet while adapter is null
                int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
                // -1 means no adapter exists yet or no row starts with that letter, so the list
                // keeps its position.
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        sortListView = (ListView) this.findViewById(R.id.country_lvcountry);
        sortListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    // Copies the tapped row's name, id, verify type and certification fields into
                    // shared preferences, then finishes. The choice is passed on only through
                    // those preferences; no result intent is set.
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        //这里要利用adapter.getItem(position)来获取当前position所对应的对象
                        VillageName = ((HomeBean) adapter.getItem(position)).getCity();
                        Village_id = ((HomeBean) adapter.getItem(position)).getId();
                        String verify_type = ((HomeBean) adapter.getItem(position)).getVerify_type();
                        String certification_tips = ((HomeBean) adapter.getItem(position)).getCertification_tips();
                        String certification_level = ((HomeBean) adapter.getItem(position)).getCertification_level();
                        SharedPreUtils.putString("verify_type", verify_type, Home.this);
                        SharedPreUtils.putString("Village_id1", Village_id, Home.this);
                        SharedPreUtils.putString("VillageName1", VillageName, Home.this);
                        SharedPreUtils.putString("certification_tips", certification_tips, Home.this);
                        SharedPreUtils.putString("certification_level", certification_level, Home.this);
                       Log.e("#############savw=", "certification_tips=" + certification_tips + ":::certification_level=" + certification_level);
                        finish();
                    }
                });

        //滚动时的事件监听
        sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 果拉动的停止位置肯是在底部,才开始加载更多
                if (scrollState == SCROLL_STATE_IDLE) {
                    // True when the last row is visible. For example, with 15 rows, last position
                    // 14 equals 15 - 1. An empty list also matches (-1 == 0 - 1), so it triggers
                    // loadData too.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        loadData();
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 1;

            }
        });

        mClearEditText = (TextView) findViewById(R.id.filter_edit);
        //选择小区
        mClearEditText.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // Replaces this screen with the search screen. Because of the finish() below,
                // backing out of search does not return here.
                Intent intent = new Intent(Home.this, SearchVillageActivity.class);
                startActivity(intent);
                finish();
            }
        });


        LocationVillage = (TextView) findViewById(R.id.Home_request);
        LocationVillage.setOnClickListener(new android.view.View.OnClickListener() {
            // Makes the located city the current one, marks it as current with "dangqian", and
            // arms canzidong. The spinner and the GPS query follow in Receiver once the started
            // client reports a fix.
            public void onClick(View v) {
                SharedPreUtils.putString("dangqian", "true", Home.this);
                SharedPreUtils.putString("city_id1", mDingweichengshiID, Home.this);
                SharedPreUtils.putString("cityNmamw1", mDingweichengshi, Home.this);
                canzidong = true;
                myapp.client.start();
            }
        });
        jiucuo = (TextView) findViewById(R.id.Home_NO);
        jiucuo.setOnClickListener(new android.view.View.OnClickListener() {
            // Opens the correction screen with state "1" and leaves this screen open underneath
            // it.
            public void onClick(View v) {
                //小区纠错！
                Intent intent = new Intent(Home.this, PerfectVillageActivity.class)
                        .putExtra("state", "1");
                startActivity(intent);
            }
        });
    }


    /**
     * Returns the saved history ids plus a trailing "-1" that lines up with the clear-history
     * entry of getHistorySearch, so both arrays share length and indexes. For example, 3 saved
     * rows give 4 entries with "-1" at index 3. It returns null when there is no history or the
     * query throws.
     */
    private String[] getHistorySearchID() {
        String[] HistorySearch = null;

        try {
            if (Hdao.queryAll().size() > 0) {
                List<HistorySearchVillage> villages = Hdao.queryAll();
                int total = villages.size() + 1;
                HistorySearch = new String[total];
                for (int i = 0; i < villages.size(); i++) {
                    HistorySearch[i] = villages.get(i).getName_id();
                }
                // 添加清空搜索历史的选项
                HistorySearch[villages.size()] = "-1";

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return HistorySearch;

    }

    /**
     * Builds the display labels parallel to getHistorySearchID, with the clear-history label in
     * the last slot. It returns null when the table is empty or the query throws.
     */
    private String[] getHistorySearch() {
        String[] HistorySearch = null;

        try {
            System.out.println(Hdao.queryAll().toString() + "12211");
            if (Hdao.queryAll().size() > 0) {
                List<HistorySearchVillage> villages = Hdao.queryAll();
                int total = villages.size() + 1;
                HistorySearch = new String[total];
                for (int i = 0; i < villages.size(); i++) {
                    HistorySearch[i] = villages.get(i).getName();
                }
                // 添加清空搜索历史的选项
                HistorySearch[villages.size()] = "清空搜索历史";

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return HistorySearch;

    }

    /**
     * Advances the offset by one page of 15 (0, 15, 30, ...) and sends it through the mode
     * jiazaiid chooses. Clearing the flag right after sending means repeated idle-at-bottom events
     * do nothing until a state 1 reply re-enables paging.
     */
    private void loadData() {

        if (jiazaiid) {
            if (mCanjiazai) {
                start_num += 15;
                dialogC.show();
                sumbitCtiyIDData();
                mCanjiazai = false;
            }
        } else {
            if (mCanjiazaiGps) {
                start_num += 15;
                dialogC.show();
                sumbitData();
                mCanjiazaiGps = false;
            }
        }
    }

    /**
     * GPS query built from the coordinates Receiver read. per_pager_nums "15" matches the 15 step
     * in loadData, and the reply is posted to mHandler as what -22.
     */
    private void sumbitData() {
        String startnum = String.valueOf(start_num);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("m", "ml_api");
        param.put("f", "community");
        param.put("a", "auto");
        param.put("app_id", "YOUR_APP_ID");
        param.put("app_secret", "YOUR_APP_SECRET");
        // The token comes from Encrypt over the same m/f/a triple placed in this map.
        param.put("access_token", Encrypt.getString("ml_api", "community", "auto"));
        param.put("gps_lng", lng1);
        param.put("gps_lat", lat1);
        param.put("start_num", startnum);
        param.put("per_pager_nums", "15");
        /*首页定位小区*/
        Futil.xutils(Command.TextUrl, param, mHandler, -22);

    }

    /**
     * City-id query for the current offset. The reply is posted to mHandler as what -23.
     */
    private void sumbitCtiyIDData() {
        String startnum = String.valueOf(start_num);
        System.out.println("Start_num====" + startnum);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("m", "ml_api");
        param.put("f", "community");
        param.put("a", "city_id");
        param.put("app_id", "YOUR_APP_ID");
        param.put("app_secret", "YOUR_APP_SECRET");
        param.put("access_token", Encrypt.getString("ml_api", "community", "city_id"));
        param.put("city_id", City_id);
        param.put("start_num", startnum);
        param.put("per_pager_nums", "15");
        /*首页定位小区*/
        Futil.xutils(Command.TextUrl, param, mHandler, -23);

    }

    /**
     * Runs on the main thread. Each message carries the parsed JSONObject reply in obj, and
     * msg.what picks the parser. state 1 carries a community array in return_data; state 0 carries
     * a message string.
     */
    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            JSONObject object = (JSONObject) msg.obj;
            switch (msg.what) {
                case -23:
                    // The spinner is dismissed before parsing, so it also closes when the reply
                    // cannot be parsed.
                    if (dialogC != null && dialogC.isShowing()) {
                        dialogC.dismiss();
                    }
                    Log.e("#############object", "object=" + object.toString());
                    try {
                        switch (object.getInt("state")) {
                            case 1:
                                mCanjiazai = true;
                                // Fills parallel arrays indexed by position. verify_type uses
                                // optString, so a missing key gives "". A missing name, id or
                                // certification field makes getString throw JSONException, and the
                                // rest of the page is dropped.
                                JSONArray jsonArray = object.getJSONArray("return_data");
                                city_idVillage = new String[jsonArray.length()];
                                Villageid = new String[jsonArray.length()];
                                certification_tips = new String[jsonArray.length()];
                                certification_level = new String[jsonArray.length()];
                                List<String> verify_type_list = new ArrayList<String>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject community = jsonArray.getJSONObject(i);
                                    city_idVillage[i] = community.getString("community_name");
                                    Villageid[i] = community.getString("community_id");
                                    certification_tips[i] = community.getString("certification_tips");
                                    certification_level[i] = community.getString("certification_level");
                                    String   verify_type = community.optString("verify_type");
                                    verify_type_list.add(verify_type);
                                }
                                //auto 和city_id  都是调用这个方法来适配的。
                                if (!isTable) {
                                    SourceDateList = filledData(city_idVillage, Villageid,verify_type_list,certification_tips,certification_level);
                                    adapter = new HomeAdapter(Home.this, SourceDateList);
                                    sortListView.setAdapter(adapter);
                                    isTable = true;
                                    if (dialogC != null && dialogC.isShowing()) {
                                        dialogC.dismiss();
                                    }
                                } else {
                                    SourceDateList = filledData(city_idVillage, Villageid,verify_type_list,certification_tips,certification_level);
                                    // Only pages fetched by loadData (start_num above 0) refresh
                                    // the adapter here.
                                    if (start_num > 0) {
                                        adapter.updateListView(SourceDateList);
                                    }
                                    if (dialogC != null && dialogC.isShowing()) {
                                        dialogC.dismiss();
                                    }
                                }

                                break;
                            case 0:
                                String dataString = object.getString("return_data");
                                // A reply containing 网络错误 only shows a hint and leaves the paging
                                // flag and offset unchanged.
                                if (dataString.contains("网络错误")) {
                                    ToastUtil.show("没有查询到小区，请纠错添加。");
                                    break;
                                }
                                // Any other state 0 message stops city paging and steps the offset
                                // back to the last page that loaded, for example 30 back to 15.
                                mCanjiazai = false;
                                ToastUtil.show(dataString);
                                if (start_num > 0) {
                                    start_num = start_num - 15;
                                }
                                break;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case -22:
                    // Cleared first, so later location callbacks do not re-query until canzidong
                    // is armed again.
                    canzidong = false;
                    try {
                        int state = object.getInt("state");
                        Log.e("#############object1", "object=" + object.toString());
                        switch (state) {
                            case 1:
                                // A GPS search starting at offset 0 drops rows kept from an
                                // earlier city-id or GPS list.
                                if (start_num == 0) {
                                    mSortList.clear();
                                }
                                mCanjiazaiGps = true;
                                JSONArray jsonArray = object.getJSONArray("return_data");
                                AutoVillage = new String[jsonArray.length()];
                                Villageid = new String[jsonArray.length()];
                                certification_tips = new String[jsonArray.length()];
                                certification_level = new String[jsonArray.length()];
                                List<String> verify_type_list = new ArrayList<String>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject community = jsonArray.getJSONObject(i);
                                    String   verify_type = community.optString("verify_type");
                                    AutoVillage[i] = community.getString("community_name");
                                    Villageid[i] = community.getString("community_id");
                                    certification_tips[i] = community.getString("certification_tips");
                                    certification_level[i] = community.getString("certification_level");
                                    verify_type_list.add(verify_type);
                                    // The first community's city and city_id become the stored
                                    // current city, and its verify_type is stored too.
                                    if (i==0){
                                        SharedPreUtils.putString("verify_type", verify_type, Home.this);
                                        String  cityNmamw = community.getString("city");
                                        String  city_idw = community.getString("city_id");
                                        SharedPreUtils.putString("city_id1", city_idw, Home.this);
                                        SharedPreUtils.putString("cityNmamw1", cityNmamw, Home.this);
                                    }
                                }
                                if (isAuto) {
                                    initListView(AutoVillage, Villageid,verify_type_list,certification_tips,certification_level);
                                    if (dialogC != null && dialogC.isShowing()) {
                                        dialogC.dismiss();
                                    }
                                    isAuto = false;
                                } else {
                                    SourceDateList = filledData(AutoVillage, Villageid,verify_type_list,certification_tips,certification_level);
                                    // An empty adapter is replaced with a new one over the
                                    // accumulated list. Otherwise the existing adapter receives
                                    // the whole list.
                                    if (adapter.isEmpty()) {
                                        adapter = new HomeAdapter(Home.this, SourceDateList);
                                        sortListView.setAdapter(adapter);
                                    } else {
                                        /**
                                         * 更新listview
                                         */
                                        adapter.updateListView(SourceDateList);
                                    }
                                    if (dialogC != null && dialogC.isShowing()) {
                                        dialogC.dismiss();
                                    }
                                }
                                break;
                            case 0:
                                // Dismissed before parsing, so the spinner closes even if the
                                // message field is missing.
                                if (dialogC != null && dialogC.isShowing()) {
                                    dialogC.dismiss();
                                }
                                String dataString = object.getString("return_data");
                                if (dataString.contains("网络错误")) {
                                    ToastUtil.show("没有查询到小区，请纠错添加。");
                                    break;
                                }
                                // Stops GPS paging and steps the offset back one page, just like
                                // the city-id branch.
                                mCanjiazaiGps = false;
                                ToastUtil.show(dataString);
                                if (start_num > 0) {
                                    start_num = start_num - 15;
                                }
                                break;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }

        ;
    };

    /**
     * 设置listview初始属性,主要是由自动查询提供的adapter
     */
    private void initListView(String[] villageNames, String[] villageid , List<String> verify_type_list,
                              String[] certification_tips,String[] certification_level) {
        // Creates a new adapter over the rows filledData has accumulated and attaches it to the
        // list.
        SourceDateList = filledData(villageNames, villageid ,verify_type_list, certification_tips,certification_level);
        adapter = new HomeAdapter(Home.this, SourceDateList);
        sortListView.setAdapter(adapter);

    }

    // 自动属性赋值
    private List<HomeBean> filledData(String[] villageNames, String[] villageid, List<String> verify_type_list,
                                      String[] certification_tips,String[] certification_level) {
        // Builds one HomeBean per index and expects the arrays to be at least as long as
        // villageNames. verify_type is set only when the list has exactly that many entries. The
        // result is the shared mSortList, so two pages of 15 give 30 rows.
        for (int i = 0; i < villageNames.length; i++) {
            HomeBean sortModel = new HomeBean();
            sortModel.setCity(villageNames[i]);
            sortModel.setId(villageid[i]);
            if (verify_type_list.size() == villageNames.length){
                sortModel.setVerify_type(verify_type_list.get(i));
            }
            sortModel.setCertification_tips(certification_tips[i]);
            sortModel.setCertification_level(certification_level[i]);
            mSortList.add(sortModel);
        }
        return mSortList;

    }


    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        // An empty filter shows all of SourceDateList. Any other filter keeps names that contain
        // it or whose pinyin from getSelling starts with it. The result is sorted with
        // pinyinComparator before being pushed to the adapter. With an empty filter, the sort
        // reorders SourceDateList itself.
        List<HomeBean> filterDateList = new ArrayList<HomeBean>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (HomeBean sortModel : SourceDateList) {
                String name = sortModel.getCity();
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
     * Returns every stored region name from ProvinceCityNext_Dao, in query order. It returns null
     * if the query throws.
     */
    private String[] getVillageName() {
        String[] VillageName = null;
        try {
            pdao = new ProvinceCityNext_Dao(this);
            List<ProvinceCityNext> page = pdao.queryAll();
            VillageName = new String[page.size()];
            for (int i = 0; i < page.size(); i++) {
                VillageName[i] = page.get(i).getRegion_name();
                System.out.println(VillageName[i] + "===========");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return VillageName;

    }

    @Override
    public void Receiver() {
        // Coordinates are read from preferences with "" as the default. They are used only when
        // canzidong is armed.
        lng1 = SharedPreUtils.getString("lng1", "", this);
        lat1 = SharedPreUtils.getString("lat1", "", this);
        if (canzidong) {
            // The non-short-circuit | checks both values. If either coordinate is empty, location
            // is treated as blocked: the spinner closes, the permission prompt is shown, and no
            // query is sent. The prompt's cancel action stops the location client.
            if (lat1.isEmpty() | lng1.isEmpty()){
                if (dialogC != null && dialogC.isShowing()) {
                    dialogC.dismiss();
                }
                if (dialogPermission==null){
                    dialogPermission=new DialogPermission(this);
                    dialogPermission.setTitle("检测到自动定位权限被禁止！是否去开启");
                    dialogPermission.showDialog();
                    dialogPermission.setCancel(new DialogPermission.OnClickListener() {
                        @Override
                        public void confirm() {
                            myapp.client.stop();
                        }
                    });
                }else {
                    dialogPermission.setTitle("检测到自动定位权限被禁止！是否去开启");
                    // The isDestroyed check keeps the prompt from being shown on an activity that
                    // has already been torn down.
                    if (!isDestroyed()){
                        dialogPermission.showDialog();
                    }
                    dialogPermission.setCancel(new DialogPermission.OnClickListener() {
                        @Override
                        public void confirm() {
                            myapp.client.stop();
                        }
                    });
                }
                return;
            }
            // A fresh GPS search starts from offset 0 and switches loadData to GPS paging.
            start_num = 0;
            jiazaiid = false;
            dialogC.show();
            sumbitData();
        }
    }

    /**
     * Required by MyMessageReceiver.OnMessage. This overload and dengluReceiver do nothing here.
     */
    @Override
    public void Receiver(Context conetx, Intent intent) {

    }

    @Override
    public void dengluReceiver(Context conetx, Intent intent) {

    }
}
