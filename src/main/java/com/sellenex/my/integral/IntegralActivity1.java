/*
 * Runs the points screen: it loads points data into a RecyclerView adapter, runs the "sign_on"
 * request chain, and opens a share sheet. Every server reply and adapter request comes back
 * through mHandler, keyed by msg.what. -44 fills the list, -9996 starts the token, qiandao, -43
 * chain, which reloads the data on success, -9997 builds the share sheet from mReturn_data, and
 * -9998 only redraws. mHandler is also handed to the adapter, so messages can start from either
 * side. The order in onCreate matters: views are found first, then the adapter is built, then the
 * first data request is sent.
 */
package com.sellenex.my.integral;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.my.integral.bean.InregralA;
import com.sellenex.my.integral.bean.JiFenBean;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.yijiamen.R;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的积分1
 */
public class IntegralActivity1 extends AppCompatActivity implements View.OnClickListener {


    private RecyclerView mRecyView;
    private ImageView mBack;
    private List<InregralA> mInregralAs;
    /**
     * The same instance goes to the adapter in initData, and -44 replaces its contents in place,
     * so the adapter keeps seeing this list and never needs a new one.
     */
    private List<JiFenBean.ReturnDataBean.ExchangeBean> mInregralBs;
    private LinearLayoutManager mLayout;
    private Context mContext;
    private IntegralRecyclerViewAdapter mAdapter;
    /**
     * A new dialog is built on each -9997 message. Every share button bound in share() dismisses
     * it before sharing.
     */
    private Dialog selectDialog;


    /**
     * The wait dialog is shown at -9996. It is dismissed at -43, on a token state other than "1"
     * or "4", or when qiandao finds no network.
     */
    private MyDialog mMyDialog;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity.
     * Futil.xutils and Encrypt.GetSaveToken receive this handler and a what code, and their
     * replies arrive here with a JSONObject in msg.obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // State "1" gives a save_token that is used for exactly one sign-in request. State
                // "4" asks for a new token, and there is no retry limit. Any other state closes
                // the wait dialog and shows the reply's message.
                case -10000: // save_token 返回
                    JSONObject obj = (JSONObject) msg.obj;
                    String status = obj.optString("state");
                    if (status.equals("1")) {
                        //成功
                        JSONObject data = obj.optJSONObject("return_data");
                        String save_token = data.optString("save_token");
                        qiandao(save_token);
                    } else if (status.equals("4")) {
                        getSave();
                    } else {
                        mMyDialog.dismiss();
                        ToastUtil.show(obj.optString("return_data"));
                    }

