/*
 * Lists communities page by page so the user can pick one, bind it to their account and then
 * either certify it or make it the default. The list is filled from one of two requests: by the
 * city id passed in the intent (tag -23), or by GPS coordinates once Receiver() reports a location
 * (tag -22). Both append rows of 15 into the shared mSortList and load the next page when the list
 * is scrolled to its end. Tapping a row stores the choice under keys ending in 2 and opens a
 * confirm popup. Its yes button calls bindCommunity (-50), whose reply leads to certification or
 * to changeDefaultCommunity (-51), which finishes the screen.
 */
package com.sellenex.my.personalinformation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.sellenex.adapter.HomeAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.ProvinceCityNext_Dao;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.ProvinceCityNext;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.loginactivity.IdChangeActivity;
import com.sellenex.receiver.MyMessageReceiver;
import com.sellenex.sortlistview.CharacterParser;
import com.sellenex.sortlistview.PinyinComparator3;
import com.sellenex.sortlistview.SideBar;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.xutlstools.httptools.AppcationHome;
import com.sellenex.yijiamen.BaseActivity;
import com.sellenex.yijiamen.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MyMessageReceiver.OnMessage so the location callback reaches Receiver(), and
 * View.OnClickListener for the buttons inside the inflated popup view.
 */
public class Home1  extends BaseActivity implements MyMessageReceiver.OnMessage, View.OnClickListener {
    /**
     * Spinner shown around each list request; every response handled by mHandler dismisses it
     * before anything else, so it must exist before the first request is sent.
     */
    private ProgressDialog dialogC;

    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialogs;
    private HomeAdapter adapter;
    private TextView mClearEditText;
    private LinearLayout search;

    TextView tv1, tv2,text;

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * After any filledData call this refers to the same list object as mSortList, so changing one
     * changes the other.
     */
    private List<HomeBean> SourceDateList;
    private String[] AutoVillage = null;
    private String[] city_idVillage = null;
    private String[] Villageid = null;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator3 pinyinComparator;
    CommunitDao Cdao;
    ProvinceCityNext_Dao pdao;
    private String VillageName;

