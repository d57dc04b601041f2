/*
 * Screen that lists roll notices for the stored community. onCreate runs initView, then initData,
 * which reads the community, property and city ids from the first stored CommunitDao record, then
 * VisitorPasses, which posts those ids with the saved member_id and session_key to Command.TextUrl
 * under the code -155. mHandler takes the reply, dismisses the base dialog, parses the reply with
 * Gson when state is "1" and binds the notices to the list.
 */
package com.sellenex.yijiamen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.sellenex.adapter.NoticeListAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.property_fullBean;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeActivity extends BaseActivity {

    private ImageView mBackImg;
    private NoticeListAdapter mNoticeListAdapter;
    private RecyclerView mRecyclerView;
    private property_fullBean.ReturnDataBean return_data;
    private List<property_fullBean.ReturnDataBean.RollNoticeBean> rollNoticeBeens;
    private CommunitDao Cdao;
    private String property_id;
    private String community_id;
    private String mCity_id;
    /**
     * Empty-state view; this code only ever hides it.
     */
    private LinearLayout mNoinfos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        initView();
        // initData must come first, because the request reads the ids it sets, and any id still
        // null goes into the map as a null value.
        initData();
        VisitorPasses();
    }


    private void initView() {
        mBackImg = (ImageView) findViewById(R.id.left_back);
        mRecyclerView = (RecyclerView) findViewById(R.id.notice_recyview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mNoinfos = (LinearLayout) findViewById(R.id.llt_noinfo);
    }

    private void initData() {
        Cdao = CommunitDao.getInstance(this);
        try {
            // With no saved record get(0) throws IndexOutOfBoundsException; the ids then stay
            // null, as they do on a database error.
            community_id = Cdao.getCalls().get(0).getCommunity_id();
            property_id = Cdao.getCalls().get(0).getProperty_id();
            mCity_id = Cdao.getCalls().get(0).getCity_id();

        } catch (SQLException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取公告接口
     */
    Handler mHandler = new Handler() {
        // Created in a field initializer while the activity is built, so it runs on the main
        // thread and may touch views.
        public void handleMessage(Message msg) {
            dialog.dismiss();
            switch (msg.what) {
                case -155:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    try {
                        String state = jsonObject.getString("state");
                        // Any other state, or a missing state key (a JSONException, which is
                        // printed), leaves the list without an adapter.
                        if (state.equals("1")) {

                            property_fullBean data = new Gson().fromJson(jsonObject.toString(), property_fullBean.class);
                            return_data = data.getReturn_data();
                            rollNoticeBeens = return_data.getRoll_notice();

                            // Each successful reply builds a new adapter over the parsed list,
                            // replacing any earlier one.
                            mNoticeListAdapter = new NoticeListAdapter(NoticeActivity.this, rollNoticeBeens);
                            mRecyclerView.setAdapter(mNoticeListAdapter);

                            // Zero notices leave the empty-state view as the layout set it.
                            if (rollNoticeBeens.size() > 0)
                                mNoinfos.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    private void VisitorPasses() {
        // Offline, only a 无网络 (no network) toast is shown; no request is sent and the list stays
        // empty.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "property", "intro");
            // member_id and session_key fall back to "" when not saved.
            map.put("user_id", SharedPreUtils.getString("member_id", "", this));
            map.put("session_key", SharedPreUtils.getString("session_key", "", this));
            map.put("community_id", community_id);
            map.put("property_id", property_id);
            map.put("city_id", mCity_id);
            LogG.V(map.toString());
            // -155 is the code mHandler switches on.
            Futil.xutils(Command.TextUrl, map, mHandler, -155);
        } else {
            ToastUtil.show("无网络");
        }
    }
}