                    break;
                // The whole reply is parsed into JiFenBean. Only state 1 changes anything:
                // return_data is kept here, because -9997 reads it later, and it is also given to
                // the adapter. Then the exchange list is swapped in. Any other state leaves the
                // screen as it was.
                case -44: { // get SUCCESS
                    JSONObject reply = (JSONObject) msg.obj;
                    JiFenBean jiFenBean = JiFenBean.objectFromData(reply.toString());
                    if (jiFenBean.getState() == 1) {
                        mReturn_data = jiFenBean.getReturn_data();
                        mAdapter.setReturnDataBean(mReturn_data);
                        List<JiFenBean.ReturnDataBean.ExchangeBean> exchange = mReturn_data.getExchange();
                        mInregralBs.clear();
                        mInregralBs.addAll(exchange);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                // This is the reply to qiandao. The wait dialog is dismissed before any branch
                // runs, so in state 4 the new token round from getSave runs with the dialog
                // already closed.
                case -43: { // post SUCCESS
                    mMyDialog.dismiss();
                    JSONObject reply = (JSONObject) msg.obj;
                    String state = reply.optString("state");
                    // getString throws JSONException when the key is absent. In that case
                    // return_data stays null and is passed to the toast as null.
                    String return_data = null;
                    if (state.equals("1")) { //签到成功了
                        try {
                            return_data = reply.getString("return_data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ToastUtil.show(return_data);
                        // After a successful "sign_on", xutils asks for the points data again, so
                        // the adapter gets fresh data through -44.
                        xutils();
                    } else if (state.equals("4")) {
                        getSave();
                    } else {
                        try {
                            return_data = reply.getString("return_data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ToastUtil.show(return_data);
                    }
                    break;
                }
                // Builds a bottom share sheet that cannot be cancelled with the back key. It reads
                // mReturn_data, so it needs a successful -44 first; until then mReturn_data is
                // null.
                case -9997: {
                    selectDialog = new Dialog(IntegralActivity1.this, R.style.pn_dialog);
                    selectDialog.setCancelable(false);
                    selectDialog.setContentView(R.layout.my_integral_share);
                    Window window = selectDialog.getWindow();
                    window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
                    WindowManager.LayoutParams lp = window.getAttributes();
                    // Setting the width to the screen width in pixels makes the sheet span the
                    // whole bottom edge.
                    lp.width = getResources().getDisplayMetrics().widthPixels;
                    window.setAttributes(lp);
                    quxiao = (TextView) selectDialog.findViewById(R.id.quxiao);
                    quxiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectDialog.dismiss();
                        }
                    });

                    JiFenBean.ReturnDataBean.ShareTaskBean share_task = mReturn_data.getShare_task();
                    //------------------------分享----------------------
                    share_content = share_task.getShare_content();
                    share_url = share_task.getShare_url();
                    share_title = share_task.getShare_title();
                    share_images = share_task.getShare_images();

                    // TextUtils.isEmpty is true for null as well as "", so a null title or content
                    // becomes "". The url and images are passed on as received.
                    if (TextUtils.isEmpty(share_content))
                        share_content = "";
                    if (TextUtils.isEmpty(share_title))
                        share_title = "";


                    // share() looks up the buttons in the dialog, so it must run after
                    // setContentView. Its listeners read the share_* fields only when clicked, not
                    // when bound.
                    share();
                    selectDialog.show();
                    break;
                }
                // Only redraws the rows from data the adapter already holds; nothing is requested.
                case -9998:
                    mAdapter.notifyDataSetChanged();
                    break;
                // Starts the sign-in chain: a token (-10000), then qiandao, then -43, which closes
                // this dialog; a failed token or no network closes it too.
                case -9996:
                    getSave();
                    mMyDialog.show();
                    break;

            }
        }
    };


    //-------------分享---------------------------

    private TextView quxiao;
    private Activity context;
    /**
     * Obtained in onCreate and used only to forward activity results.
     */
    private UMShareAPI mShareAPI = null;

    private String share_content;
    private String share_url;
    private String share_title;
    private String share_images;

    /**
     * Each callback toasts the platform name together with the outcome.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Toast.makeText(IntegralActivity1.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(IntegralActivity1.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(IntegralActivity1.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * This stays null until the first -44 with state 1. initData passes it to the adapter while it
     * is still null, and -44 later delivers it through setReturnDataBean.
     */
    private JiFenBean.ReturnDataBean mReturn_data;
    private JiFenBean.ReturnDataBean mReturnDataBean;

