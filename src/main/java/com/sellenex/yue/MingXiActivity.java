/*
 * Shows a paged history of account income and spending, twenty records per request, with
 * pull-to-refresh and loading of the next page when the list is scrolled to its last row. Every
 * request goes through getData, and replies come back to mHandler under -193. A reply with state
 * "1" appends its rows, and any other state shows the empty view. start_num, tag, haveshuju and
 * tagdong are shared by the refresh, scroll, reply and offline paths and decide when another page
 * may be requested.
 */
package com.sellenex.yue;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.yijiamen.R;
import com.sellenex.yue.adapter.ShouZhiMingXiRecyclerViewAdapter;
import com.sellenex.yue.bean.ShouZhiMingXi;
import com.jalrito.net.download.DownFileDao;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MingXiActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mBack;
    private RecyclerView mRecordsView;
    private ArrayList<ShouZhiMingXi> mRecords;
    private MyDialog mDialog;
    private ShouZhiMingXiRecyclerViewAdapter mAdapter;
    /**
     * False while a request is in flight. It blocks scroll-triggered paging until the -193 reply,
     * or getData finding no network, resets it.
     */
    private boolean tag = true;
    /**
     * Offset of the page last requested, in steps of 20 (0, 20, 40). It is rolled back by 20 when
     * a later page comes back empty or the device is offline.
     */
    private int start_num;
    private LinearLayoutManager mManager;
    /**
     * True when the latest onScrolled reported vertical movement; an idle event after a dy of 0,
     * as after a layout pass, does not load a page.
     */
    private boolean tagdong = true;
    /**
     * Set once a state "1" reply holds rows; an error state or an offline getData clears it. An
     * empty page leaves it unchanged.
     */
    private boolean haveshuju = false;
    private SwipeRefreshLayout mShuaXin;
    private LinearLayout mmisi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ming_xi);

        // Set before getData, because getData reads preferences through this static context. It
        // is the application, as a static field must not keep this activity after it is closed.
        DownFileDao.mContext = getApplicationContext();
        initView();
        setData();
        start_num = 0;
        // The spinner starts before the first request, so an offline getData can stop it.
        mShuaXin.setRefreshing(true);
        // The first page is requested from offset 0.
        getData("0");
        setShuaxin();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != msg) {
                switch (msg.what) {

                    case -10000:
                        JSONObject object = (JSONObject) msg.obj;
                        try {
                            // On state "1", the save_token is passed to getData, which sends it as
                            // start_num. Any other state asks for a token again, so a run of
                            // failures keeps re-requesting.
                            if (object.getString("state").equals("1")) {
                                JSONObject return_data = object.getJSONObject("return_data");
                                String save_token = return_data.getString("save_token");
                                getData(save_token);
                            } else {
                                getSave();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;

                    case -193:
                        JSONObject reply = (JSONObject) msg.obj;
                        // Paging is unblocked and the spinner stopped before parsing, so a
                        // JSONException below still leaves paging usable.
                        tag = true;
                        mShuaXin.setRefreshing(false);
                        try {
                            String jsonstate = reply.getString("state");
                            if (!TextUtils.isEmpty(jsonstate) && jsonstate.equals("1")) {
                                JSONArray jsonarry = reply.getJSONArray("return_data");
                                // Roll-back example: a scroll requests offset 40 and gets an empty
                                // page, so start_num returns to 20 and the next scroll asks for 40
                                // again.
                                if (jsonarry.length() > 0) {
                                    haveshuju = true;
                                    if (mmisi.getVisibility() == View.VISIBLE) {
                                        mmisi.setVisibility(View.GONE);
                                    }
                                } else {//jsonarry.length()为0
                                    //如果start_num大于0，说明翻页了  现在获取到0条数据
                                    if (start_num > 0) {
                                        //将ArrayList游标设置为0条数据那一页的第一个，防止在上拉状态时，,点击刷新按钮
                                        start_num = start_num - 20;
                                        ToastUtil.show("没有更多数据");
                                    }
                                }

                                for (int i = 0; i < jsonarry.length(); i++) {
                                    ShouZhiMingXi bean = new ShouZhiMingXi();
                                    JSONObject json = (JSONObject) jsonarry.get(i);
                                    bean.setDate(json.optString("post_time"));
                                    bean.setFangshi(json.optString("account_name"));

                                    // ac_type "I" prefixes the fee with a plus, so fee 12.5
                                    // becomes "+12.5"; any other type, including a missing one,
                                    // gets a minus.
                                    if (json.optString("ac_type").equals("I")) {
                                        bean.setHua_number("+" + json.optString("fee"));
                                    } else {
                                        bean.setHua_number("-" + json.optString("fee"));
                                    }

                                    bean.setYu_number(json.optString("remarks"));
                                    // Rows are only appended; pull-to-refresh is what clears the
                                    // list before offset 0 is fetched.
                                    mRecords.add(bean);
                                }
                                mAdapter.notifyDataSetChanged();
                                mDialog.dismiss();
                            } else {
                                // A state other than "1" stops scroll paging and shows the empty
                                // view, but keeps the rows already listed.
                                haveshuju = false;
                                mDialog.dismiss();
                                if (mmisi.getVisibility() == View.GONE) {
                                    mmisi.setVisibility(View.VISIBLE);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }
        }
    };

    private void getSave() {
        // Passes mHandler with -10000, the branch that handles the token reply.
        Encrypt.GetSaveToken(Encrypt.getSaveString(), mHandler, -10000);
    }

    private void setData() {
        mAdapter = new ShouZhiMingXiRecyclerViewAdapter(this, mRecords);
        mRecordsView.setAdapter(mAdapter);
        mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecordsView.setLayoutManager(mManager);
    }

    private void setShuaxin() {
        mShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing tag blocks scroll paging during the refresh; the list is emptied on
                // screen before offset 0 is fetched again.
                tag = false;
                mRecords.clear();
                mAdapter.notifyDataSetChanged();
                start_num = 0;
                getData(String.valueOf(start_num));
            }
        });
        mRecordsView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 在newState为滚到底部时
                if (tagdong && haveshuju && tag) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Pages only when the last row is visible; for example, with 20 rows
                        // loaded and position 19 shown, it asks for offset start_num + 20.
                        if (mManager.findLastVisibleItemPosition() == (mRecords.size() - 1)) {
                            // tag is cleared before the request, so further idle events cannot
                            // send the same page twice.
                            tag = false;
                            start_num = start_num + 20;
                            getData(String.valueOf(start_num));
                            //此处变量游标加20，并且重新请求数据
                            mShuaXin.setRefreshing(true);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 在dy==0时不要加载数据
                if (dy == 0) {
                    tagdong = false;
                } else {
                    tagdong = true;
                }
            }
        });
    }

    public void getData(String start_token) {
        // Offline, no request is sent: the spinner stops and paging is unblocked as a reply would
        // do. The offset is rolled back one page unless it is already 0, so 40 becomes 20.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map,"ml_api","user","account_history");
            map.put("user_id", SharedPreUtils.getString("member_id", DownFileDao.mContext));
            // start_token is a page offset from scrolling or refresh, or a save token from branch
            // -10000.
            map.put("start_num", start_token);
            // The page size of 20 matches the step used for start_num everywhere.
            map.put("per_pager_nums", "20");
            map.put("session_key",SharedPreUtils.getString("session_key",DownFileDao.mContext));
            Futil.xutils(Command.TextUrl,map,mHandler,-193);
        } else{
            ToastUtil.show("请检查网络");
            tag = true;
            mShuaXin.setRefreshing(false);
            // haveshuju is cleared so scroll paging stays blocked until a reply with rows arrives.
            haveshuju = false;
            if (start_num != 0) {
                start_num = start_num - 20;
            }
        }

    }

    private void initView() {
        // The back button's id comes from the io.rong.callkit R class, the same id onClick
        // matches.
        mBack = (ImageView) findViewById(io.rong.callkit.R.id.back);
        mBack.setOnClickListener(this);
        mRecords = new ArrayList<>();
        mDialog = DialogUtils.GetDialog(this);
        mRecordsView = (RecyclerView) findViewById(R.id.qingqiu_liebiao);
        mmisi = (LinearLayout) findViewById(R.id.ll_misi);

        mShuaXin = (SwipeRefreshLayout) findViewById(R.id.sr_shuxin);
        mShuaXin.setColorSchemeColors(Color.GREEN, Color.RED, Color.BLUE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case io.rong.callkit.R.id.back:
                finish();
                break;
        }
    }
}