    private String addrStr;
    private String lat1;
    private String lng1;
    private DialogPermission dialogPermission;
    private ImageView back;
    private String Village_id;
    private TextView LocationVillage;
    private LocationClient mLocClient = null;
    private int m=0;
    private TextView jiucuo;
    private String City_id;
    private Boolean isAuto;
    private String mDingweichengshi;
    /**
     * False until the first city-id page has created the adapter; later city-id pages only refresh
     * it.
     */
    private Boolean isTable = false;
    /**
     * Gates Receiver(): location updates are acted on only while this is true, and the -22 handler
     * clears it so later updates are ignored until the locate button sets it again.
     */
    private Boolean canzidong = false;
    private String mycommunity_id;
    private String verify_type;
    ImageView iv1,iv2,iv3;
    /**
     * Offset of the next page, stepped in units of 15 to match per_pager_nums; for example 0, 15,
     * 30 for the first three pages.
     */
    private int start_num;
    /**
     * Whether the GPS list may load another page; cleared while a request is in flight and after a
     * failed reply.
     */
    private boolean mCanjiazaiGps;
    private int startye;
    /**
     * Accumulates rows across pages; only a GPS reply for offset 0 clears it.
     */
    private List<HomeBean> mSortList = new ArrayList<HomeBean>();
    private int lastItem;
    AppcationHome myapp;
    /**
     * Responses are told apart by msg.what, which matches the tag each request method passes to
     * Futil.xutils; msg.obj is read as a JSONObject holding state and return_data.
     */
    Handler mHandler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            JSONObject obj=(JSONObject) msg.obj;
            if(dialogC.isShowing()){
                dialogC.dismiss();
            }
            switch (msg.what) {
                // City-id page reply. State 0 is a failure message and state 1 carries an array of
                // community_name and community_id objects.
                case -23:
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    try {
                        switch (obj.getInt("state")) {
                            case 0:
                                String return_data=obj.getString("return_data");
                                // A network-error message leaves this screen for
                                // NoVillageInformationActivity; any other failure stops paging and
                                // shows the message.
                                if(return_data.contains("网络错误")){
                                    startActivity(new Intent(Home1.this,NoVillageInformationActivity.class).putExtra("state","1"));
                                    finish();
                                }else{
                                    mCanjiazai=false;
                                    ToastUtil.show(return_data);
                                    // Undoes the step taken in loadData, so a failed page at 30
                                    // puts start_num back to 15 and the next scroll asks for 30
                                    // again; the first page (0) is not reduced below zero.
                                    if (start_num>0) {
                                        start_num = start_num - 15;
                                    }
                                }
                                break;
                            case 1:
                                mCanjiazai = true;
                                JSONArray json = obj.getJSONArray("return_data");
                                city_idVillage = new String[json.length()];
                                Villageid = new String[json.length()];
                                for (int i = 0; i < json.length(); i++) {
                                    JSONObject community = json.getJSONObject(i);
                                    city_idVillage[i] = community.getString("community_name");
                                    Villageid[i] = community.getString("community_id");
                                }
                                // The first page creates the adapter. Later pages have already
                                // been appended to mSortList by filledData, so the adapter only
                                // needs to be told to refresh.
                                if (!isTable) {
                                    SourceDateList = filledData(city_idVillage, Villageid);
                                    adapter = new HomeAdapter(Home1.this, SourceDateList);
                                    sortListView.setAdapter(adapter);
                                    isTable= true;
                                    if(dialogC.isShowing()){
                                        dialogC.dismiss();
                                    }
                                } else {
                                    SourceDateList = filledData(city_idVillage, Villageid);
                                    if (start_num>0) {
                                        adapter.updateListView(SourceDateList);
                                    }
                                    if(dialogC.isShowing()){
                                        dialogC.dismiss();
                                    }
                                }
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // GPS page reply, handled like the city-id reply but with its own paging flag.
                case -22:
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    canzidong=false;
                    try {

                        switch (obj.getInt("state")) {
                            case 0:
                                dialogC.dismiss();
                                String return_data = obj.getString("return_data");
                                if(return_data.contains("网络错误")){
                                    startActivity(new Intent(Home1.this,NoVillageInformationActivity.class).putExtra("state","1"));
                                    finish();
                                }else {
                                    mCanjiazaiGps = false;
                                    ToastUtil.show(return_data);
                                    if (start_num > 0) {
                                        start_num = start_num -15;
                                    }
                                }
                                break;
                            case 1:
                                // A GPS page at offset 0 starts a fresh list, so rows left from
                                // the city-id list or an earlier location are dropped before
                                // appending.
                                if (start_num == 0) {
                                    mSortList.clear();
                                }
                                mCanjiazaiGps = true;
                                JSONArray json = obj.getJSONArray("return_data");
                                AutoVillage = new String[json.length()];
                                Villageid = new String[json.length()];
                                for (int i = 0; i < json.length(); i++) {
                                    JSONObject community = json.getJSONObject(i);
                                    AutoVillage[i] = community.getString("community_name");
                                    Villageid[i] = community.getString("community_id");
                                    // The city of the first returned community is saved as
                                    // cityNmamw2, which bindCommunity later sends as the city
                                    // name.
                                    if (i ==0) {
                                        SharedPreUtils.putString("cityNmamw2", community.getString("city"), Home1.this.context);
                                    }
                                }
                                // The first GPS result after onCreate always gets a new adapter
                                // through initListView; after that an empty adapter is replaced
                                // and a filled one is refreshed.
                                if(isAuto) {
                                    initListView(AutoVillage, Villageid);
                                    dialogC.dismiss();
                                    isAuto=false;
                                }else{
                                    SourceDateList =filledData(AutoVillage, Villageid);
                                    if(adapter.isEmpty()){
                                        adapter = new HomeAdapter(Home1.this, SourceDateList);
                                        sortListView.setAdapter(adapter);
                                    }else{
                                        adapter.updateListView(SourceDateList);
                                    }
                                    dialogC.dismiss();
                                }
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Bind reply. On success return_data is either a bare number or an object
                // describing the bound community.
                case -50:
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Compares state as text, which amounts to state == 1.
                        if ((obj.getInt("state") + "").equals("1")) {
                                String roomid =obj.getString("return_data");
                                // An all-digit return_data, for example "1024", is passed on as
                                // the mycommunity_id for changeDefaultCommunity, skipping the
                                // certify prompt.
                                if (roomid.matches("[0-9]{1,}")) {
                                    changeDefaultCommunity(roomid);
                                }else {
                                    JSONObject jsonObject = obj.getJSONObject("return_data");
                                    Community community=new Community();
                                    community.setCity_id(jsonObject.getString("city_id"));
                                    community.setCity_name(jsonObject.getString("city_name"));
                                    community.setCommunity_id(jsonObject.getString("community_id"));
                                    community.setCommunity_name(jsonObject.getString("community_name"));
                                    community.setIs_default("Y");
                                    community.setIs_real("N");
                                    community.setMycommunity_id(jsonObject.getString("mycommunity_id"));
                                    // Kept for the not-certify button, which passes it to changeDefaultCommunity.
                                    mycommunity_id = jsonObject.getString("mycommunity_id");
                                    community.setRoom_id(jsonObject.getString("room_id"));
                                    community.setVerify_type(jsonObject.getString("verify_type"));
                                    verify_type = jsonObject.getString("verify_type");

                                    // Turns the same popup into the certify prompt. onClick tells
                                    // the two stages apart by the label on tv1, so these texts and
                                    // the ones set on row tap must stay in step.
                                    text.setText("绑定成功，是不是要认证该小区？");
                                    tv1.setText("认证");
                                    tv2.setText("不认证");
                                    // Clears the pending city choice and stores the bound
                                    // community under the plain keys. The keys ending in s are
                                    // cleared again if the user declines certification.
                                    SharedPreUtils.putString("city_id2", "", context);
                                    SharedPreUtils.putString("cityNmamw2", "", context);
                                    SharedPreUtils.putString("cityNmamw", jsonObject.getString("city_name"), context);
                                    SharedPreUtils.putString("VillageName", jsonObject.getString("community_name"), context);
                                    SharedPreUtils.putString("certification_tips", jsonObject.getString("certification_tips"), context);
                                    SharedPreUtils.putString("certification_level", jsonObject.getString("certification_level"), context);
                                    SharedPreUtils.putString("isBack", "y", context);
                                    SharedPreUtils.putString("citys", community.getCity_name(), context);
                                    SharedPreUtils.putString("homes", community.getCommunity_name(), context);
                                    SharedPreUtils.putString("city_ids", community.getCity_id(), context);
                                    SharedPreUtils.putString("city_id", community.getCity_id(), context);
                                    SharedPreUtils.putString("Village_id", community.getCommunity_id(), context);
                                    SharedPreUtils.putString("home_ids", community.getCommunity_id(), context);
                                    SharedPreUtils.putString("mycommunity_ids", community.getMycommunity_id(), context);
                                    // Shows the popup again, now with the certify and not-certify
                                    // labels.
                                    menuWindow.show();

                            }
                        } else {
                            dialog.dismiss();
                            ToastUtil.show(obj.getString("return_data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply to changeDefaultCommunity. On success a broadcast goes out with action
                // shaxinshouye and this screen closes; only receivers holding the named permission
                // get it.
                case -51:
                    try {
                        if ((obj.getInt("state") + "").equals("1")) {
                            Intent intent = new Intent();
                            intent.setAction("shaxinshouye");
                            context.sendBroadcast(intent,
                                    "com.sellenex.yijiamen.permission.MeiLinReceiver");
                            finish();
                        } else {
                            ToastUtil.show(obj.getString("return_data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        };
    };
    View views;
    Context context;
    /**
     * Whether the city-id list may load another page; cleared while a request is in flight and
     * after a failed reply.
     */
    private boolean mCanjiazai=true;
    /**
     * True while paging goes by city id; Receiver() sets it false once coordinates arrive, so from
     * then on loadData pages the GPS list.
     */
    private boolean  jiazaiid=true;
    /**
     * Which of the three popup options (1 to 3) is marked; lil1 is the starting choice.
     */
    int flag = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_personal_information_home);
        context = this;
        // Reset to false on each start; the locate button sets it to true.
        SharedPreUtils.putString("dangqian1", "false", Home1.this);
        dialogPermission = new DialogPermission(context);
        Cdao = new CommunitDao(this);
        myapp = AppcationHome.getInstance();
        //接收广播
        MyMessageReceiver.setOnMessage(this);
        Intent intent = getIntent();
        // The intent decides the first source: zidongdingwei true starts location updates,
        // otherwise the city-id list for city_id2 is requested.
        mDingweichengshi = intent.getStringExtra("dingweichengshi");
        canzidong = intent.getBooleanExtra("zidongdingwei", false);
        City_id = intent.getStringExtra("city_id2");
        isAuto = true;
        // initDialog must run before any request, because mHandler dismisses dialogC on every
        // reply. initViews must run before as well, so that sortListView exists when the first
        // page arrives.
        initDialog();
        initViews();
        start_num = 0;
        mCanjiazai=true;
        mCanjiazaiGps=true;
        dialog.setCancelable(true);
        if (!canzidong) {
            sumbitCtiyIDData();
        } else {
            myapp.client.start();
        }
        dialogC.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes a permission prompt left open, so it does not stay up after the activity comes
        // back to the front.
        if (dialogPermission != null&&dialogPermission.isShowing()) {
            dialogPermission.dismiss();
        }
    }

//初始化滚圈的Dialog
    public void initDialog() {
        dialogC=new ProgressDialog(this);
        dialogC.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
        dialogC.setCancelable(true);// 设置是否可以通过点击Back键取消
        dialogC.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
        dialogC.setMessage("正在获取信息，请稍候！");
    }

    private void initViews() {
        views = LayoutInflater.from(this).inflate(R.layout.view, null);
        tv1 = (TextView) views.findViewById(R.id.yes);
        tv2 = (TextView) views.findViewById(R.id.cancle);
        views.findViewById(R.id.yes).setOnClickListener(this);
        views.findViewById(R.id.cancle).setOnClickListener(this);
        views.findViewById(R.id.lil1).setOnClickListener(this);
        views.findViewById(R.id.lil2).setOnClickListener(this);
        views.findViewById(R.id.lil3).setOnClickListener(this);
        iv1 = (ImageView) views.findViewById(R.id.iv1);
        iv2 = (ImageView) views.findViewById(R.id.iv2);
        iv3 = (ImageView) views.findViewById(R.id.iv3);
        text = (TextView) views.findViewById(R.id.text);
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator3();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialogs = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialogs);
        // The letter index is hidden, but its listener still jumps to the first row whose section
        // matches the touched letter; -1 means no row matches and the list stays put.
        sideBar.setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen community is saved under keys ending in 2. bindCommunity and changeDefaultCommunity read
                // those keys when they build their requests.
                VillageName = ((HomeBean) adapter.getItem(position)).getCity();
                Village_id = ((HomeBean) adapter.getItem(position)).getId();
                SharedPreUtils.putString("Village_id2", Village_id, Home1.this);
                SharedPreUtils.putString("VillageName2", VillageName, Home1.this);
//添加弹出框，确定是否选中此小区
                text.setText("确定要绑定该小区吗？");
                // A bind earlier on this screen left the certify texts on the buttons; this is
                // the bind confirmation again.
                tv1.setText(R.string.ok_text);
                tv2.setText(R.string.permission_cancel);
                // The popup is built once, through showPopwindow; after that the same window is
                // shown again.
                if (!isShow) {
                    showPopwindow(views);
                    isShow = true;
                }else{
                    menuWindow.show();
                }

            }
        });
        sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling stops with the last row visible. A list
                // of 12 rows with row 11 visible triggers it, and row 10 does not.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == (view.getCount() - 1)) {
               loadData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });

        mClearEditText = (TextView) findViewById(R.id.filter_edit);
        mClearEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search happens on another screen; this one closes.
                startActivity(new Intent(Home1.this, SearchVillageActivity2.class));
                finish();
            }
        });

        LocationVillage = (TextView) findViewById(R.id.Home_request);
        LocationVillage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locating on demand: Receiver() acts on the next location because canzidong is
                // set. The located city name is stored now as the city to send with a bind.
                SharedPreUtils.putString("dangqian1", "true", Home1.this);
                canzidong = true;
                SharedPreUtils.putString("cityNmamw2", mDingweichengshi, context);
                myapp.client.start();
            }
        });
        jiucuo = (TextView) findViewById(R.id.Home_NO);
        jiucuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Home1.this, PerfectVillageActivity.class).putExtra("state", "1"));
            }
        });
    }
