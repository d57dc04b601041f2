/*
 * Shows the user's door keys for the first stored community as a paged pull-to-refresh list and,
 * when opened without a "tag" extra, returns the tapped key to the caller with result code 100.
 * onResume and pull-down reset the offset in starnumber and load from 0, and pull-up adds 15 and
 * loads the next page. getData either sends a request whose reply reaches the handler as message
 * -167 or, offline, replays the cached first-page reply through that same handler. The handler
 * parses each reply into YaoShi objects appended to the list behind the adapter, and moves
 * starnumber back by 15 when a later page is empty or fails, so the next pull-up asks for that
 * page again.
 */
package com.sellenex.zhineng.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.yijiamen.R;
import com.sellenex.zhineng.adapter.YaoShiListAdapter;
import com.sellenex.zhineng.bean.YaoShi;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YaoShiLieBiaoActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private CommunitDao mDao;
    private String mCommunity_id;
    /**
     * Lives in the list footer, not in the activity layout, so it is only assigned in setData.
     */
    private TextView mShenQing;
    private YaoShiListAdapter mAdapter;
    /**
     * Backing list shared with the adapter; the handler appends to it and refreshes clear it, so
     * each change needs notifyDataSetChanged.
     */
    private List<YaoShi> mYaoShis;
    private PullToRefreshListView mYaoShi;
    private MyDialog mMyDialog;
    private ImageView mFinsh;
    /**
     * Offset of the page last requested, in steps of 15 to match per_pager_nums; 0 marks the first
     * page, which alone is cached and alone can show the empty view.
     */
    private int starnumber;
    /**
     * Empty-state view, shown only for the first page when it has no keys or the reply state is
     * not "1".
     */
    private LinearLayout mMisi;
    /**
     * Optional "tag" extra; when it holds text, tapping a key does nothing.
     */
    private String mTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yao_shi_lie_biao);
        mContext=this;
        mMyDialog = DialogUtils.GetDialog(mContext);
        mTag = getIntent().getStringExtra("tag");
        // initView must run before setData, which uses the list view and the key list it creates.
        initView();
        setData();
        setOnClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to this screen, for example after
        // ShenQingYaoShiActivity closes, so the list is always rebuilt from offset 0.
        if (mYaoShis.size() > 0) {
            mYaoShis.clear();
            mAdapter.notifyDataSetChanged();
        }
        starnumber = 0;
        getData(0);
        // Shown after getData returns; the offline dismiss is posted to the handler and so runs
        // after this show.
        mMyDialog.show();
    }

    private void setOnClick() {
        mFinsh.setOnClickListener(this);
        mShenQing.setOnClickListener(this);

        mYaoShi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // position is offset by one for the pull-to-refresh header
                YaoShi yaoShi = mYaoShis.get(i - 1);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", yaoShi);
                intent.putExtras(bundle);
                // Without a tag the picked key goes back as the Serializable extra "data"; with a
                // tag the built intent is dropped and the screen stays open.
                if (TextUtils.isEmpty(mTag)) {
                    setResult(100, intent);
                    finish();
                }
            }
        });

    }

    private void setData() {

        // The footer carries the apply button and is added as not selectable, so item clicks come
        // only from key rows.
        View footer = LayoutInflater.from(this).inflate(R.layout.yashiliebiao_item, null, false);
        mShenQing = (TextView) footer.findViewById(R.id.shenqingtixian);
        mYaoShi.getRefreshableView().addFooterView(footer, null, false);

        // The adapter wraps the same mYaoShis instance, so later changes only need a notify.
        mAdapter = new YaoShiListAdapter(this, mYaoShis);
        mYaoShi.setAdapter(mAdapter);

        // BOTH enables pull-down to reload and pull-up to load more.
        mYaoShi.setMode(PullToRefreshBase.Mode.BOTH);
        mYaoShi.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Same reset as onResume, but without the loading dialog.
                mYaoShis.clear();
                mAdapter.notifyDataSetChanged();
                starnumber = 0;
                getData(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Example: from 0, two pull-ups request offsets 15 then 30; if the page at 30 is
                // empty the handler sets starnumber back to 15.
                starnumber += 15;
                getData(starnumber);
            }
        });
    }

    private void initView() {
        starnumber = 0;
        mDao = new CommunitDao(this);
        try {
            // Only the first stored community is used; if the query throws SQLException,
            // mCommunity_id stays null.
            Community community = mDao.getCalls().get(0);
            mCommunity_id = community.getCommunity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Created here, before setData hands it to the adapter.
        mYaoShis = new ArrayList<>();
        mYaoShi = (PullToRefreshListView) findViewById(R.id.yaoshiliebiaolist);
        mMisi = (LinearLayout) findViewById(R.id.ll_misi);
        // The back button id comes from another library's R class, and onClick matches that same
        // id.
        mFinsh = (ImageView) findViewById(io.rong.callkit.R.id.back);
    }

    /**
     * Requests one page of keys starting at offset startNum, or replays the cached first page when
     * offline.
     */
    public void getData(int startNum) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            // The page size 15 sent below must match the step added to starnumber on pull-up.
            Encrypt.setMap(map, "ml_api", "sde", "get_my_sdkeys");
            map.put("user_id", SharedPreUtils.getString("member_id", this));
            map.put("session_key", SharedPreUtils.getString("session_key", this));
            map.put("community_id", mCommunity_id);
            map.put("start_num", String.valueOf(startNum));
            map.put("per_pager_nums", "15");
            // The reply is delivered to handler with what -167.
            Futil.xutils(Command.TextUrl, map, handler, -167);
        } else {
            ToastUtil.show("未连接网络");
            // Offline no reply may come, so the loading dialog and the pull view are closed once
            // the caller has shown them.
            handler.post(() -> {
                mMyDialog.dismiss();
                mYaoShi.onRefreshComplete();
            });
            // An offline pull-up is undone, for example 15 goes back to 0, and nothing is
            // replayed, so only the first page can come from cache.
            if (starnumber > 0) {
                starnumber -= 15;
            } else {
                starnumber = 0;
                // offline: show the last cached response for this community
                JSONObject jsonObject = null;
                // The cache key is the community id plus "biao". It is rewritten by every state
                // "1" reply to the first page in the handler.
                String caches = SharedPreUtils.getString(mCommunity_id + "biao", mContext);
                if (!TextUtils.isEmpty(caches)) {
                    // The cached reply goes through the same -167 case as a live one, so it is
                    // parsed exactly like server data.
                    Message message = handler.obtainMessage(-167);
                    try {
                        jsonObject = new JSONObject(caches);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    message.obj = jsonObject;
                    handler.sendMessage(message);
                } else {
                    ToastUtil.show("未连接网络!");
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The apply button sits in the footer but its click is routed here by its id.
        switch (v.getId()) {
            case R.id.shenqingtixian:
                startActivity(new Intent(this, ShenQingYaoShiActivity.class));
                break;
            case io.rong.callkit.R.id.back:
                finish();
                break;
        }


    }

    /**
     * Created with no looper argument while the activity is built, so it runs on the main thread
     * and may touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jsonObject = (JSONObject) msg.obj;
            switch (msg.what) {
                case -167:
                    // Skipped when the activity is finishing, so the dialog is not dismissed on a
                    // closing window.
                    if (!YaoShiLieBiaoActivity.this.isFinishing()) {
                        mMyDialog.dismiss();
                        mYaoShi.onRefreshComplete();
                    }
                    try {
                        // State "1" carries data, "0" is a failure whose return_data is a message,
                        // and any other value is handled like "0" without a toast.
                        String state = jsonObject.getString("state");
                        if (state.equals("1")) {
                            // The full first-page response is stored before parsing, so the offline
                            // path in getData can replay it as the first page.
                            if (starnumber == 0) {
                                SharedPreUtils.putString(mCommunity_id + "biao", jsonObject.toString(), mContext);
                            }
                            JSONObject returnData = jsonObject.optJSONObject("return_data");
                            JSONArray keyList = returnData.getJSONArray("key_list");
                            // A non-empty page hides the empty view; an empty first page shows it
                            // and an empty later page undoes the pull-up step.
                            if (keyList.length() != 0) {
                                mMisi.setVisibility(View.GONE);
                            } else {
                                if (starnumber == 0) {
                                    mMisi.setVisibility(View.VISIBLE);
                                    return;
                                } else {
                                    // For example 15 becomes 0; the clamp keeps the offset from
                                    // going below zero.
                                    starnumber -= 15;
                                    if (starnumber < 0) {
                                        starnumber = 0;
                                    }
                                    ToastUtil.show("没有更多数据");
                                    return;
                                }
                            }
                            // Fields read with getString must be present: a missing one throws,
                            // stops the loop and skips the notify below; optString fields default
                            // to an empty string.
                            for (int i = 0; i < keyList.length(); i++) {
                                JSONObject keyJson = keyList.getJSONObject(i);

                                String key_id = keyJson.getString("key_id");
                                String smd_opwd = keyJson.optString("smd_opwd");
                                String door_eq_id = keyJson.getString("door_eq_id");
                                String door_eq_name = keyJson.getString("door_eq_name");
                                String device_sncode = keyJson.getString("device_sncode");
                                String deviceId = keyJson.getString("deviceId");
                                String sdkKey = keyJson.getString("sdkKey");
                                String is_WIFI = keyJson.getString("is_WIFI");
                                String is_bluetooth = keyJson.getString("is_Bluetooth");
                                String is_QRC = keyJson.getString("is_QRC");
                                String is_NFC = keyJson.getString("is_NFC");
                                String sdkKey_time = keyJson.getString("sdkKey_time");
                                String last_open_time = keyJson.getString("last_open_time");
                                String door_type = keyJson.getString("door_type");
                                String is_oneline = keyJson.getString("is_oneline");
                                String is_used = keyJson.getString("is_used");
                                String bluetooth_mac = keyJson.optString("bluetooth_mac");
                                String chat_account = keyJson.optString("chat_account");
                                String chat_pwd = keyJson.optString("chat_pwd");
                                YaoShi yaoShi = new YaoShi();

                                // Chat credentials are set only when present, so absent ones leave
                                // the YaoShi defaults.
                                if (!TextUtils.isEmpty(chat_account)) {
                                    yaoShi.setChat_account(chat_account);
                                }

                                if (!TextUtils.isEmpty(chat_pwd)) {
                                    yaoShi.setChat_pwd(chat_pwd);
                                }
                                yaoShi.setSmd_opwd(smd_opwd);
                                yaoShi.setDevice_sncode(device_sncode);
                                yaoShi.setDeviceId(deviceId);
                                yaoShi.setBluetooth_mac(bluetooth_mac);
                                yaoShi.setDoor_eq_id(door_eq_id);
                                yaoShi.setDoor_eq_name(door_eq_name);
                                yaoShi.setDoor_type(door_type);
                                yaoShi.setIs_Bluetooth(is_bluetooth);
                                yaoShi.setIs_NFC(is_NFC);
                                yaoShi.setIs_oneline(is_oneline);
                                yaoShi.setIs_QRC(is_QRC);
                                yaoShi.setIs_used(is_used);
                                yaoShi.setIs_WIFI(is_WIFI);
                                yaoShi.setKey_id(key_id);
                                yaoShi.setLast_open_time(last_open_time);
                                yaoShi.setSdkKey(sdkKey);
                                yaoShi.setSdkKey_time(sdkKey_time);

                                mYaoShis.add(yaoShi);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else if (state.equals("0")) {
                            // A failed first page shows the empty view, and a failed later page
                            // gives back its offset step.
                            if (starnumber == 0) {
                                mMisi.setVisibility(View.VISIBLE);
                            } else {
                                starnumber -= 15;
                                if (starnumber < 0) {
                                    starnumber = 0;
                                }
                            }
                            // Here return_data is a plain string shown to the user as the failure
                            // message.
                            ToastUtil.show(jsonObject.getString("return_data"));
                        } else {
                            if (starnumber == 0) {
                                mMisi.setVisibility(View.VISIBLE);
                            } else {
                                starnumber -= 15;
                                if (starnumber < 0) {
                                    starnumber = 0;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}
