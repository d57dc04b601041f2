/*
 * Decides where the app goes at launch. On a first run it shows a privacy consent dialog, and only
 * after the user confirms does it set up the crash, chat, map, location and push SDKs. After that
 * it either waits 700 ms and routes the user, or shows a carousel of stored ads with a countdown.
 * Routing reads the "wel" flag in the "onstart" preferences together with the stored member_id and
 * chat_pwd. First-time users go to WelcomeActivity, users without a member_id go to
 * RegistActivity1, and others connect to RongIM and reach HomeActivity. The canTiao field is
 * shared by the countdown, the banner click, the delayed message and the delayed runnable so that
 * only one of them navigates.
 */
package com.sellenex.yijiamen;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sellenex.bean.ADBean;
import com.sellenex.control.Action;
import com.sellenex.control.CountdownView;
import com.sellenex.discovery.shopping.IntegralMall;
import com.sellenex.discovery.shopping.OrganicFood;
import com.sellenex.discovery.shopping.Store;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.lly.LlyVipDetailActivity;
import com.sellenex.loginactivity.RegistActivity1;
import com.sellenex.message.CallDoorMessage;
import com.sellenex.my.collection.CommodityOrder;
import com.sellenex.my.setup.PlayVideoActivityTwo;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.view.ProtocolPrivacyDialog;
import com.sellenex.wuye.BillDetailActivity;
import com.sellenex.wuye.NoticeDetailActivity;
import com.sellenex.wuye.RepairInfoActivity1;
import com.sellenex.xutlstools.httptools.AppcationHome;
import com.sellenex.yunchart.logoin.LogoutHelper;
import com.sellenex.yunchart.message.ContactNotificationMessageProvider;
import com.sellenex.yunchart.message.TestMessage;
import com.sellenex.yunchart.ovactivity.FriRequestActivity;
import com.sellenex.yunchart.ovactivity.GuanZhu2Activity;
import com.sellenex.yunchart.utils.SealAppContext;
import com.tencent.bugly.crashreport.CrashReport;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.RealTimeLocationMessageProvider;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**弹窗后执行的启动页面,页面头部添加轮播图,设置延迟圈数显示倒计时*/

public class OnStartActivity extends BaseActivity {

    private boolean isStart;
    /**
     * Ads parsed from the stored "openAD" text. It stays null when no ads are stored, and a banner
     * click does nothing while it is null.
     */
    private List<ADBean> mAdBeen;
    private Context context = this;

    private ImageView mStartImg;
    private Banner mBanner;

    private CountdownView mCount;

