/*
 * Shows the user's membership page. Avatar and nickname come from preferences, and a request sent
 * on every resume fills the rank text, the reward text and a two-column grid of member levels.
 * onCreate must run initView before setData, because the adapter is built on the list that
 * initView creates. The handler later refills that same list in place and notifies the adapter. A
 * progress dialog is shown with each request and dismissed when reply -41 arrives.
 */
package com.sellenex.yue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.yijiamen.R;
import com.sellenex.yue.adapter.HuiYuanRecyclerViewAdapter;
import com.sellenex.yue.bean.HuiYuanBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HuiYuanActivity extends AppCompatActivity implements HuiYuanRecyclerViewAdapter.ItemClick {

    private Context mContext;
    private TextView mViewName;
    private TextView mViewXiangQing;
    private RecyclerView mViewList;
    private TextView mViewJiZhi;
    private HuiYuanRecyclerViewAdapter mAdapter;
    private List<HuiYuanBean.ReturnDataBean.MemberLevelBean> mList;
    private ImageView mViewTouXiang;
    private ImageOptions mOptions;
    private MyDialog mMyDialog;
    private ImageView mFinsh;
    private Gson mGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hui_yuan);
        mContext = this;
        // The placeholder and the failure image are the same drawable; RGB_565 decodes the avatar
        // at half the memory of ARGB_8888 and drops alpha.
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)
                .setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setIgnoreGif(true).build();
        mMyDialog = DialogUtils.GetDialog(mContext);
        mGson = new Gson();
        initView();
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String avatar = SharedPreUtils.getString("avatar", "", mContext);
        x.image().bind(mViewTouXiang, avatar, mOptions);
        String nick_name = SharedPreUtils.getString("nick_name", "", mContext);
        mViewName.setText(nick_name);
        // Runs on every resume, including the first one after onCreate, so returning to the screen
        // reloads the levels.
        xutils();
        mMyDialog.show();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // -41 is the code that xutils passes to Futil.xutils together with this handler.
            if (msg.what == -41) {
                mMyDialog.dismiss();
                JSONObject object = (JSONObject) msg.obj;
                // The reply is reparsed from its string form; a reply without return_data would
                // make the calls below throw.
                HuiYuanBean huiYuanBean = mGson.fromJson(object.toString(), HuiYuanBean.class);
                HuiYuanBean.ReturnDataBean return_data = huiYuanBean.getReturn_data();
                String rank = return_data.getRank();
                mViewXiangQing.setText(rank);
                String member_reward = return_data.getMember_reward();
                mViewJiZhi.setText(member_reward);
                List<HuiYuanBean.ReturnDataBean.MemberLevelBean> member_level = return_data.getMember_level();
                // Every level starts unselected, whatever the server sent.
                for (int i = 0; i < member_level.size(); i++) {
                    member_level.get(i).setSelect(false);
                }
                // Clearing first keeps each reply, one per return to the screen, from appending
                // the levels a second time.
                mList.clear();
                mList.addAll(member_level);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    public void xutils() {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "user", "home");
        // Missing preferences are sent as empty strings.
        map.put("user_id", SharedPreUtils.getString("member_id", "", mContext));
        map.put("session_key", SharedPreUtils.getString("session_key", "", mContext));
        Futil.xutils(Command.TextUrl, map, mHandler, -41);
    }

    private void setData() {
        mAdapter = new HuiYuanRecyclerViewAdapter(mContext, mList, this);
        mViewList.setAdapter(mAdapter);
        mViewList.setNestedScrollingEnabled(false);
        // Two spans put the levels in two columns; for example, five levels fill three rows, with
        // the last row half empty.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setAutoMeasureEnabled(true);
        mViewList.setLayoutManager(gridLayoutManager);
    }

    private void initView() {
        // setData hands this list to the adapter, so it must exist before setData runs.
        mList = new ArrayList<>();
        mViewTouXiang = getViewById(R.id.img_icon);
        mViewName = getViewById(R.id.tv_name);
        mViewXiangQing = getViewById(R.id.xiangqing);
        mViewList = getViewById(R.id.rcl_xuan);
        mViewJiZhi = getViewById(R.id.tv_jizhi);
        mFinsh = getViewById(io.rong.callkit.R.id.back);

        mFinsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HuiYuanActivity.this.finish();
            }
        });
        getViewById(R.id.buttn_sheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Unchecked cast: the type of the caller's variable chooses T, so a view of another type fails
     * with ClassCastException at the assignment.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void clickPos(int position) {
        // position indexes mList, the same list the adapter displays.
        ToastUtil.show(mList.get(position).getName());
    }
}