    /**
     * mInregralBs must exist before initData hands it to the adapter, and initView must run first
     * because initData uses mRecyView. xutils comes last, so the adapter exists when -44 arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_integral_main1);
        mContext = this;
        context = this;
        mMyDialog = DialogUtils.GetDialog(mContext);
        mMyDialog.setDText("请稍等...");


        mShareAPI = UMShareAPI.get(this);


        mInregralAs = new ArrayList<>();
        mInregralBs = new ArrayList<>();
        initView();
        initLisener();
        initData();

        xutils();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("auth", "on activity re 2");
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        Log.d("auth", "on activity re 3");
    }

    /**
     * Stores "isJF" as true, sets the platform keys, then binds one click listener per button in
     * selectDialog. Each share button dismisses the sheet and shares title, text and url. The Sina
     * button attaches the bundled logo image; the WeChat, Moments, QQ and QZone buttons attach
     * share_images.
     */
    private void share() {


        SharedPreUtils.putBoolean("isJF", true, mContext);
        //设置微信
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //设置新浪微博
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
        //设置qq
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        selectDialog.findViewById(R.id.app_share_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                /******新浪微博分享 ***********/
                //自定义的图片-----加载网络图片需要用这个new UMImage(context, image)
                PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
                new ShareAction(context)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)//分享内容
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage(context, R.drawable.logo))
                        .share();

            }
        });

        selectDialog.findViewById(R.id.app_share_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                //微信好友 ,联网网络的图片分享
                new ShareAction(context)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage(context, share_images))
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_wx_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                //微信朋友圈 ,联网网络的图片分享
                new ShareAction(context)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage(context, share_images))
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                /*****QQ好友 ***********/
                new ShareAction(context)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage(context, share_images))
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                /*****QQ空间***********/
                new ShareAction(context)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage(context, share_images))
                        .share();
            }
        });

        // This button shares nothing: it shows a message and dismisses the sheet.
        selectDialog.findViewById(R.id.app_share_meilin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Futil.showErrorMessage(context, "开发中");

                selectDialog.dismiss();
            }
        });
    }


    private void initLisener() {
        mBack.setOnClickListener(this);
    }

    /**
     * Sends the info request built from "ml_api", "sign", "info" with the stored member_id and
     * session_key, each "" when unset. The reply is handled at -44.
     */
    public void xutils() {

        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "sign", "info");
        map.put("user_id", SharedPreUtils.getString("member_id", "", mContext));
        map.put("session_key", SharedPreUtils.getString("session_key", "", mContext));
        Futil.xutils(Command.TextUrl, map, mHandler, -44);

    }

    /**
     * The adapter gets both lists, the handler, and mReturn_data, which is still null at this
     * point.
     */
    private void initData() {
        mLayout = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyView.setLayoutManager(mLayout);
        mAdapter = new IntegralRecyclerViewAdapter(mContext, mInregralAs, mInregralBs, mHandler, mReturn_data);
        mRecyView.setAdapter(mAdapter);
        mRecyView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Because i is always 0, state equals dy: a scroll with dy 12 logs
                // "12-----------".
                int i = 0;
                //状态来源于recyclerview滚动事件中的dy
                int state = i + dy;
                android.util.Log.d("hight", state + "-----------");

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    //------------------ 签到Start------------------

    public void getSave() {
        // Requests a save_token for the stored member_id. The reply comes back as -10000, which
        // passes a good token to qiandao.
        String user_id = SharedPreUtils.getString("member_id", "", context);
        Encrypt.GetSaveToken(user_id, mHandler, -10000);
    }

    /**
     * Sends one sign-in request with a single-use save_token and the stored lng1 and lat1, which
     * are "" if unset. Its reply arrives as -43. With no network, the wait dialog closes and a
     * toast is shown.
     */
    public void qiandao(String save_token) {
        // The network is checked before the map is built, so with no connection no request is
        // sent.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> postValue = new HashMap<String, String>();
            Encrypt.setMap(postValue, "ml_api", "sign", "sign_on");
            postValue.put("user_id", SharedPreUtils.getString("member_id", "", context));
            postValue.put("session_key", SharedPreUtils.getString("session_key", "", context));
            postValue.put("save_token", save_token);

            postValue.put("sign[lng]", SharedPreUtils.getString("lng1", "",
                    context));
            postValue.put("sign[lat]", SharedPreUtils.getString("lat1", "",
                    context));
            Futil.xutils(Command.TextUrl, postValue, mHandler, -43);
        } else {
            mMyDialog.dismiss();
            ToastUtil.show("没网络，请检查网络连接...");
        }
    }
    //------------------签到End------------------

    private void initView() {
        mRecyView = (RecyclerView) findViewById(R.id.recyclerview);
        // The back button id comes from io.rong.callkit.R, and onClick compares against that same
        // id.
        mBack = (ImageView) findViewById(io.rong.callkit.R.id.back);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == io.rong.callkit.R.id.back) {
            finish();
        }
    }

}