//滑到底部时加载下一页
    private void loadData() {
        // Picks the paging source. The offset is advanced before the request and the flag is
        // cleared after it, so further scroll-end events are ignored until the reply sets the flag
        // again.
        if (jiazaiid) {
            if (mCanjiazai) {
                start_num = start_num + 15;
                dialogC.show();
                sumbitCtiyIDData();
                mCanjiazai = false;
            }
        } else {
            if (mCanjiazaiGps) {
                start_num = start_num + 15;
                dialogC.show();
                sumbitData();
                mCanjiazaiGps = false;
            }
        }
    }

    /**
     * Requests one GPS page of 15 at start_num, using lat1 and lng1 as last read by Receiver().
     */
    private void sumbitData() {
        String Start_num = String.valueOf(start_num);
        HashMap<String, String> map = new HashMap<>();
        map.put("m", "ml_api");
        map.put("f", "community");
        map.put("a", "auto");
        map.put("app_id", "YOUR_APP_ID");
        map.put("app_secret", "YOUR_APP_SECRET");
        // The token is built from the same m, f and a values put in the map, so they must change
        // together.
        map.put("access_token", Encrypt.getString("ml_api", "community", "auto"));
        map.put("gps_lng", lng1);
        map.put("gps_lat", lat1);
        map.put("start_num", Start_num);
        map.put("per_pager_nums", "15");
        Futil.xutils(Command.TextUrl, map, mHandler, -22);
    }

    /**
     * Requests one page of 15 at start_num for the City_id taken from the intent.
     */
    private void sumbitCtiyIDData() {
        String Start_num = String.valueOf(start_num);
        System.out.println("Start_num===="+Start_num);
        HashMap<String, String> map = new HashMap<>();
        map.put("m", "ml_api");
        map.put("f", "community");
        map.put("a", "city_id");
        map.put("app_id", "YOUR_APP_ID");
        map.put("app_secret", "YOUR_APP_SECRET");
        map.put("access_token", Encrypt.getString("ml_api", "community", "city_id"));
        map.put("city_id", City_id);
        map.put("start_num", Start_num);
        map.put("per_pager_nums", "15");
        Futil.xutils(Command.TextUrl, map, mHandler, -23);
    }

    /**
     * Replaces the adapter with one over the accumulated list after appending the given rows.
     */
    private void initListView(String[] villageNames, String[] villageIds) {
        SourceDateList = filledData(villageNames, villageIds);

        adapter = new HomeAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);

    }

    /**
     * Appends to the shared mSortList rather than building a new list, so pages add up across
     * calls. The two arrays must be the same length; id is indexed by the positions of villageNames.
     */
    private List<HomeBean> filledData(String[] villageNames, String[] id) {
        for (int i = 0; i < villageNames.length; i++) {
            HomeBean sortModel = new HomeBean();
            sortModel.setCity(villageNames[i]);
            sortModel.setId(id[i]);
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    private void filterData(String filterStr) {
        List<HomeBean> filterDateList = new ArrayList<>();

        // An empty filter sorts and shows SourceDateList itself, not a copy. Otherwise a row is
        // kept when its name contains the filter or its spelling from characterParser starts with
        // it.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (HomeBean sortModel : SourceDateList) {
                String name = sortModel.getCity();
                if (name.indexOf(filterStr.toString()) != -1 ||
                        characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // Sorting happens after filtering, so the adapter always receives pinyinComparator order.
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    /**
     * 从现有数据库拿到要查询的数据库地区的名称，以字符数组返回
     */
    private String[] getVillageName() {
        // Returns null if the query throws, and an empty array when the table has no rows.
        String[] getNames = null;
        try {
            pdao = new ProvinceCityNext_Dao(this);
            List<ProvinceCityNext> list = pdao.queryAll();
            // One slot per region row, filled in query order with getRegion_name.
            getNames =new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                String Dao_names = getNames[i] = list.get(i).getRegion_name();
                System.out.println(Dao_names+"===========");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return getNames;
    }

    /**
     * Whether the popup has been created, so that later taps only show it again.
     */
    boolean isShow;

    @Override
    public void Receiver() {
        // Coordinates come from shared preferences under lat1 and lng1.
        lat1 = SharedPreUtils.getString("lat1", "", context);
        lng1 = SharedPreUtils.getString("lng1", "", context);
        if (canzidong) {
            // If either coordinate is empty, no request is made and the user is asked to allow
            // location. The callback passed to setCancel stops myapp.client.
            if (lat1.isEmpty()|lng1.isEmpty()) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (dialogPermission == null) {
                    dialogPermission = new DialogPermission(context);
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
                    dialogPermission.showDialog();
                    dialogPermission.setCancel(new DialogPermission.OnClickListener() {
                        @Override
                        public void confirm() {
                            myapp.client.stop();
                        }
                    });
                }
            } else {
                // With coordinates present, GPS paging starts again from offset 0 and loadData
                // switches to the GPS source.
                start_num = 0;
                jiazaiid = false;
                dialogC.show();
                sumbitData();
            }
        }
    }

    @Override
    public void Receiver(Context context, Intent intent) {

    }

    @Override
    public void dengluReceiver(Context context, Intent intent) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yes:
                if (menuWindow.isShowing()) {
                    menuWindow.dismiss();
                    isShow=true;
                }
                // The label on tv1 tells the stage apart. After the certify prompt from a bind
                // reply, verify_type is stored and IdChangeActivity opens; otherwise the tap
                // confirms the bind.
                if (tv1.getText().toString().equals("认证")) {
                    Log.d("TAG==",verify_type);
                    SharedPreUtils.putString("verify_type", verify_type, context);
                    startActivity(new Intent(context, IdChangeActivity.class));
                    finish();
                } else {
                    bindCommunity();
                    dialog.setDText("正在操作,请稍后...");
                    dialog.show();
                }
                break;
            case R.id.lil1:
                iv1.setImageResource(R.drawable.dui);
                iv2.setImageResource(R.drawable.dui4);
                iv3.setImageResource(R.drawable.dui4);
                flag = 1;
                break;
            case R.id.lil2:
                iv1.setImageResource(R.drawable.dui4);
                iv2.setImageResource(R.drawable.dui);
                iv3.setImageResource(R.drawable.dui4);
                flag = 2;
                break;
            case R.id.lil3:
                iv1.setImageResource(R.drawable.dui4);
                iv2.setImageResource(R.drawable.dui4);
                iv3.setImageResource(R.drawable.dui);
                flag = 3;
                break;
            case R.id.cancle:
                if (menuWindow.isShowing()) {
                    menuWindow.dismiss();
                    isShow=true;
                }
                // The not-certify choice undoes the keys ending in s saved by the bind reply. It
                // then makes the bound community the default, using the mycommunity_id kept from
                // that reply.
                if (tv2.getText().toString().equals("不认证")) {
                    SharedPreUtils.putString("isBack", "", context);
                    SharedPreUtils.putString("citys", "", context);
                    SharedPreUtils.putString("homes", "", context);
                    SharedPreUtils.putString("city_ids", "", context);
                    SharedPreUtils.putString("home_ids", "", context);
                    SharedPreUtils.putString("mycommunity_ids", "", context);
                    changeDefaultCommunity(mycommunity_id);
                }
                break;
        }
    }
//绑定小区
    public void bindCommunity() {
        // The request carries the member id and session_key from preferences, along with the
        // community the user tapped. When there is no network, only a toast is shown.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "community", "add_community");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            // city_id2 and cityNmamw2 are read from preferences here, not from the City_id field;
            // a successful bind clears both.
            map.put("comn[city_id]", SharedPreUtils.getString("city_id2", "", context));
            map.put("comn[city_name]", SharedPreUtils.getString("cityNmamw2", "", context));
            map.put("comn[community_id]", SharedPreUtils.getString("Village_id2", "", context));
            map.put("comn[community_name]", SharedPreUtils.getString("VillageName2", "", context));
            map.put("comn[owner_type]", "");
            Futil.xutils(Command.TextUrl, map, mHandler, -50);
        } else {
            ToastUtil.show("无网络");
        }
    }

    //切换默认小区
    public void changeDefaultCommunity(String id) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "community", "change_community");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            // id is either the number returned by a bind or the mycommunity_id kept from the bind
            // reply, while the community id and name come from the last tapped row.
            map.put("comn[mycommunity_id]", id);
            map.put("comn[community_id]", SharedPreUtils.getString("Village_id2", "", context));
            map.put("comn[community_name]", SharedPreUtils.getString("VillageName2", "", context));
            Futil.xutils(Command.TextUrl, map, mHandler, -51);
        } else {
            ToastUtil.show("无网络");
        }
    }
//返回销毁此类
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