    /**
     * Whether automatic navigation may still happen. A banner click, a countdown tap, the
     * countdown finishing and onDestroy all clear it, and the 321 message and the delayed ad check
     * test it so the screen leaves only once.
     */
    boolean canTiao = true;
    /**
     * Banner image URLs, one per ad and in the same order as mAdBeen, so a banner position can
     * index mAdBeen directly.
     */
    private List<String> mList = new ArrayList<>();
    /**
     * Only the value "1" counts as agreed.
     */
    private String ProtocolPrivacy;//有没有点过隐私保护
    private ProtocolPrivacyDialog protocolPrivacyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onstart_activity);
        SharedPreUtils.putFloat("alpha", 10, context);

        // Must be read before initData, because initData branches on it.
        ProtocolPrivacy = SharedPreUtils.getString("ProtocolPrivacy", context);
        initView();
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mStartImg = (ImageView) findViewById(R.id.imageView);
        mBanner = (Banner) findViewById(R.id.banner);
    }

    /**
     * 初始化Data
     */
    private void initData() {
        // The SDK setup in initAll runs only from the dialog's click callback, so nothing is set
        // up before the user confirms. When the flag is already "1", the Application has set them
        // up and this screen goes straight to initResume.
        if (!ProtocolPrivacy.equals("1")) {
            // The listener is attached after show(). Until the user confirms, no timer, banner or
            // SDK is set up, so the screen stays on the dialog.
            protocolPrivacyDialog = new ProtocolPrivacyDialog(this);
            protocolPrivacyDialog.show();
            protocolPrivacyDialog.setOnClickProtocolPrivacyDialog(new ProtocolPrivacyDialog.OnClickProtocolPrivacyDialog() {
                @Override
                public void onClickProtocolPrivacyDialog() {
                    initAll();
                }
            });
        } else {
            initResume();
        }
    }


    /**
     * Starts the launch flow only when initSdk reports the main process, so another process never
     * starts the timers or navigation.
     */
    private void initAll() {
        if (initSdk(this)) {
            initResume();
        }
    }

    /**
     * The SDK set-up once consent is stored: run here when the dialog is confirmed, and by the
     * Application on each later start. Returns whether this is the app's main process.
     */
    public static boolean initSdk(Context context) {
        CrashReport.initCrashReport(context.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        RongIM.init(context, "YOUR_RONG_APP_KEY");
        SealAppContext.init(context);
        // The map SDK and the location client use the application context from AppcationHome
        // rather than the context passed in.
        SDKInitializer.initialize(AppcationHome.getContext());
        initBaiduClient(AppcationHome.getContext());

        // Finds this process's name from its pid. Only the process whose name equals the package
        // name, ignoring case, counts as the main process, and only there are push and message
        // types registered.
        String appName = getAppName(context, android.os.Process.myPid());
        String packageName = AppcationHome.getContext().getPackageName();
        /**
         * start-极光推送
         */
        if (appName != null && appName.equalsIgnoreCase(packageName)) {
            /**
             *极光推送
             */
            //极光推送调式模式
            JPushInterface.setDebugMode(false);
            //初始化极光推送
            JPushInterface.init(AppcationHome.getContext());

            // The vendor push channels are handed to RongPushClient before the message templates
            // and types are registered.
            PushConfig config = new PushConfig.Builder()
                    .enableMiPush("YOUR_MI_APP_ID", "YOUR_MI_APP_KEY")
                    .enableHWPush(true)
                    .enableOppoPush("YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET")
                    .enableVivoPush(true)
                    .build();

            RongPushClient.setPushConfig(config);

            // A failed registration is printed and ignored, and the method still returns true, so
            // the caller goes on to navigation.
            try {
                RongIM.registerMessageTemplate(new ContactNotificationMessageProvider());
                RongIM.registerMessageTemplate(new RealTimeLocationMessageProvider());
                RongIM.registerMessageType(TestMessage.class);
                RongIM.registerMessageType(CallDoorMessage.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else {
            // Any other process skips push setup and returns false, which keeps initAll from
            // calling initResume.
            Log.e("TAG", "enter the service process!");
            return false;
        }
    }

    /**
     * Builds the location client, stores it in AppcationHome.client and attaches
     * AppcationHome.myLocationListener. It does not start locating here, and each call replaces
     * the previously stored client.
     */
    private static void initBaiduClient(Context context) {
        LocationClientOption option = new LocationClientOption();
      /*
        1.获取最低耗电量
     */
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        /*
        2.返回的定位结果是百度经纬度
         */
        option.setCoorType("bd09ll");
        /*
        3.设置发起定位请求的间隔时间为1000ms
         */
        option.setScanSpan(1000);
      /*
        4.返回地址信息
       */
        option.setIsNeedAddress(true);
       /*
        5.使用GPS
        */
        option.setOpenGps(true);
        /*
        6.可选,设置是否当GPS有效时按照1S1次频率输出GPS结果
         */
        option.setLocationNotify(true);
        /*
        7.设置是否需要地址信息描述
         */
        option.setIsNeedLocationDescribe(true);

        /*
        8.设置是否需要POI结果
         */
        option.setIsNeedLocationPoiList(true);

        /**
         * 9.设置是否在stop时不杀死定位服务进程
         */
        option.setIgnoreKillProcess(false);


        /*
        10.设置是否收集CRASH包
         */
        option.SetIgnoreCacheException(false);

       /*
        11.设置是否开启Mock检测
         */
        option.setEnableSimulateGps(false);

        //十二.创建定位请求
        AppcationHome.client = new LocationClient(context, option);
        //注册定位监听
        AppcationHome.client.registerLocationListener(AppcationHome.myLocationListener);
    }


    /**
     * 初始化设置
     */
    private void init() {
        // Called from initResume before the ads are loaded, so the click and finish listeners are
        // in place before the banner or countdown starts.
        mBanner.setViewPagerIsScroll(true);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // A click is ignored until the ads have been parsed.
                if (mAdBeen != null) {
                    //跳到主页面
                    if(!onRongLogin()){
                        return;
                    }
                    // HomeActivity is started first so it sits beneath the ad's target page. The
                    // target page is then started on top, and finish removes this screen. Clearing
                    // canTiao keeps the countdown's finish action from starting HomeActivity a
                    // second time.
                    startActivity(new Intent(context, HomeActivity.class));
                    canTiao = false;
                    // The position maps straight onto mAdBeen, because mList was built from
                    // mAdBeen in the same order.
                    ADBean adBean = mAdBeen.get(position);
                    String open_type = adBean.getOpen_type();//1.应用软件内部服务
                    //2.软件外部页面跳转
                    //3.广告图片(open_type)
                    if (!TextUtils.isEmpty(open_type) && open_type.equals("3")) {
                        // Type "3" opens the ad's URL in PlayVideoActivityTwo, marked with from =
                        // "wangzhi".
                        Intent intent = new Intent(context, PlayVideoActivityTwo.class);//跳转播放页面
                        intent.putExtra("from", "wangzhi");//wangzhi 网址
                        intent.putExtra("url", adBean.getAd_url());//网址
                        context.startActivity(intent);
                    } else if (!TextUtils.isEmpty(open_type) && (open_type.equals("1") || open_type.equals("2"))) {//跳转到指定页面
                        // For types "1" and "2", app_key chooses the destination and app_id is
                        // passed along as that record's id. An app_key matching no branch leaves
                        // the user on HomeActivity only.
                        String app_key = adBean.getApp_key();
                        String app_id = adBean.getApp_id();
                        if (app_key.equals("304")) {//报修详情
                            Intent intent = new Intent(context, RepairInfoActivity1.class);
                            intent.putExtra("repair_id", app_id);
                            context.startActivity(intent);
                        } else if (app_key.equals("2")) {//理论云详情
                            Intent intent = new Intent(context, LlyVipDetailActivity.class)
                                    .putExtra("id", app_id)
                                    .putExtra("location", "")
                                    .putExtra("member_id", "");
                            context.startActivity(intent);
                        } else if (app_key.equals("305")) { // 305 商品订单
                            Intent intent = new Intent(context, CommodityOrder.class);
                            context.startActivity(intent);
                        } else if (app_key.equals("4")) { // 4  我关注的
                            Intent intent = new Intent(context, FriRequestActivity.class);
                            context.startActivity(intent);
                        } else if (app_key.equals("3")) { // 3 关注我的
                            Intent intent = new Intent(context, GuanZhu2Activity.class);
                            context.startActivity(intent);
                        } else if (app_key.equals("129")) {//公共文章->公告
                            Intent intent = new Intent(context, NoticeDetailActivity.class);
                            intent.putExtra("article_id", app_id);
                            context.startActivity(intent);
                        } else if (app_key.equals("200")) {//积分商城
                            Intent intent = new Intent(context, IntegralMall.class);
                            context.startActivity(intent);
                        } else if (app_key.equals("201")) {//有机食品->免费赠送
                            Intent intent = new Intent(context, OrganicFood.class);
                            intent.putExtra("sign", "free");
                            context.startActivity(intent);
                        } else if (app_key.equals("203")) {//有机食品->买食用
                            Intent intent = new Intent(context, OrganicFood.class);
                            intent.putExtra("sign", "buy");
                            context.startActivity(intent);
                        } else if (app_key.equals("204")) {//有机食品纯天然
                            Intent intent = new Intent(context, OrganicFood.class);
                            intent.putExtra("sign", "organic");
                            context.startActivity(intent);
                        } else if (app_key.equals("205")) {//有机食品进口食品
                            Intent intent = new Intent(context, OrganicFood.class);
                            intent.putExtra("sign", "import");
                            context.startActivity(intent);
                        } else if (app_key.equals("206")) {//有机食品当地特产
                            Intent intent = new Intent(context, OrganicFood.class);
                            intent.putExtra("sign", "area");
                            context.startActivity(intent);
                        } else if (app_key.equals("301")) {//店铺
                            // With an empty app_id the store page is skipped, and only
                            // HomeActivity remains.
                            if (!TextUtils.isEmpty(app_id)) {
                                Intent intent = new Intent(context, Store.class);
                                intent.putExtra("sellerId", app_id);
                                context.startActivity(intent);
                            }
                        } else if (app_key.equals("303")) {//跳转外网页
                            // Key 303 treats app_id as a URI and passes it to whatever app handles
                            // ACTION_VIEW. NEW_TASK plus EXCLUDE_FROM_RECENTS opens it in its own
                            // task and keeps that task out of the recents list.
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse(app_id + ""));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            context.startActivity(intent);
                        } else if (app_key.equals("5")) {//账单
                            if (!TextUtils.isEmpty(app_id)) {
                                Intent intent = new Intent(context, BillDetailActivity.class);
                                intent.putExtra("bill_id", app_id);
                                context.startActivity(intent);
                            }
                        } else if (app_key.equals("302")) {//商品详情
                            Intent intent = new Intent(context, DetailSortActivity.class);
                            intent.putExtra("goods_id", app_id);
                            context.startActivity(intent);
                        } else if (app_key.equals("55")) {//通知首页刷新
                            Intent intent = new Intent();
                            intent.setAction("shaxinshouye");
                            // Key 55 sends the "shaxinshouye" broadcast only to receivers holding
                            // the named permission. It starts HomeActivity again only when
                            // HomeActivity.isForeground is false.
                            context.sendBroadcast(intent, "com.sellenex.yijiamen.permission.MeiLinReceiver");
                            if (!HomeActivity.isForeground) {
                                Intent homeIntent = new Intent(context, HomeActivity.class);
                                context.startActivity(homeIntent);
                            }
                        }
                    }
                    // Reached for every ad type once the chat login check has passed.
                    finish();
                }
            }
        });
        mBanner.setBannerStyle(2);
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {

                // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk.
                // dontAnimate and dontTransform show each image as loaded, with no fade and no
                // cropping.
                Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().into(imageView);
            }
        });
        // Each image stays 3000 ms, and initResume sizes the countdown from this same slot length.
        mBanner.setDelayTime(3000);//切换时长
        //加载倒计时View
        mCount = (CountdownView) findViewById(R.id.countView);
        // The countdown stays hidden until the delayed ad check confirms a returning user with a
        // member_id.
        mCount.setVisibility(View.GONE);//默认不显示
        mCount.setProgressColor(getResources().getColor(R.color.meilin));
        // When the countdown ends it navigates only if no click or other path has already done so.
        mCount.setOnFinishAction(new Action() {
            @Override
            public void onAction() {
                if (canTiao) {//跳转到主界面
                    //判断融云登录状态
                    if(!onRongLogin()){
                        return;
                    }
                    startActivity(new Intent(context, HomeActivity.class));
                    finish();
                    canTiao = false;
                }
            }
        });
        // A tap on the countdown skips the remaining ads and goes home at once. It clears canTiao
        // so the finish action then does nothing.
        mCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断融云登录状态
                if(!onRongLogin()){
                    return;
                }
                startActivity(new Intent(context, HomeActivity.class));
                canTiao = false;
                finish();
            }
        });
    }

    /**
     * 融云登录
     */
    private boolean onRongLogin() {
        // Returns true only when a chat token is stored; in that case it starts a RongIM connect
        // with the shared SealAppContext callback and does not wait for the result. Otherwise it
        // routes away by itself, sending returning users to registration and first-timers to the
        // welcome screen (setting "wel" to "1"). It then finishes and returns false so callers
        // skip HomeActivity.
        String chat_pwd = SharedPreUtils.getString("chat_pwd", context);
        if (!TextUtils.isEmpty(chat_pwd)) {//进入下一步
            RongIM.connect(chat_pwd, SealAppContext.getInstance().getConnectCallback());
            return true;
        } else {
            SharedPreferences sp = getSharedPreferences("onstart", MODE_PRIVATE);//创建对象
            String whe = sp.getString("wel", "");//获取欢迎界面变量
            if (whe.equals("1")) {//登录
                // Logs out first, then opens the registration screen.
                LogoutHelper.logout(context.getApplicationContext());
                startActivity(new Intent(context, RegistActivity1.class));
                finish();
            } else {//欢迎
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("wel", "1");//更新欢迎界面变量
                // commit writes synchronously, so the flag is stored before the welcome screen
                // starts and the next launch takes the returning path.
                editor.commit();
                startActivity(new Intent(context, WelcomeActivity.class));
                finish();
            }
            return false;
        }
    }

    //处理去下一步操作
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 321 is the id that initResume posts with a 700 ms delay when there are no usable
            // ads.
            if (msg.what == 321) {
                //节约资源
                if (!canTiao) {
                    return;
                }
                //判断是第一次加载的是否加载
                SharedPreferences sp = getSharedPreferences("onstart", MODE_PRIVATE);//创建对象
                String pan = sp.getString("wel", "");
                // Returning users with a member_id go home after the chat login check, and those
                // without one are logged out and sent to registration. First-timers see the
                // welcome screen and have "wel" set to "1".
                if (pan.equals("1")) {//之前进去过,跳转到主界面
                    String member_id = SharedPreUtils.getString("member_id", "", context);
                    if (!TextUtils.isEmpty(member_id)) {
                        //判断融云登录状态
                        if(!onRongLogin()){
                            return;
                        }
                        startActivity(new Intent(context, HomeActivity.class));
                        finish();
                    } else {
                        LogoutHelper.logout(context);
                        startActivity(new Intent(context, RegistActivity1.class));
                        finish();
                    }
                } else {//第一次进入,跳转到欢迎界面
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("wel", "1");//更新欢迎界面变量
                    editor.commit();
                    startActivity(new Intent(context, WelcomeActivity.class));
                }
                // Runs after every branch, so this screen closes whichever page was opened.
                finish();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 处理onResume相应操作
     */
    private void initResume() {
        // Called once, from initData or from initAll. isStart is set to true just before it is
        // tested, so the openAD check below runs, and init wires the listeners before any ads
        // load.
        isStart = true;
        canTiao = true;
        init();
        if (isStart) {
            isStart = false;
            // An empty "openAD" value means there are no ads, and the 321 message routes the user
            // after 700 ms.
            String openAD = SharedPreUtils.getString("openAD", context);//获取ad内容
            if (TextUtils.isEmpty(openAD)) {
                handler.sendEmptyMessageDelayed(321, 700);//去下一步操作
            } else {
                mAdBeen = ADBean.arrayADBeanFromData(openAD);
                // Ads are shown only when parsing yields at least one entry and the first entry
                // has an image URL. Otherwise the 321 message is used instead.
                if (mAdBeen != null && mAdBeen.size() != 0 && !TextUtils.isEmpty(mAdBeen.get(0).getImg_url())) {
                    if (!mList.isEmpty()) {
                        mList.clear();
                    }
                    for (int i = 0; i < mAdBeen.size(); i++) {
                        ADBean adBean = mAdBeen.get(i);
                        mList.add(adBean.getImg_url());
                    }
                    // The countdown covers one 3000 ms banner slot per image, minus 200 ms, so it
                    // ends just before the banner would loop. With 3 ads: 3 * 3000 - 200 = 8800
                    // ms.
                    mCount.setTime(mList.size() * 3000 - 200);//动态添加加载次数
                    mBanner.setImages(mList);
                    // After 700 ms this repeats the 321 routing, except that a returning user with
                    // a member_id is not sent on. That user is shown the banner and countdown
                    // instead, and navigation then waits for the countdown to finish or for a
                    // click.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Like the 321 message, it does nothing after a click or onDestroy.
                            if (!canTiao) {
                                return;
                            }
                            SharedPreferences sp = getSharedPreferences("onstart", MODE_PRIVATE);//创建对象
                            String pan = sp.getString("wel", "");
                            if (pan.equals("1")) {//之前进去过,跳转到主界面
                                String member_id = SharedPreUtils.getString("member_id", "", context);
                                if (!TextUtils.isEmpty(member_id)) {

                                    // Shows the countdown, starts it together with the banner, and
                                    // hides the static start image underneath.
                                    mCount.setVisibility(View.VISIBLE);
                                    mCount.star();//开始倒计时
                                    mBanner.start();
                                    mStartImg.setVisibility(View.GONE);
                                } else {
                                    LogoutHelper.logout(context.getApplicationContext());
                                    startActivity(new Intent(context, RegistActivity1.class));
                                    finish();
                                }
                            } else {//第一次进入,跳转到欢迎界面
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("wel", "1");//更新欢迎界面变量
                                editor.commit();
                                startActivity(new Intent(context, WelcomeActivity.class));
                                finish();
                            }
                        }
                    }, 700);
                } else {
                    handler.sendEmptyMessageDelayed(321, 700);//去下一步操作
                }
            }
        } else {
            handler.sendEmptyMessageDelayed(321, 700);//去下一步操作
        }
    }


    /**
     * Back is swallowed, so the user cannot leave this screen before it routes them.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops a pending 321 message or ad check from navigating after the activity is destroyed.
        canTiao = false;
        isStart = false;
        super.onDestroy();

    }

    /**
     * Walks the running app processes and returns the name of the one whose pid matches, or null
     * if none matches. initSdk treats null as not the main process.
     */
    private static String getAppName(Context context, int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        context.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
                Log.d("TAG", "Error>> :" + e.toString());
            }
        }
        return processName;
    }
}
