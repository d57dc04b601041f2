/*
 * Shows the property-service home page for the user's current community, which is the first row
 * the local CommunitDao returns. The page asks the server for that community's property details
 * and fills in the property name, phone, manager, logo and a rotating list of notice titles. Each
 * network reply comes back through mHandler under its own what code: -242 for property info, -243
 * for invite-share data and -247 for the key-application config, while -1000 is the notice tick
 * the handler posts to itself. The community, mIs_real and the title are reloaded from the DAO
 * when the view is created, when the fragment is unhidden and when the community list returns, and
 * each reload then calls initData. Most feature tiles check mIs_real: "Y" opens the feature, and
 * any other value opens a real-name prompt.
 */
package com.sellenex.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.property_fullBean;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.loginactivity.IdChangeActivity;
import com.sellenex.my.district.CellList;
import com.sellenex.my.setup.TutorialActivity;
import com.sellenex.util.DensityUtil;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.ShareConfig;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StatusBarUtil;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.AutoVerticalScrollTextView;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.LoadPicture;
import com.sellenex.view.MyDialog;
import com.sellenex.wuye.BianMinFuWu1Activity;
import com.sellenex.wuye.JiazhengfuwuActivity;
import com.sellenex.wuye.NoticeDetailActivity;
import com.sellenex.wuye.RepairsActivity;
import com.sellenex.wuye.ShequxinwenActivity;
import com.sellenex.wuye.VisitorPasses;
import com.sellenex.wuye.WeixiufuwuActivity;
import com.sellenex.yijiamen.R;
import com.sellenex.zhineng.activity.ShenQingYaoShiActivity;
import com.sellenex.zhineng.activity.YaoShiLieBiaoActivity;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that the service tiles wired in initClick all share the one
 * onClick switch, keyed by view id.
 */
public class ServiceFragment extends Fragment implements OnClickListener {
    private ImageView mLogo;
    private Context context;
    private MyDialog mMyDialog;
    private TextView mName;
    private TextView mPeople;
    private TextView mPhone;
    private AutoVerticalScrollTextView mAutoTextView;
    /**
     * Index of the notice title on screen. It only grows, and readers take it modulo
     * mRoll_notice.size(); -1 means no notice is shown.
     */
    private int mNoticeIndex;
    /**
     * Null until the first -242 reply and replaced by each later reply. Both the rotation tick and
     * the notice click read it.
     */
    private List<property_fullBean.ReturnDataBean.RollNoticeBean> mRoll_notice;
    private CommunitDao mCommunitDao;
    /**
     * The current community, which is the first row of mCommunitDao.queryAll(). The -247 reply
     * reads its is_real flag.
     */
    private Community community;
    /**
     * Verification flag copied from the current community, where "Y" means verified. While it is
     * null or empty, onClick returns at once and every tile does nothing.
     */
    private String mIs_real;
    CommunitDao Cdao;
    private TextView mTitle_tv;
    /**
     * A new sheet is built on each successful -243 reply. The listeners set in share() refer to
     * this field.
     */
    private Dialog selectDialog;
    /**
     * These four fields hold the last -243 reply and are read when a share button is tapped, not
     * when the dialog opens.
     */
    private String share_title;
    private String share_content;
    private String share_images;
    private String share_url;

