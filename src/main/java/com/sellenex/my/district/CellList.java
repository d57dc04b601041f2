/*
 * Lists the signed-in user's communities (residential areas) and lets the user switch the current
 * one, or start verification for one that is not yet verified. Cached rows from Cdao fill the list
 * at once, and each onResume asks the server for a fresh list, which replaces both the cache and
 * the rows shown. Clicking a verified row sends a switch request. Clicking an unverified row opens
 * a popup offering switch, verify or cancel. Requests and their replies meet only in handler,
 * keyed by the what code, and every step reads the row chosen through location and list. After a
 * successful switch, the flag extra decides between finishing at once and first reloading the
 * communities to return the chosen room_id.
 */
package com.sellenex.my.district;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.loginactivity.IdChangeActivity;
import com.sellenex.my.personalinformation.City1;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.yijiamen.BaseActivity;
import com.sellenex.yijiamen.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CellList extends BaseActivity implements View.OnClickListener {
    private ListView mlistView;
    /**
     * Rows shown by adapter; the adapter holds this same list object, so any change here appears
     * after notifyDataSetChanged.
     */
    private ArrayList<Community> list;
    private ListViewAdapter adapter;
    private Context context;
    /**
     * Local store of communities, filled by init at startup and rewritten by each successful -50
     * or -49 reply that has rows.
     */
    private CommunitDao Cdao;
    /**
     * Intent extra read in onCreate; null or empty, "1" and any other value lead to three
     * different endings after a switch succeeds.
     */
    private String flag;
    private ImageView back;
    private TextView tv_tile,tv_switch,tv_validate,tv_cancel,text;
    private RelativeLayout bang;
    /**
     * Intent extra, -1 when absent; the value 519 makes the popup's switch button refuse to
     * switch.
     */
    private int tag=-1;
    /**
     * Index into list of the last clicked row, -1 until a row is clicked; switchCommunity, the
     * verify button and the -49 result all read it.
     */
    int location = -1;
    private View views;
    /**
     * True once showPopwindow has built menuWindow, so later clicks reshow that same dialog
     * instead of placing the single inflated views in a new one.
     */
    private boolean isShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_district_cell_list);
        flag=getIntent().getStringExtra("flag");
        tag=getIntent().getIntExtra("tag",-1);
        // initView must run before init because it sets context, which init uses to inflate the
        // footer, and initListerner must run after init because bang is only found in that footer.
        initView();
        init();
        initListerner();
    }

    private void initListerner() {
        back.setOnClickListener(this);
        bang.setOnClickListener(this);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        context = this;
        Cdao=new CommunitDao(context);
        // The popup layout is inflated once here and its buttons are wired to this activity, so
        // onClick handles tv_switch, tv_validate and tv_cancel by id.
        views= LayoutInflater.from(context).inflate(R.layout.dialog_switchvillage,null);
        tv_tile= (TextView) views.findViewById(R.id.tv_title);
        tv_switch= (TextView) views.findViewById(R.id.tv_switch);
        tv_validate= (TextView) views.findViewById(R.id.tv_validate);
        tv_cancel= (TextView) views.findViewById(R.id.tv_cancel);
        tv_tile.setText("是否切换为当前小区？");
        tv_switch.setText("切换");
        tv_validate.setText("先认证");
        tv_cancel.setText("取消");
        tv_switch.setOnClickListener(this);
        tv_validate.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        text= (TextView) views.findViewById(R.id.text);

    }

    private void init() {
        mlistView = (ListView) findViewById(R.id.listview);
        list = new ArrayList<>();
        // The adapter starts out empty and is filled below from Cdao, then later from the -50
        // reply.
        adapter = new ListViewAdapter(list);
        mlistView.setAdapter(adapter);
        // The footer row holds bang, whose own click listener opens City1 to add another
        // community.
        View view = LayoutInflater.from(context).inflate(R.layout.qirhuanxiaoqu_item, null, false);
        bang = (RelativeLayout) view.findViewById(R.id.bang);
        mlistView.addFooterView(view);
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // location is the index into list that switchCommunity and the popup buttons read later, so
                // it must be set before either runs.
                location=position;
                // Only is_real "Y" switches straight away; any other value, including an
                // unexpected one, goes to the popup.
                if (list.get(position).getIs_real().equals("Y")){
                    if (location==-1){
                        ToastUtil.show("请重新选择。。。");
                    }else {
                        switchCommunity();
                        dialog.show();
                    }
                }else {
                    // The first unverified click builds the popup through showPopwindow; later
                    // clicks just show menuWindow again.
                    if (isShow){
                        menuWindow.show();
                    }else{
                        showPopwindow(views);
                        isShow=true;
                    }

                }
            }
        });
        // Returning false reports the long press as not handled, so nothing extra happens on a
        // long press.
        mlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }
        });
        try {
            // The cached rows show before the network reply, so the screen is not empty while
            // loadCommunities is pending.
            list.addAll(Cdao.queryAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }finally {
            // Runs even when the query throws, so the list view is redrawn either way, possibly
            // with no rows.
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Handles the response to each request by its what code: -51 from switchCommunity, -49 from reloadCommunitiesAfterSwitch and
     * -50 from loadCommunities.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -51) {
                JSONObject jsonobject = (JSONObject) msg.obj;
                try {
                    // state is read as an integer and compared as text, so only a numeric state of
                    // 1 counts as success; a missing or non-numeric state throws JSONException and
                    // the reply is ignored apart from the stack trace.
                    if ((jsonobject.getInt("state") + "").equals("1")) {
                        // An empty or missing flag finishes at once with a fixed toast; other
                        // values are handled below.
                        if (TextUtils.isEmpty(flag)) {
                            ToastUtil.show("切换成功");
                            Intent intent=new Intent();
                            intent.setAction("shaxinshouye");
                            // Passing a permission limits delivery to receivers that hold
                            // com.sellenex.yijiamen.permission.MeiLinReceiver; the same broadcast
                            // is sent on each successful switch path.
                            sendBroadcast(intent,"com.sellenex.yijiamen.permission.MeiLinReceiver");
                            finish();
                        }else {
                            // With flag "1" the activity does not finish yet. It first reloads the
                            // community list through reloadCommunitiesAfterSwitch and finishes when that -49 reply
                            // arrives.
                            if (flag.equals("1")){
                                reloadCommunitiesAfterSwitch();
                            }else {
                                if (dialog.isShowing()){ dialog.dismiss();}
                                ToastUtil.show(jsonobject.getString("return_data"));
                                Intent intent=new Intent();
                                intent.setAction("shaxinshouye");
                                sendBroadcast(intent,"com.sellenex.yijiamen.permission.MeiLinReceiver");
                                finish();
                            }
                        }
                    } else {
                        ToastUtil.show(jsonobject.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (msg.what==-49){
                JSONObject jsonobject = (JSONObject) msg.obj;
                // The dialog is dismissed before parsing, so it closes whether the reply succeeds,
                // fails or cannot be parsed.
                if (dialog.isShowing()){ dialog.dismiss();}
                try {
                    if ((jsonobject.getInt("state") + "").equals("1")) {
                        JSONArray jsonArray = jsonobject.getJSONArray("return_data");
                        if (jsonArray.length()>0){
                            // The cache is cleared only when the reply has at least one row, so an
                            // empty array keeps the old cache; unlike the -50 branch, list in
                            // memory is left unchanged here.
                            Cdao.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Community c = new Community();
                                c.setCity_id(jsonObject.getString("city_id"));
                                c.setCity_name(jsonObject.getString("city_name"));
                                c.setCommunity_id(jsonObject.getString("community_id"));
                                c.setCommunity_name(jsonObject.getString("community_name"));
                                c.setIs_default(jsonObject.getString("is_default"));
                                c.setIs_real(jsonObject.getString("is_real"));
                                c.setMycommunity_id(jsonObject.getString("mycommunity_id"));
                                c.setRoom_address(jsonObject.getString("room_address"));
                                c.setRoom_id(jsonObject.getString("room_id"));
                                c.setVerify_type(jsonObject.getString("verify_type"));
                                c.setProperty_id(jsonObject.getString("property_id"));
                                c.setProperty_full_name(jsonObject.getString("property_full_name"));
                                c.setIs_pay(jsonObject.getString("is_pay"));
                                c.setCertification_tips(jsonObject.getString("certification_tips"));
                                c.setCertification_level(jsonObject.getString("certification_level"));
                                // optString returns an empty string for a missing key, so the five
                                // payment fields are optional and keep the Community's own value
                                // when absent, while every getString field is required and a
                                // missing one throws and stops the loop.
                                String counter_fee_rate=jsonObject.optString("counter_fee_rate");
                                if (!TextUtils.isEmpty(counter_fee_rate)){
                                    c.setCounter_fee_rate(counter_fee_rate);
                                }
                                String alipay=jsonObject.optString("alipay");
                                if (!TextUtils.isEmpty(alipay)){
                                    c.setAlipay(alipay);
                                }
                                String wxpay=jsonObject.optString("wxpay");
                                if (!TextUtils.isEmpty(wxpay)){
                                    c.setWxpay(wxpay);
                                }
                                String unionpay=jsonObject.optString("unionpay");
                                if (!TextUtils.isEmpty(unionpay)){
                                    c.setUnionpay(unionpay);
                                }
                                String longpay=jsonObject.optString("longpay");
                                if (!TextUtils.isEmpty(longpay)){
                                    c.setLongpay(longpay);
                                }
                                c.setBuilding_id(jsonObject.getString("building_id"));
                                c.setUnit_number(jsonObject.getString("unit_number"));
                                Cdao.add(c);
                            }
                        }
                        Intent intent=new Intent();
                        // The result carries the room_id of the row that was switched to, read
                        // from list at location, which this branch does not rebuild, so it still
                        // matches the click.
                        intent.putExtra("room_id",list.get(location).getRoom_id());
                        setResult(RESULT_OK,intent);
                        Intent refreshIntent=new Intent();
                        refreshIntent.setAction("shaxinshouye");
                        sendBroadcast(refreshIntent,"com.sellenex.yijiamen.permission.MeiLinReceiver");
                        Log.e("################","cellList");
                        finish();

                    } else {
                       // Any state other than 1 leaves the activity open with a toast and does not
                       // touch the cache.
                       ToastUtil.show("没有小区");
                    }
                } catch (JSONException | SQLException e) {
                    e.printStackTrace();
                }
            }else if (msg.what==-50){
                JSONObject jsonobject = (JSONObject) msg.obj;
                if (dialog.isShowing()){ dialog.dismiss();}
                try {
                    if ((jsonobject.getInt("state") + "").equals("1")) {
                        JSONArray jsonArray = jsonobject.getJSONArray("return_data");
                        if (jsonArray.length()>0){
                            // Cache and displayed list are both replaced together, so for example
                            // a reply with three rows leaves exactly those three in Cdao and on
                            // screen.
                            Cdao.clear();
                            if (list.size()>0){
                                list.clear();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Community c = new Community();
                                c.setCity_id(jsonObject.getString("city_id"));
                                c.setCity_name(jsonObject.getString("city_name"));
                                c.setCommunity_id(jsonObject.getString("community_id"));
                                c.setCommunity_name(jsonObject.getString("community_name"));
                                c.setIs_default(jsonObject.getString("is_default"));
                                c.setIs_real(jsonObject.getString("is_real"));
                                c.setMycommunity_id(jsonObject.getString("mycommunity_id"));
                                c.setRoom_address(jsonObject.getString("room_address"));
                                c.setRoom_id(jsonObject.getString("room_id"));
                                c.setVerify_type(jsonObject.getString("verify_type"));
                                c.setProperty_id(jsonObject.getString("property_id"));
                                c.setProperty_full_name(jsonObject.getString("property_full_name"));
                                c.setCertification_tips(jsonObject.getString("certification_tips"));
                                c.setCertification_level(jsonObject.getString("certification_level"));
                                c.setIs_pay( jsonObject.getString("is_pay"));
                                String counter_fee_rate=jsonObject.optString("counter_fee_rate");
                                if (!TextUtils.isEmpty(counter_fee_rate)){
                                    c.setCounter_fee_rate(counter_fee_rate);
                                }
                                String alipay=jsonObject.optString("alipay");
                                if (!TextUtils.isEmpty(alipay)){
                                    c.setAlipay(alipay);
                                }
                                String wxpay=jsonObject.optString("wxpay");
                                if (!TextUtils.isEmpty(wxpay)){
                                    c.setWxpay(wxpay);
                                }
                                String unionpay=jsonObject.optString("unionpay");
                                if (!TextUtils.isEmpty(unionpay)){
                                    c.setUnionpay(unionpay);
                                }
                                String longpay=jsonObject.optString("longpay");
                                if (!TextUtils.isEmpty(longpay)){
                                    c.setLongpay(longpay);
                                }
                                c.setBuilding_id(jsonObject.getString("building_id"));
                                c.setUnit_number(jsonObject.getString("unit_number"));
                                Cdao.add(c);
                                list.add(c);
                            }
                        }
                        // Also runs when the array is empty, in which case the previous rows stay
                        // on screen.
                        adapter.notifyDataSetChanged();

                    } else {
                       ToastUtil.show("没有小区");
                    }
                } catch (JSONException | SQLException e) {
                    e.printStackTrace();
                }
            }

        }
    };
    @Override
    protected void onResume() {
        // Called on every resume, including the return from City1 or IdChangeActivity, so a
        // community added or verified there shows up.
        loadCommunities();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bang:
                startActivity(new Intent(this, City1.class));
                break;
            case R.id.dialog_yes:

                // The popup is closed before switching; dialog is shown before switchCommunity
                // here, the reverse of the order used for a verified row click.
                if (menuWindow.isShowing()){
                    menuWindow.dismiss();
                    isShow=true;
                }
                if (location==-1){
                    ToastUtil.show("请重新选择。。。");
                }else {
                    dialog.show();
                    switchCommunity();
                }
                break;
            case R.id.tv_switch:
               if (menuWindow.isShowing()){
                   menuWindow.dismiss();
               }
                // With tag 519 the switch is refused with an error message and no request is sent;
                // otherwise the request goes out without showing dialog.
                if (tag==519){
                    Futil.showErrorMessage(context,"该房间未认证无法切换");
                }else {
                    if (location==-1){
                        ToastUtil.show("请重新选择。。。");
                    }else {
                        switchCommunity();
                    }
                }
                break;
            case R.id.tv_validate:
                if (menuWindow.isShowing()){
                    menuWindow.dismiss();
                }

                // Only when is_true_name is "N", which is also the default when it is unset, are
                // the chosen row's fields copied and the verification screen opened; otherwise the
                // button only closes the popup.
                if ((SharedPreUtils.getString("is_true_name", "N", getApplicationContext())).equals("N")) {
                    SharedPreUtils.putString("isBack", "y", context);
                    // Several values are stored under two keys each, for example the city id under
                    // both city_ids and city_id and the community id under both home_ids and
                    // Village_id, so screens reading either key see the same choice.
                    SharedPreUtils.putString("citys", list.get(location).getCity_name(), context);
                    SharedPreUtils.putString("homes", list.get(location).getCommunity_name(), context);
                    SharedPreUtils.putString("city_ids", list.get(location).getCity_id(), context);
                    SharedPreUtils.putString("city_id", list.get(location).getCity_id(), context);
                    SharedPreUtils.putString("home_ids", list.get(location).getCommunity_id(), context);
                    SharedPreUtils.putString("Village_id", list.get(location).getCommunity_id(), context);
                    SharedPreUtils.putString("mycommunity_ids", list.get(location).getMycommunity_id(), context);
                    SharedPreUtils.putString("verify_type", list.get(location).getVerify_type(), context);
                    SharedPreUtils.putString("cityNmamw", list.get(location).getCity_name(), context);
                    SharedPreUtils.putString("VillageName", list.get(location).getCommunity_name(), context);
                    SharedPreUtils.putString("certification_tips", list.get(location).getCertification_tips(), context);
                    SharedPreUtils.putString("certification_level", list.get(location).getCertification_level(), context);
                    String room_id=list.get(location).getRoom_id();
                    // IdChangeActivity is started with no extras; the chosen community reaches it
                    // only through the shared preferences written above.
                    startActivity(new Intent(context, IdChangeActivity.class));
                }
                break;
            case R.id.tv_cancel:
                if (menuWindow.isShowing()){
                    menuWindow.dismiss();
                }
                break;

        }
    }

    public void switchCommunity() {
        // Without a network connection only a toast is shown and no -51 reply ever arrives.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> hashmap = new HashMap<>();
            // Encrypt.setMap is given the map together with the three strings naming the
            // change_community action, before the user and community fields are added.
            Encrypt.setMap(hashmap, "ml_api", "community", "change_community");
            // member_id and session_key default to an empty string when unset, and the request is
            // still sent with those empty values.
            hashmap.put("user_id", SharedPreUtils.getString("member_id", "", context));
            hashmap.put("session_key", SharedPreUtils.getString("session_key", "", context));
            // The bracketed comn[...] keys carry the selected row's mycommunity_id, community_id
            // and community_name; location must already hold a valid index.
            hashmap.put("comn[mycommunity_id]", list.get(location).getMycommunity_id());
            hashmap.put("comn[community_id]", list.get(location).getCommunity_id());
            hashmap.put("comn[community_name]", list.get(location).getCommunity_name());
            // The reply comes back through handler with what -51, where a state of 1 counts as
            // success.
            Futil.xutils(Command.TextUrl, hashmap, handler, -51);
        } else {
            ToastUtil.show("无网络");
        }
    }
    /**
     * Fetches the user's communities after a successful switch; the reply arrives as -49. Unlike
     * switchCommunity, it does not check the network first.
     */
    public void reloadCommunitiesAfterSwitch() {
        Log.e("################","xutils1");
        HashMap<String, String> hashmap = new HashMap<>();
        Encrypt.setMap(hashmap, "ml_api", "community", "my_community");
        hashmap.put("user_id", SharedPreUtils.getString("member_id", "", context));
        hashmap.put("session_key", SharedPreUtils.getString("session_key", "", context));
        Futil.xutils(Command.TextUrl, hashmap, handler, -49);

    }
    /**
     * Sends the same my_community request as reloadCommunitiesAfterSwitch but with what -50, so
     * its reply rebuilds the visible list and cache and leaves the activity open.
     */
    public void loadCommunities() {
        HashMap<String, String> hashmap = new HashMap<>();
        Encrypt.setMap(hashmap, "ml_api", "community", "my_community");
        hashmap.put("user_id", SharedPreUtils.getString("member_id", "", context));
        hashmap.put("session_key", SharedPreUtils.getString("session_key", "", context));
        Futil.xutils(Command.TextUrl, hashmap, handler, -50);

    }

    @Override
    protected void onPause() {
        // dialog is checked for null before use, then closed if showing, so it does not stay on
        // screen while the activity is paused.
        if (dialog!=null){
            if (dialog.isShowing()){ dialog.dismiss();}
        }

        super.onPause();
    }

    /**
     * Draws one row per Community, showing city and community name, room address and verification
     * state.
     */
    public class ListViewAdapter extends BaseAdapter {
        ArrayList<Community> list;

        public ListViewAdapter(ArrayList<Community> list) {
            // Keeps a reference to the caller's list rather than a copy, which is why the
            // activity's list.clear and list.add show up after notifyDataSetChanged.
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids change whenever rows are added or removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHoder hoder;
            // A new row view is inflated only when none is recycled; its child views are cached in
            // a ViewHoder through setTag, and recycled rows reuse them.
            if (convertView == null) {
                hoder = new ViewHoder();
                view = LayoutInflater.from(CellList.this).inflate(R.layout.my_district_cell_list_item, null);
                hoder.xiaoqu = (TextView) view.findViewById(R.id.xiaoqu);
                hoder.renzh = (TextView) view.findViewById(R.id.renzh);
                hoder.roomNumber = (TextView) view.findViewById(R.id.address);
                hoder.flag = (ImageView) view.findViewById(R.id.flag);
                view.setTag(hoder);
            }else {
                view=convertView;
                hoder= (ViewHoder) convertView.getTag();
            }
            hoder.xiaoqu.setText(list.get(position).getCity_name() + " • " + list.get(position).getCommunity_name());
            // An empty or null room address shows a placeholder text instead.
            if (!TextUtils.isEmpty(list.get(position).getRoom_address())) {
                hoder.roomNumber.setText(list.get(position).getRoom_address());
            } else {
                hoder.roomNumber.setText("暂无房间号");
            }
            // Icon and label follow is_real; "Y" gives the verified pair and any other value the
            // unverified pair, matching the switch rule in onItemClick.
            if (list.get(position).getIs_real().equals("Y")) {
                hoder.flag.setImageResource(R.drawable.dui5);
                hoder.renzh.setText("已认证");
            } else {
                hoder.flag.setImageResource(R.drawable.cuo1);
                hoder.renzh.setText("未认证");
            }
            return view;
        }
        class ViewHoder {
            TextView xiaoqu, renzh, roomNumber;
            ImageView flag;
        }
    }


    @Override
    public void showPopwindow(View v) {
        // Each call builds a new Dialog around v; onItemClick calls this only once because of
        // isShow.
        menuWindow=new Dialog(context,R.style.rectangleDialog);
        menuWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
        menuWindow.setContentView(v);
        WindowManager.LayoutParams params = menuWindow.getWindow().getAttributes();
        Display dis = ((Activity) context).getWindowManager().getDefaultDisplay();
        // Width is 90% of the display width, so a 1080-pixel-wide screen gives a 972-pixel dialog,
        // and the height wraps the content.
        params.width = (int) (dis.getWidth() * 0.9);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        menuWindow.getWindow().setAttributes(params);
        menuWindow.show();
    }
}
