/*
 * Shows the notice articles for the user's first stored community. On create it sets "Is_Notice"
 * to "0", attaches a list adapter, reads the community id from CommunitDao and posts a request to
 * Command.TextUrl. The reply returns to the handler as message -56 and is parsed into WeatherBean
 * items that refresh the adapter. With no stored community, no request is sent and the list stays
 * as first set up.
 */
package com.sellenex.yijiamen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.sellenex.adapter.ScrollNoticeListAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.WeatherBean;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScrollNoticeActivity extends BaseActivity {

    private ImageView mBackImg;
    private RecyclerView mRecyclerView;
    private ScrollNoticeListAdapter mNoticeListAdapter;
    private List<WeatherBean> noticeList;
    private CommunitDao Cdao;
    private String community_id;
    private Community community;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scroll_notice);
        initView();
        initData();
    }

    private void initView() {
        // The "Is_Notice" flag is set back to "0" each time this screen is created.
        SharedPreUtils.putString("Is_Notice", "0",this);
        mBackImg = (ImageView) findViewById(R.id.left_back);
        mRecyclerView = (RecyclerView) findViewById(R.id.notice_recyview);
        //设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });


    }
    private void initData() {
        Log.e("##############","initData");
        Cdao = new CommunitDao(this);
        //设置适配器
        mNoticeListAdapter = new ScrollNoticeListAdapter(this,noticeList);
        mRecyclerView.setAdapter(mNoticeListAdapter);
        try {
            // Without a stored community there is no id to send, so the method returns before any
            // request is made.
            if (Cdao == null|| Cdao.getCalls() == null||Cdao.getCalls().size()<=0) {
                return;
            }
            community_id = Cdao.getCalls().get(0).getCommunity_id();
            xutils3();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void xutils3() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> paramsMap = new HashMap<>();
            // Encrypt.setMap fills the common request fields for the user/notice_article call, and
            // the entries after it add the community, user, city, session and agent values.
            Encrypt.setMap(paramsMap,"ml_api","user","notice_article");
            paramsMap.put("community_id",community_id);
            paramsMap.put("user_id", SharedPreUtils.getString("member_id","",this));
            paramsMap.put("city_id", SharedPreUtils.getString("city_id",this));
            paramsMap.put("is_true", SharedPreUtils.getString("is_real",this));
            paramsMap.put("session_key", SharedPreUtils.getString("session_key","",this));
            try {
                paramsMap.put("agent_id",Cdao.getCalls().get(0).getAgent_id());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            paramsMap.toString();
            // -56 is the message id the handler matches to recognise this reply.
            Futil.xutils(Command.TextUrl, paramsMap, handler, -56);
        } else {
            ToastUtil.show("无网络");
        }

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -56) {
                JSONObject json = (JSONObject) msg.obj;
                Log.e("#####",json.toString());

                appzhu56(json);
            }
            super.handleMessage(msg);
        }
    };

    private void appzhu56(JSONObject json) {
        if (json == null) {
            return;
        }
        try {

            // state is read as an int and compared as text. Only 1 is handled, and any other state
            // leaves the list unchanged.
            String state = "" + json.getInt("state");
            if (state.equals("1")) {
                JSONObject return_data = json.optJSONObject("return_data");
                if (return_data == null) {
                    return;
                }
                //公告
                JSONArray notice_article = return_data.optJSONArray("notice_article");

                if (notice_article != null) {
                    noticeList = WeatherBean.arrayWeatherBeanFromData(notice_article.toString());
                    // An empty array shows the llt_noinfo placeholder and leaves the adapter's
                    // data as it was.
                    if (noticeList.size() > 0) {
                        findViewById(R.id.llt_noinfo).setVisibility(View.GONE);
                        mNoticeListAdapter.setRefreshData(noticeList);
                    } else {
                        findViewById(R.id.llt_noinfo).setVisibility(View.VISIBLE);
                    }

                }

            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }


}