    /**
     * A separate DAO built in onCreateView with new. getIsShowData is the only method that reads
     * it, and it calls getCalls, while the other paths use the singleton mCommunitDao.
     */
    private CommunitDao mDao;
    /**
     * Delivers server replies and the notice tick on the Looper of the thread that builds the
     * fragment. Futil.xutils posts each reply here under the what code it was given. For -242 the
     * reply is read through msg.obj.toString(), and for -243 and -247 msg.obj is cast to
     * JSONObject.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -242) {
                // The reply's state field is not checked here. The whole payload goes to
                // property_fullBean.objectFromData.
                property_fullBean property_full = property_fullBean.objectFromData(msg.obj.toString());

                //用于名字的填充
                mPhone.setText("电话:" + property_full.getReturn_data().getProperty_telephone());
                mName.setText(property_full.getReturn_data().getProperty_full_name());
                mPeople.setText("物业管家:" + property_full.getReturn_data().getManager());
                // The logo is loaded into mLogo twice. The Glide request shows bg_head while
                // loading and on failure, and it keeps both source and resized copies in the disk
                // cache.
                LoadPicture.GlideCache(context,property_full.getReturn_data().getProperty_logo(),mLogo);
                Glide.with(context).load(property_full.getReturn_data().getProperty_logo())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontTransform()
                        .placeholder(R.drawable.bg_head)
                        .error(R.drawable.bg_head)
                        .fitCenter()
                        .into(mLogo);
                // size() is called right away, so the reply must carry a notice list, even if it
                // is empty.
                mRoll_notice = property_full.getReturn_data().getRoll_notice();
                if (mRoll_notice.size() > 0) {
                    mNoticeIndex = 0;
                    // Starts at entry 0, since 0 % size is 0.
                    mAutoTextView.setText(mRoll_notice.get(mNoticeIndex % mRoll_notice.size()).getArticle_title());
                    if (mRoll_notice.size() > 1) {
                        // The first rotation step comes 3000 ms after the first title is shown. A
                        // tick still pending from an earlier reply is dropped, so one chain runs.
                        mHandler.removeMessages(-1000);
                        mHandler.sendEmptyMessageDelayed(-1000, 3000);
                    } else {
                        mHandler.removeMessages(-1000);
                    }
                } else {
                    // -1 marks "no notice shown". The click listener on mAutoTextView checks
                    // mNoticeIndex >= 0 and does nothing in that case.
                    mNoticeIndex = -1;
                    mAutoTextView.setText("");
                    mHandler.removeMessages(-1000);
                }


                // Closes the loading dialog that initData opened before sending the request.
                mMyDialog.dismiss();
            } else if (msg.what == -1000) {//滚动公告

                // Index wraps with modulo. With 3 notices, mNoticeIndex 4 shows entry 4 % 3 = 1. A tick
                // that arrives after the list has become empty does not reschedule itself, so the
                // rotation stops.
                if (mRoll_notice.size() > 0) {
                    mNoticeIndex++;
                    mAutoTextView.setText(mRoll_notice.get(mNoticeIndex % mRoll_notice.size()).getArticle_title());
                    // Each tick schedules the next one, so one chain runs every 3000 ms. It stops
                    // only when removeMessages(-1000) is called on a new reply or in
                    // onDestroyView.
                    mHandler.sendEmptyMessageDelayed(-1000, 3000);
                }
            } else if (msg.what == -243) {
                JSONObject json = (JSONObject) msg.obj;
                // The dialog is dismissed before parsing, so it also closes when the state is not
                // "1" or a JSONException is thrown.
                mMyDialog.dismiss();
                try {
                    // State "1" marks a successful share-data reply, and any other value only
                    // shows the error toast.
                    if (json.getString("state").equals("1")) {
                        JSONObject jsonObject = json.getJSONObject("return_data");
                        share_title = jsonObject.getString("title");
                        share_content = jsonObject.getString("content");
                        share_images = jsonObject.getString("images");
                        share_url = jsonObject.getString("url");
                        // Uses the pn_dialog style and blocks back and outside-touch cancel. The
                        // sheet closes only through quxiao or through the share buttons that
                        // dismiss it.
                        selectDialog = new android.app.Dialog(getActivity(),
                                R.style.pn_dialog);
                        selectDialog.setCanceledOnTouchOutside(false);
                        selectDialog.setCancelable(false);
                        selectDialog.setContentView(R.layout.my_integral_share);
                        Window window = selectDialog.getWindow();
                        // 设置dialog的宽度匹配屏幕
                        DisplayMetrics d = getResources().getDisplayMetrics(); // 获取屏幕尺寸
                        // Stretches the sheet to the full screen width in pixels and pins it to
                        // the bottom edge.
                        window.getAttributes().width = d.widthPixels;
                        window.setGravity(Gravity.BOTTOM);
                        TextView quxiao = (TextView) selectDialog.findViewById(R.id.quxiao);
                        quxiao.setOnClickListener(new OnClickListener() {

                            public void onClick(View v) {

                                selectDialog.dismiss();
                            }

                        });
                        // Must run after setContentView, because share() finds its buttons inside
                        // selectDialog's content.
                        share();
                        selectDialog.show();
                    } else {

                        ToastUtil.show("请求服务异常,请稍后再试...");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -247) {
                // Reply to getIsShowData. That method does not show mMyDialog, but the reply still
                // dismisses it.
                JSONObject jsonObject = (JSONObject) msg.obj;
                Log.e("#########", "kk=" + jsonObject.toString());
                mMyDialog.dismiss();
                try {
                    // When the state is not "1", nothing opens and no toast is shown.
                    if (jsonObject.getString("state").equals("1")) {
                        JSONObject returnDataObject = jsonObject.getJSONObject("return_data");
                        String apply_show_type = returnDataObject.getString("apply_show_type");
                        // apply_show_type "2" means the user must be verified before a key request
                        // opens. Any other value opens ShenQingYaoShiActivity directly.
                        if (apply_show_type.equals("2")) {//需要审核的情况
                            // This reads the community field, which onCreateView, onHiddenChanged
                            // and onActivityResult set. When no community was loaded, nothing happens.
                            if (community != null) {
                                if (community.getIs_real().equals("Y")) {//Y表示审核通过
                                    Intent intent = new Intent(context, ShenQingYaoShiActivity.class);
                                    startActivity(intent);
                                } else ToastUtil.show("暂未审核通过，不能申请更多钥匙");
                            }
                        } else {
                            Intent intent = new Intent(context, ShenQingYaoShiActivity.class);
                            startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        ;
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment's context is kept for the handler, the dialogs and the click listeners, all
        // of which run after onCreateView.
        context = getContext();
        mDao = new CommunitDao(context);
        View view = inflater.inflate(R.layout.fragment_service, container, false);

        initView(view);
        // The singleton DAO that this fragment uses for queryAll and for getCalls in onClick and
        // initselectvillage.
        mCommunitDao = CommunitDao.getInstance(getContext());
        if (mCommunitDao != null) {
            try {
                List<Community> calls = mCommunitDao.queryAll();
                // Only the first row counts as the current community. With no rows, community and
                // mIs_real stay null and every tile stays inert.
                if (calls!=null&&calls.size() > 0) {
                    community = calls.get(0);
                    mIs_real = community.getIs_real();
                    mTitle_tv.setText(community.getCommunity_name());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        // Must exist before initData, which calls show() on it. initView must also run first,
        // because the -242 reply writes into those views.
        mMyDialog = DialogUtils.GetDialog(context);
        mMyDialog.setCanceledOnTouchOutside(false);
        initData();
        initClick(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Cdao = new CommunitDao(context);
        // Colours the status bar each time the page resumes, and does the same in onHiddenChanged
        // when the page is shown again.
        StatusBarUtil.setStatusBarBackground_V21(getActivity(), Color.parseColor("#007AFF"));
        StatusBarUtil.setStatusBarBlackMode(getActivity().getWindow(), false);
    }

    /**
     * The service tiles all go to this.onClick. The tutorial and key buttons get their own
     * listeners, and title_tv gets a listener that does nothing.
     */
    private void initClick(View view) {
        view.findViewById(R.id.fktx).setOnClickListener(this);
        view.findViewById(R.id.mjys).setOnClickListener(this);
        view.findViewById(R.id.xqxw).setOnClickListener(this);
        view.findViewById(R.id.mjjc).setOnClickListener(this);
        view.findViewById(R.id.bsbx).setOnClickListener(this);
        view.findViewById(R.id.appxz).setOnClickListener(this);
        view.findViewById(R.id.yqjr).setOnClickListener(this);//邀请好友
        view.findViewById(R.id.wdfw).setOnClickListener(this);
        view.findViewById(R.id.jzbj).setOnClickListener(this);
        view.findViewById(R.id.jdwx).setOnClickListener(this);
        view.findViewById(R.id.ywxh).setOnClickListener(this);
        view.findViewById(R.id.fjkd).setOnClickListener(this);
        view.findViewById(R.id.wyf).setOnClickListener(this);
        view.findViewById(R.id.sf).setOnClickListener(this);
        view.findViewById(R.id.rqf).setOnClickListener(this);
        view.findViewById(R.id.ppcx).setOnClickListener(this);
        view.findViewById(R.id.notice_tutorial).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {//教程
                startActivity(new Intent(getActivity(), TutorialActivity.class));
            }
        });
        view.findViewById(R.id.notice_key).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {//钥匙申请
                // The decision is made in the -247 reply, which either opens the key-request
                // screen or checks verification first.
                getIsShowData();
            }
        });
        view.findViewById(R.id.title_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusBarUtil.setStatusBarBackground_V21(getActivity(), Color.parseColor("#007AFF"));
            StatusBarUtil.setStatusBarBlackMode(getActivity().getWindow(), false);
        }
        if (!hidden && mCommunitDao != null) {
            try {
                List<Community> calls = mCommunitDao.queryAll();
                if (calls!=null&&calls.size() > 0) {
                    community = calls.get(0);
                    mIs_real = community.getIs_real();
                    mTitle_tv.setText(community.getCommunity_name());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

            initData();
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the last-fetched community id so that a newly created view fetches the property
        // data again instead of returning early in initData; its reply starts the notice rotation
        // that is stopped here.
        ShareConfig.mCommunityId = "";
        // Drops any pending notice tick so the chain does not keep posting after the view is gone.
        mHandler.removeMessages(-1000);
        super.onDestroyView();
    }

    /**
     * Needs a network connection and at least one stored community, and shows a toast when either
     * is missing. The request carries an action triple set by Encrypt.setMap, plus the user id and
     * session key from preferences, which are empty strings when absent.
     */
    private void initData() {
        if (Futil.isNetworkConnected()) {
            List<Community> communities = null;
            try {
                // A SQLException leaves communities null, which leads to the "no community" toast.
                communities = mCommunitDao.queryAll();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (communities!=null&&communities.size() > 0) {
                Community community = communities.get(0);

                HashMap<String, String> map = new HashMap<String, String>();
                Encrypt.setMap(map, "ml_api", "property", "intro");
                String member_id = SharedPreUtils.getString("member_id", "", context);
                map.put("user_id", member_id);
                String session_key = SharedPreUtils.getString("session_key", "", context);
                map.put("session_key", session_key);

                String community_id = community.getCommunity_id();
                // ShareConfig.mCommunityId holds the community id that was last requested. With
                // community "12" already fetched, a second call for "12" returns here without a
                // request and without the loading dialog. A switch to "15" records "15" and sends.
                if (!ShareConfig.mCommunityId.equals(community_id)) {
                    ShareConfig.mCommunityId = community_id;
                    map.put("community_id", community_id);
                } else {
                    return;
                }

                // The property and city ids are added only after the duplicate check, so the early
                // return sends nothing.
                String property_id = community.getProperty_id();
                map.put("property_id", property_id);
                String city_id = community.getCity_id();
                map.put("city_id", city_id);
                LogG.V(map.toString());
                // The reply comes back as what -242. The dialog is shown after the request is
                // dispatched.
                Futil.xutils(Command.TextUrl, map, mHandler, -242);
                mMyDialog.show();
            } else {
                ToastUtil.show("未添加小区");
            }
        } else {
            ToastUtil.show("无网络");
        }
    }

    private void initView(View view) {
        RelativeLayout noticeRlt = (RelativeLayout) view.findViewById(io.rong.imkit.R.id.title);
        mTitle_tv = ((TextView) view.findViewById(R.id.title_tv));
        mPhone = ((TextView) view.findViewById(R.id.tv_Business_Hours));
        mName = ((TextView) view.findViewById(R.id.tv_property_name));
        mPeople = ((TextView) view.findViewById(R.id.tv_address));
        mLogo = ((ImageView) view.findViewById(R.id.img_logo));
        // On API 21 and above, the logo is clipped to a rounded rectangle with a 10 dp radius,
        // converted to pixels through DensityUtil.
        if (Build.VERSION.SDK_INT >= 21) {
            mLogo.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                                DensityUtil.dip2px(context, 10));
                    }
                }
            });
            mLogo.setClipToOutline(true);
        }
        mAutoTextView = (AutoVerticalScrollTextView) view.findViewById(R.id.tv_notice_content);
        mAutoTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the notice whose title is on screen. For example, with 2 notices and
                // mNoticeIndex 5, entry 5 % 2 = 1 is opened, with its article_id passed as an
                // extra.
                if (mNoticeIndex>=0 && mRoll_notice != null && mRoll_notice.size() > 0){//有公告时才跳转
                    property_fullBean.ReturnDataBean.RollNoticeBean rollNoticeBean = mRoll_notice.get(mNoticeIndex % mRoll_notice.size());
                    Intent intent=new Intent(context, NoticeDetailActivity.class);
                    intent.putExtra("article_id",rollNoticeBean.getArticle_id());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // mIs_real is empty until a community has been loaded, so every tile is ignored before
        // then.
        if (TextUtils.isEmpty(mIs_real)) {
            return;
        }
        switch (v.getId()) {
            case R.id.fktx://访客通行
                // "Y" opens the feature, and any other value shows the real-name prompt. The tiles
                // that follow use the same pattern.
                if (mIs_real.equals("Y")) {
                    context.startActivity(new Intent(context, VisitorPasses.class));
                } else initselectvillage();
                break;
            case R.id.mjys://门禁钥匙
                if (mIs_real.equals("Y")) {
                    Intent intent = new Intent(context, YaoShiLieBiaoActivity.class);
                    intent.putExtra("tag", "N");
                    startActivity(intent);
                } else initselectvillage();
                break;
            case R.id.xqxw://社区新闻
                try {
                    // Passes the first getCalls row's community and property ids as extras. This
                    // tile does not check verification, and a SQLException shows a toast.
                    startActivity(new Intent(context, ShequxinwenActivity.class)
                            .putExtra("community_id", mCommunitDao.getCalls().get(0).getCommunity_id())
                            .putExtra("property_id", mCommunitDao.getCalls().get(0).getProperty_id()));
                } catch (SQLException e) {
                    ToastUtil.show("未选择有效小区");
                }
                break;
            case R.id.mjjc://门禁监控 开发中
                ToastUtil.show("稍后发布");
                break;
            case R.id.bsbx://报修保养
                if (mIs_real.equals("Y")) {
                    context.startActivity(new Intent(context, RepairsActivity.class));
                } else initselectvillage();
                break;
            case R.id.appxz://APP下载
                ToastUtil.show("稍后发布");
                break;
            case R.id.yqjr://邀请好友
                getShareData();
                break;
            case R.id.wdfw://我的房屋
                try {
                    if (mCommunitDao.queryAll().size() > 0) {
                        // Request code 100 is the one onActivityResult checks before it reloads
                        // the community.
                        startActivityForResult(new Intent(context, CellList.class).putExtra("flag", "1"), 100);
                    } else {
                        ToastUtil.show("暂未添加小区");
                    }
                } catch (SQLException e) {
                    ToastUtil.show("小区数据异常,请重启App");
                }
                break;
            case R.id.jzbj://家政服务
                if (mIs_real.equals("Y")) {
                    startActivity(new Intent(context, JiazhengfuwuActivity.class));
                } else initselectvillage();
                break;
            case R.id.jdwx://家电维修
                if (mIs_real.equals("Y")) {
                    startActivity(new Intent(context, WeixiufuwuActivity.class));
                } else initselectvillage();
                break;
            case R.id.ywxh://便民服务
                if (mIs_real.equals("Y")) {
                    startActivity(new Intent(context, BianMinFuWu1Activity.class));
                } else initselectvillage();
                break;
            case R.id.fjkd://快递服务
                ToastUtil.show("敬请期待");
                break;
            case R.id.wyf://物业费
                if (!mIs_real.equals("Y")) {
                    initselectvillage();
                }
                break;
            case R.id.sf://水费
                if (!mIs_real.equals("Y")) {
                    initselectvillage();
                }
                break;
            case R.id.rqf://燃气费
                if (!mIs_real.equals("Y")) {
                    initselectvillage();
                }
                break;
            case R.id.ppcx://品牌查询
                if (mIs_real.equals("Y")) {

                } else {
                    initselectvillage();
                }

                break;
        }
    }

    /**
     * Takes the community id from mDao.getCalls() and asks the server for that community's config,
     * with the reply coming back as -247. A failed query or an empty list shows the
     * select-community toast and sends nothing.
     */
    private void getIsShowData() {
        if (Futil.isNetworkConnected()) {
            if (mDao != null) {
                List<Community> communities = null;
                try {
                    communities = mDao.getCalls();
                } catch (SQLException e) {
                    e.printStackTrace();
                    ToastUtil.show("请选择小区");
                    return;
                }
                String community_id;
                if (communities!=null&&communities.size() > 0) {
                    community_id = communities.get(0).getCommunity_id();
                } else {
                    ToastUtil.show("请选择小区");
                    return;
                }

                HashMap<String, String> map = new HashMap<>();
                map.put("m", "ml_api");
                map.put("f", "community");
                map.put("a", "community_config");
                map.put("community_id", community_id);
                map.put("app_id", "YOUR_APP_ID");
                map.put("app_secret", "YOUR_APP_SECRET");
                // The access token is derived by Encrypt from the same m/f/a values placed in the
                // map above.
                String access_token = Encrypt.getString("ml_api", "community", "community_config");
                map.put("access_token",access_token);
                Futil.xutils(Command.TextUrl, map, mHandler, -247);
            } else {
                ToastUtil.show("请选择小区");
            }

        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * 点击邀请好友,获取邀请好友的数据
     */
    public void getShareData() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "share", "share_reg");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            Futil.addCityIdAndCommCommunityID(map,context,false);
            map.toString();
            Futil.xutils(Command.TextUrl, map, mHandler, -243);

            mMyDialog.show();
        } else {
            ToastUtil.show("请检查网络连接");
        }
    }
    /**
     * Shows a toast naming the platform when a share succeeds, fails or is cancelled.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(),
                    platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(),
                    platform + " 分享取消了", Toast.LENGTH_SHORT)
                    .show();
        }
    };
    /**
     * Wires the share buttons inside selectDialog. Each one builds a ShareAction from the last
     * share_* values, with one of the five platforms and umShareListener as its callback. The
     * first button leaves the sheet open, the other four dismiss it first, and the last button
     * only shows a message and closes it.
     */
    private void share() {
        selectDialog.findViewById(R.id.app_share_sina).setOnClickListener(new OnClickListener() {//微博分享

            @Override
            public void onClick(View v) {
                PlatformConfig.setSinaWeibo("", "");
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(
                                new UMImage(getActivity(),
                                        share_images)).share();
            }

        });
        selectDialog.findViewById(R.id.app_share_wx).setOnClickListener(new OnClickListener() {//微信分享
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(
                                new UMImage(getActivity(),
                                        share_images)).share();
            }
        });
        selectDialog.findViewById(R.id.app_share_wx_circle).setOnClickListener(new OnClickListener() {//朋友圈分享
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(
                                new UMImage(getActivity(),
                                        share_images)).share();
            }
        });
        selectDialog.findViewById(R.id.app_share_qq).setOnClickListener(new OnClickListener() {//qq 分享
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
               new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(
                                new UMImage(context,
                                        share_images)).share();
            }
        });
        selectDialog.findViewById(R.id.app_share_qzone).setOnClickListener(new OnClickListener() {//qq 分享空间
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(
                                new UMImage(context,
                                        share_images)).share();
            }
        });
        selectDialog.findViewById(R.id.app_share_meilin).setOnClickListener(new OnClickListener() {//美邻

            @Override
            public void onClick(View v) {
                Futil.showErrorMessage(context, "开发中");
                selectDialog.dismiss();
            }
        });
    }


    @Override
    public void onPause() {
        if (mMyDialog.isShowing()) {
            mMyDialog.dismiss();
        }
        super.onPause();
    }

    /**
     * 选择小区
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && mCommunitDao != null) {//选择小区以后返回
            try {
                List<Community> calls = mCommunitDao.queryAll();
                if (calls!=null&&calls.size() > 0) {
                    community = calls.get(0);
                    mIs_real = community.getIs_real();
                    mTitle_tv.setText(community.getCommunity_name());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

            initData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 提示框
     */
    private void initselectvillage() {
        if (context==null)
            return;
        final Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
        Adialogexit.setCanceledOnTouchOutside(true);
        Adialogexit.setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong, null);
        view.setBackgroundColor(0x99999999);
        Adialogexit.setContentView(view);
        WindowManager.LayoutParams parms = Adialogexit.getWindow().getAttributes();
        TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        TextView tv_njoinvillage = (TextView) view.findViewById(R.id.tv_njoinvillage);
        tv_exit.setText("知道了");
        tv_njoinvillage.setText("去认证");

        tv_exit.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Adialogexit.dismiss();
            }
        });
        tv_njoinvillage.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // A missing preference counts as "N", so the community data is copied and
                // IdChangeActivity is opened.
                String is_true_name = SharedPreUtils.getString("is_true_name", "N", context);
                if (is_true_name.equals("N")){
                    List<Community> communities = null;
                    try {
                        // A SQLException is swallowed and communities stays null, so no preference
                        // is written and the dialog only closes.
                        communities = mCommunitDao.getCalls();
                    } catch (SQLException e) {

                    }
                    if (communities!=null&&communities.size()>0){
                        Community community = communities.get(0);
                        /***
                         * 切换小区
                         */
                        SharedPreUtils.putString("isBack", "y", context);
                        SharedPreUtils.putString("citys", community.getCity_name(), context);//城市显示
                        SharedPreUtils.putString("homes", community.getCommunity_name(), context);//小区显示
                        SharedPreUtils.putString("city_ids", community.getCity_id(), context); //城市id
                        SharedPreUtils.putString("city_id", community.getCity_id(), context); //城市id
                        SharedPreUtils.putString("home_ids", community.getCommunity_id(), context);//小区id
                        SharedPreUtils.putString("Village_id", community.getCommunity_id(), context);//小区id
                        SharedPreUtils.putString("mycommunity_ids", community.getMycommunity_id(), context);//mycommunity_ids小区id
                        SharedPreUtils.putString("verify_type", community.getVerify_type(), context);//认证类型
                        SharedPreUtils.putString("cityNmamw", community.getCity_name(), context);//城市名字
                        SharedPreUtils.putString("VillageName", community.getCommunity_name(), context);//小区名字
                        SharedPreUtils.putString("certification_tips", community.getCertification_tips(), context);//文字 认证提示
                        SharedPreUtils.putString("certification_level", community.getCertification_level(), context);
                        String room_id = community.getRoom_id();
                        context.startActivity(new Intent(context, IdChangeActivity.class));
                    }
                }
                Adialogexit.dismiss();
            }
        });

        TextView villagename = (TextView) view.findViewById(R.id.tv_villagename);
        villagename.setText("只有通过实名认证才能使用此功能");


        ImageView dialogicon = (ImageView) view.findViewById(R.id.iv_dilaog_icon);
        dialogicon.setImageResource(R.drawable.dialog_icon);
        dialogicon.setVisibility(View.VISIBLE);

        // Casts context to Activity. The dialog window is then sized to wrap its content and the
        // attributes are written back before show().
        WindowManager m= ((Activity) context).getWindowManager();
        Display d =m.getDefaultDisplay();
        parms.width = WindowManager.LayoutParams.WRAP_CONTENT;
        parms.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Adialogexit.getWindow().setAttributes(parms);
        Adialogexit.show();
    }
}
