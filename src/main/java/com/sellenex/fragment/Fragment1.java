/*
 * Drives a home-screen fragment. It loads the user's bound communities, stores them through Cdao
 * and in list, and makes the first stored entry the default. It then requests the home data that
 * fills the weather, menu pages, banner, notices, hot goods, headlines and draw card. Requests go
 * out through Futil.xutils, and their JSON replies come back as messages to handler or mHandler,
 * keyed by negative codes. Cached copies of the two main replies are replayed at creation, so the
 * screen fills before the network answers. Static fields Cstate, property_telephone and
 * weather_txt carry default-community state to click handlers and launched screens.
 */
package com.sellenex.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.flyco.banner.anim.select.ZoomInEnter;
import com.sellenex.adapter.CacheViewAdapter;
import com.sellenex.adapter.GvHomeAdapter;
import com.sellenex.adapter.HomeTuPagerAdapter;
import com.sellenex.adapter.JunZhongRecyclerAdapter;
import com.sellenex.adapter.TouTiaoAdapter;
import com.sellenex.banner.BannerItem;
import com.sellenex.banner.SimpleImageBanner;
import com.sellenex.bean.BootAD;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.CommunityHome;
import com.sellenex.bean.HelpBean;
import com.sellenex.bean.HomeRedBao;
import com.sellenex.bean.Shop;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.WeatherBean;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.HeadlinesBean;
import com.sellenex.bean.bean.RecomFreinds;
import com.sellenex.bean.bean.adv_list;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.discovery.activity.ActivityList;
import com.sellenex.discovery.activity.SideDiscountActivity;
import com.sellenex.discovery.shopping.ShopActivity;
import com.sellenex.discovery.shopping.shangchengxiangqing.HotMoreFood;
import com.sellenex.loginactivity.IdChangeActivity;
import com.sellenex.loginactivity.RegistActivity1;
import com.sellenex.loginactivity.SettingLoginNewActivity;
import com.sellenex.my.choujiang.ui.ChouActivity;
import com.sellenex.my.choujiang.view.TimeView;
import com.sellenex.my.collection.CollectionMain;
import com.sellenex.my.district.CellList;
import com.sellenex.my.district.FleaMarketActivity;
import com.sellenex.my.district.RealEstateInformation;
import com.sellenex.my.integral.IntegralActivity1;
import com.sellenex.my.personalinformation.City1;
import com.sellenex.my.setup.Feedback;
import com.sellenex.my.setup.TutorialActivity;
import com.sellenex.my.view.CustomViewPager;
import com.sellenex.my.zhengwu.ZhiHuiZhengWuActivity;
import com.sellenex.qr_codescan.MipcaActivityCapture;
import com.sellenex.receiver.MyMessageReceiver;
import com.sellenex.util.ArithUtil;
import com.sellenex.util.DialogVisitors;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.PopupWindowHome;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StartSnapHelper;
import com.sellenex.util.StatusBarCompat;
import com.sellenex.util.StatusBarUtil;
import com.sellenex.util.TiaoZhuanUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.util.viewpagertransformer.MagicTransformer;
import com.sellenex.util.viewpagertransformer.TransitionEffect;
import com.sellenex.view.AutoVerticalScrollTextView;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.GestureSwipeRefreshLayout;
import com.sellenex.view.GridViewForScrollView;
import com.sellenex.view.LoadPicture;
import com.sellenex.view.MyDialog;
import com.sellenex.view.widget.ChageBgScrollView;
import com.sellenex.wuye.BianMinFuWu1Activity;
import com.sellenex.wuye.DeliverWaterServiceActivity;
import com.sellenex.wuye.IdentityAuthenticationActivity;
import com.sellenex.wuye.JiankangguanjiaActivity;
import com.sellenex.wuye.JiazhengfuwuActivity;
import com.sellenex.wuye.JiazhengfuwuMore;
import com.sellenex.wuye.KuaidiActivity;
import com.sellenex.wuye.RepairInfoActivity;
import com.sellenex.wuye.RepairsActivity;
import com.sellenex.wuye.RunErrandsServiceActivity;
import com.sellenex.wuye.RunXiaDanServiceActivity;
import com.sellenex.wuye.ShequxinwenActivity;
import com.sellenex.wuye.WeixiufuwuActivity;
import com.sellenex.wuye.WuyefuwuActivity;
import com.sellenex.wuye.ZhinengjiajuActivity;
import com.sellenex.wuye.real.RepairBill;
import com.sellenex.xiuxiu.MeiLinXiuXiuActivity;
import com.sellenex.xutlstools.httptools.AppcationHome;
import com.sellenex.yijiamen.HomeActivity;
import com.sellenex.yijiamen.NoticeActivity;
import com.sellenex.yijiamen.R;
import com.sellenex.yijiamen.ScrollNoticeActivity;
import com.sellenex.yunchart.adapter.ShangRecyclerViewAdapter;
import com.sellenex.yunchart.logoin.LogoutHelper;
import com.jalrito.net.download.DownFileDao;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

/**
 * Plays four listener roles: view clicks, the receiver callbacks of MyMessageReceiver, scroll
 * changes from ChageBgScrollView and page changes of the banner.
 */
public class Fragment1 extends Fragment implements View.OnClickListener, MyMessageReceiver.OnMessage,
        ChageBgScrollView.ChageListenr, ViewPager.OnPageChangeListener {

    /**
     * Message code of the notice ticker run by mHandler. Each tick posts the next one 3000 ms
     * later, so callers remove any pending tick before starting a new chain, and onDestroy removes
     * it for good.
     */
    public static final int SCROLL_WHAT = -9888;
    /**
     * Request code for the QR scanner started from the add-menu; onActivityResult only acts on
     * results that carry it.
     */
    private static final int SCAN_LOGIN_CODE = 108;
    /**
     * Response code for the home data request sent by xutils3 and handled in the HOME_DATA branch of
     * handler.
     */
    private static final int HOME_DATA = -56;
    /**
     * Message code for the save-token reply that comes before a sign-in. Both the sign-in click
     * and a state "4" sign-in reply request a token under this code, and its branch in handler
     * then sends the sign-in itself.
     */
    private static final int QiAnDaoYiChang = -10000;

    /**
     * True when the default community (the first stored entry) has is_real "Y". appzhu49 sets it,
     * and it is passed as the "tag" extra and to TiaoZhuanUtils.Go.
     */
    public static boolean Cstate;
    /**
     * Phone number of the first community in the last parsed list, also written to preferences.
     * Click listeners read it when clicked, so they see the latest value rather than the one
     * current when they were bound.
     */
    public static String property_telephone = "";
    /**
     * Handed to launched screens as "weather_txt" and checked by getData. appzhu56 assigns it a
     * fixed text on every successful home reply, and onDestroy empties it.
     */
    public static String weather_txt = "";

    private View view;
    private CacheViewAdapter mViewAdapter;
    private CardView mCardView;
    private RecyclerView mHelp;
    private TextView mXingQi;
    private TextView mXianXing;
    private RecyclerView mListShang;
    private boolean pophome = true;
    private List<WeatherBean> mWeatherBeanList;

    private PopupWindow mPopupWindow;
    private View mInflate;
    /**
     * Index of the row being unbound, saved when the unbind is confirmed so that the -244 reply
     * removes that same row from list.
     */
    private int mDelpos;
    private CardView mChoujiang;
    private TextView mCHnagCi;
    private PopupWindowHome home;

    private View mBianMin;
    private RelativeLayout mRlHelp;
    private GridViewForScrollView mGvHome;
    private GridViewForScrollView mGvHome1;
    private GridViewForScrollView mGvHome2;
    private GridViewForScrollView mGvHome3;

    private List<HeadlinesBean.ReturnDataBean> return_data;
    private View mView1;
    private View mView2;
    private View mView3;
    private View mView4;
    private List<CommunityHome> mCommunityHomes;
    private List<CommunityHome> mCommunityHomes1;
    private List<CommunityHome> mCommunityHomes2;
    private List<CommunityHome> mCommunityHomes3;
    /**
     * Recommended friends cut into groups of at most six; appzhu56 replaces it on every successful
     * home reply.
     */
    private List<List<RecomFreinds>> mMData;
    /**
     * Help entries shown by mAdapter; appzhu56 clears and refills it in place.
     */
    private List<HelpBean> mList;
    private List<BootAD> mBootADs;

    /**
     * Adapter of the drop-down community list. It holds the same object as the field list, so
     * clearing and refilling list and then notifying this adapter is enough to refresh the rows.
     */
    ListViewAdapter adapters;
    TextView text;
    CommunitDao Cdao;
    String url;

    //选择小区定义的view
    private TextView tv_tile;
    private TextView tv_switch;
    private TextView tv_validate;
    private TextView tv_cancel;

    /**
     * Set false when cached community data is replayed and true when a community or home reply
     * arrives.
     */
    private boolean mCanshowpop;
    private JunZhongRecyclerAdapter mAdapter;

    private TextView mTianqi;
    private TextView mZhiLiang;
    private TextView mWendu;
    private ImageView mTianQiImg;
    private TouTiaoAdapter mTouTiaoAdapter;
    private GvHomeAdapter mGvHomeAdapter;
    private GvHomeAdapter mGvHomeAdapter1;
    private GvHomeAdapter mGvHomeAdapter2;
    private GvHomeAdapter mGvHomeAdapter3;
    private TimeView mDaoJiShi;

    public Dialog menuWindow;
    public Dialog menuWindows;
    private TextView tvHotPros;

    private PagerAdapter adapter;
    private List<View> imgs;
    private LinearLayout fragment1_linearlayout;
    private LinearLayout fragment1_linearlayout2;
    private LinearLayout fragment1_linearlayout6;

    ListView listView;
    ArrayList<Community> list = new ArrayList<>();

    private ImageView propertyNotice;
    private RelativeLayout fragment_title_relativelayout;
    /**
     * Count of ticker steps since the notice list was last loaded; number % mSize picks the notice
     * to show.
     */
    private int number = 0;
    private String mWeek;

    private TextView mMoreShop;
    private LinearLayout mTitleBg;
    private SimpleImageBanner mSibTheMostComlexUsage;
    private MyDialog myDialog;
    /**
     * Number of notices in mWeatherBeanList. onHiddenChanged restarts the ticker only when it is
     * above zero, and the ticker uses it as the modulus.
     */
    private int mSize;

    /**
     * True while the fragment is shown; a newly parsed notice list only starts the ticker when
     * this holds.
     */
    private boolean mShow;
    private AutoVerticalScrollTextView mTvWeatherH;
    private ShuaXinShouReceiver mShuaXinShouReceiver;

    private GestureSwipeRefreshLayout swipeRefreshLayout;
    ChageBgScrollView mPullRefreshScrollView;

    TextView tv_no;
    TextView tv_yes;

    private PopupWindow popupWindow;//下拉弹出的成功

    /**
     * These dialogs are built lazily and reused. Their confirm buttons read location when clicked,
     * so one instance serves every selection.
     */
    private AlertDialog mAlertDialog;
    private AlertDialog mValidateDialog;
    private AlertDialog mUnbindDialog;
    boolean isChanged = false;
    /**
     * When true, the next successful community-list reply dismisses the drop-down popup. Opening
     * the drop-down resets it, so that the reload the opening sends keeps the popup open.
     */
    boolean isChange;
    /**
     * Whether menuWindow has been built, so that later unverified selections reshow the same
     * dialog.
     */
    boolean isShow;

    private View popView_title;
    private TextView fragment1_title_textView;
    private ImageView fragment1_add_imageView;
    private CustomViewPager fragment_viewPager2;

    /**
     * Index in list of the selected community, or -1 before any selection. xutils4 and the
     * validate dialog read it, and a successful unbind resets it to 0.
     */
    int location = -1;

    private Context context;
    private boolean isAdd = true;
    private View views;

    private List<View> mLists;
    private List<ImageView> mImgs;
    private List<Shop> mShops;
    private ShangRecyclerViewAdapter mShangRecyclerViewAdapter;
    private HomeTuPagerAdapter mHomeTuPagerAdapter;

    private boolean isPagerAdapter = true;

    /**
     * Scan result kept from onActivityResult until VisitorPasses sends it. The -146 reply branch
     * tests type and then blanks it.
     */
    private String code;
    private String type;

    /**
     * Set by a pull-to-refresh. The next community-list reply clears it instead of stopping the
     * spinner, which leaves stopping the spinner to the home-data reply that follows.
     */
    boolean stat = false;

    /**
     * Banner items indexed by the banner page position in onPageScrolled. Each non-empty banner
     * list of a home response replaces them.
     */
    ArrayList<BannerItem> mImglist = new ArrayList<>();

    /**
     * Markers set to a non-empty value once a community list (xiaoqu) and a non-empty banner list
     * (lunbo) have been parsed. getData reports true while either of them, or weather_txt, is
     * still empty.
     */
    private String xiaoqu = "";
    private String lunbo = "";

    /**
     * Public entry point to reload the community list; the home data reloads in turn once that
     * reply is parsed by appzhu49.
     */
    public void setRefresh() {
        xutils2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across calls, so setup, cache replay and the first request run
        // only the first time the fragment builds its view.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment1, container, false);
            context = getContext();
            Cdao = new CommunitDao(context);

            // The fragment listens to the banner's page changes so that onPageScrolled can recolor
            // the title bar.
            mSibTheMostComlexUsage = (SimpleImageBanner) this.view.findViewById(R.id.sib_the_most_comlex_usage);
            mSibTheMostComlexUsage.addOnPageChangeListener(this);

            //注册接收器
            MyMessageReceiver.setOnMessage(this);
            // mBootADs must exist before init, which hands it to CacheViewAdapter.
            mBootADs = new ArrayList<>();

            // init also registers the refresh broadcast receiver that onDestroy unregisters.
            init();

            // setListener must run after init, because it attaches clicks to the title text and
            // add icon that init looks up.
            setListener();// 设置监听器

            //读取缓存
            duhuanxun();

            // The cached replies were replayed just before, so the screen shows the last known
            // data. This live request then replaces it, and its reply handling chains the
            // home-data request.
            xutils2();//发送请求
            mShow = true;
        }

        // A reused view may still be attached to the container of an earlier call. Detaching it
        // avoids the platform's exception for adding a view that already has a parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    @Override
    public void Receiver(Context context, Intent intent) {

    }

    @Override
    public void Receiver() {

    }

    @Override
    public void dengluReceiver(Context context, Intent intent) {
        Log.d("lalalala", "首页更新");
    }

    /**
     * Moves the card with the scroll. y is capped at 700 and turned into the fraction div = y /
     * 700, so the card slides down by up to 5 dp and, on Lollipop and later, sinks by up to 3 dp
     * in Z. Example: y = 350 gives div 0.5, so at density 2 the card moves 5 px down and -3 px in
     * Z. Any y of 700 or more gives the full 10 px.
     */
    @Override
    public void onChage(int x, int y, int oldx, int oldy, float scaleY) {
        Log.d("chage", "onChage: x=" + x +
                "--y=" + y +
                "--oldx=" + oldx +
                "--oldy=" + oldy +
                "--scaleY=" + scaleY);
        if (y >= 700) {
            y = 700;
        }
        double div = ArithUtil.div(y, 700.0);
        double translationY = ArithUtil.mul(DensityUtil.dip2px(5), div);
        mCardView.setTranslationY((float) translationY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            double translationZ = ArithUtil.mul(DensityUtil.dip2px(3), div);
            mCardView.setTranslationZ((float) -translationZ);
        }
        if (div < 0.26) {
            div = 0.26;
        }
        ArithUtil.mul(div, 255.0);
    }

    /**
     * On every scroll callback of the banner, this loads the image at that position in mImglist as
     * a bitmap, extracts its palette in the background and paints the title bar with the vibrant
     * swatch. When the image has no vibrant swatch, the bar keeps its previous color. mImglist
     * must therefore hold one item per banner page.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Glide.with(getContext()).asBitmap().load(mImglist.get(position).imgUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {
                        if (palette != null) {
                            Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
                            if (vibrantSwatch != null) {
                                mTitleBg.setBackgroundColor(vibrantSwatch.getRgb());
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /*
     *自定义适配器，其实原来的SimpleAdapter也可以
     */
    public class ListViewAdapter extends BaseAdapter {
        ArrayList<Community> list;

        /**
         * Keeps the caller's list itself rather than a copy, so changes made through the
         * fragment's list show after notifyDataSetChanged.
         */
        public ListViewAdapter(ArrayList<Community> list) {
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
            return position;
        }

        /**
         * Rows reuse convertView with its holder stored in the view tag, so findViewById runs only
         * for new rows. Each row joins the city and community with a bullet and shows the room
         * address, or a no-room text when it is empty. It also picks a verified or unverified icon
         * and label by whether is_real equals "Y".
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHoder hoder = null;
            if (convertView == null) {
                hoder = new ViewHoder();
                convertView = LayoutInflater.from(context).inflate(R.layout.my_district_cell_list_item, null);
                hoder.xiaoqu = (TextView) convertView.findViewById(R.id.xiaoqu);
                hoder.renzh = (TextView) convertView.findViewById(R.id.renzh);
                hoder.flag = (ImageView) convertView.findViewById(R.id.flag);
                hoder.address = (TextView) convertView.findViewById(R.id.address);

                convertView.setTag(hoder);
            } else {
                hoder = (ViewHoder) convertView.getTag();
            }

            hoder.xiaoqu.setText(list.get(position).getCity_name() + " • " + list.get(position).getCommunity_name());

            if (!TextUtils.isEmpty(list.get(position).getRoom_address())) {
                hoder.address.setText(list.get(position).getRoom_address());
            } else {
                hoder.address.setText("暂无房间号");
            }

            if (list.get(position).getIs_real().equals("Y")) {
                hoder.flag.setImageResource(R.drawable.dui5);
                hoder.renzh.setText("已认证");
                hoder.renzh.setTextColor(getResources().getColor(R.color.meilin));
            } else {
                hoder.flag.setImageResource(R.drawable.cuo1);
                hoder.renzh.setText("未认证");
                hoder.renzh.setTextColor(getResources().getColor(R.color.grey));
            }
            return convertView;
        }

        class ViewHoder {
            TextView address;
            ImageView flag;
            TextView renzh;
            TextView xiaoqu;
        }
    }

    /**
     * Replays the two cached replies saved by the handler branches: the community list under
     * "appzhu49" and the home data under "appzhu56". Each is skipped when absent or empty, and a
     * parse failure only prints the trace. The cached community list goes through appzhu49, which
     * also sends a fresh home request.
     */
    private void duhuanxun() {
        // 读取缓存
        String s = SharedPreUtils.getString("appzhu49", context);
        if (!TextUtils.isEmpty(s)) {
            mCanshowpop = false;
            try {
                JSONObject jsonObject = new JSONObject(s);
                JSONArray returnData = jsonObject.getJSONArray("return_data");
                appzhu49(returnData);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        String s1 = SharedPreUtils.getString("appzhu56", context);
        if (!TextUtils.isEmpty(s1)) {
            try {
                JSONObject jsonObject = new JSONObject(s1);
                appzhu56(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Blanks the "verify_type" preference on every resume; the validate dialog writes it just
     * before opening IdChangeActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreUtils.putString("verify_type", "", context);
    }

    //设置监听事件
    private void setListener() {
        fragment1_title_textView.setOnClickListener(this);
        fragment1_add_imageView.setOnClickListener(this);
    }

    /**
     * Looks up views, builds adapters over the fragment's lists and attaches click handlers; no
     * request is sent here. The adapters keep the list objects created here, so later replies
     * refill those same lists in place.
     */
    private void init() {
        mTitleBg = (LinearLayout) this.view.findViewById(R.id.title_bg_llt);//透明度顶部view
        tvHotPros = (TextView) this.view.findViewById(R.id.tv_hotpros);//商品显示与隐藏tv

        // requestReceiver needs context, which onCreateView assigns before calling init.
        requestReceiver();
        mLists = new ArrayList<>();
        mImgs = new ArrayList<>();

        return_data = new ArrayList<HeadlinesBean.ReturnDataBean>();
        mCommunityHomes = new ArrayList<>();
        mCommunityHomes1 = new ArrayList<>();
        mCommunityHomes2 = new ArrayList<>();
        mCommunityHomes3 = new ArrayList<>();
        mList = new ArrayList<>();
        mBianMin = this.view.findViewById(R.id.rl_bianmin);//便民服务区域
        //物业公告图标
        this.propertyNotice = (ImageView) this.view.findViewById(R.id.property_notice);
        this.propertyNotice.setOnClickListener(this);

        //开屏广告
        RecyclerView mCache = (RecyclerView) this.view.findViewById(R.id.cache);
        // Boot adverts from each home reply are listed here through mBootADs.
        mCache.setLayoutManager(new LinearLayoutManager(context));
        mViewAdapter = new CacheViewAdapter(mBootADs, context);
        mCache.setAdapter(mViewAdapter);

        //返回
        this.view.findViewById(R.id.fragment1_back).setOnClickListener(this);

        //帮助中心
        this.mHelp = (RecyclerView) this.view.findViewById(R.id.rl_help);
        //Orientation
        //RecyclerView显示的方向，有VERTICAL和HORIZONTAL可供选择
        //reverseLayout
        //RecyclerView是否反转
        LinearLayoutManager llHelp = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        this.mHelp.setLayoutManager(llHelp);

        mAdapter = new JunZhongRecyclerAdapter(mList, getContext());
        this.mHelp.setAdapter(mAdapter);
        new StartSnapHelper().attachToRecyclerView(this.mHelp);

        this.mRlHelp = (RelativeLayout) this.view.findViewById(R.id.rely_help);

        //天气相关
        mTianQiImg = (ImageView) this.view.findViewById(R.id.shuxian);

        //未央头条
        RecyclerView touTiao = (RecyclerView) this.view.findViewById(R.id.rl_toutiao);
        LinearLayoutManager llTouTiao = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        llTouTiao.setAutoMeasureEnabled(true);
        touTiao.setLayoutManager(llTouTiao);
        mTouTiaoAdapter = new TouTiaoAdapter(return_data, getContext());
        touTiao.setAdapter(mTouTiaoAdapter);

        SharedPreUtils.putString("canshow", "true", getContext());
        // Progress dialog shown around the switch, unbind, scan and legwork requests and dismissed
        // in their reply branches.
        myDialog = DialogUtils.GetDialog(getActivity());

        this.mDaoJiShi = (TimeView) this.view.findViewById(R.id.daojishi);
        fragment_title_relativelayout = (RelativeLayout) view.findViewById(R.id.fragment_title_relativelayout);

        ArithUtil.mul(255.0, 0.26);
        StatusBarCompat.getStatusBarHeight(getContext());

        mCardView = (CardView) view.findViewById(R.id.card);

        mChoujiang = (CardView) this.view.findViewById(R.id.choujiang);
        // Opens the draw only when the countdown text equals the in-progress text that appzhu56
        // passes to mDaoJiShi.stop; otherwise it shows a not-started toast.
        mChoujiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDaoJiShi.getText().toString().equals("活动进行中")) {
                    Intent intent = new Intent(context, ChouActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.show("活动暂未开始");
                }
            }
        });
        this.mCHnagCi = (TextView) this.view.findViewById(R.id.chang);

        this.mPullRefreshScrollView = (ChageBgScrollView) this.view.findViewById(R.id.PullToRefreshScrollView);//自定义下拉刷新ScrollView
        swipeRefreshLayout = (GestureSwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);

        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE);

        this.mPullRefreshScrollView.setChageListenr(this);
        // stat is set after the request is sent, and the reply is handled later through handler.
        // There it keeps the spinner running until the home data arrives.
        this.swipeRefreshLayout.setOnRefreshListener(new GestureSwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                xutils2();
                stat = true;
            }
        });

        fragment1_title_textView = (TextView) this.view.findViewById(R.id.fragment1_title_textView);
        mTvWeatherH = (AutoVerticalScrollTextView) view.findViewById(R.id.tv_notice_content);//上下轮播
        // Opens the notice screen with the whole notice list last parsed by appzhu56 as the
        // "scrolllist" extra.
        mTvWeatherH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ScrollNoticeActivity.class);
                    intent.putExtra("scrolllist", (Serializable) mWeatherBeanList);
                    startActivity(intent);
            }
        });
        //签到

        this.view.findViewById(R.id.qiandao_img).setOnClickListener(this);

        this.view.findViewById(R.id.fragment1_more1).setOnClickListener(this);
        //便民服务
        this.view.findViewById(R.id.rr_more).setOnClickListener(this);

        //水果的点击事件
        this.view.findViewById(R.id.fragment1_shuiguo).setOnClickListener(this);

        //便民服务
        this.view.findViewById(R.id.ll_express).setOnClickListener(this);//快递
        this.view.findViewById(R.id.ll_deliverWater).setOnClickListener(this);
        this.view.findViewById(R.id.ll_Housekeeping).setOnClickListener(this);
        this.view.findViewById(R.id.ll_repair).setOnClickListener(this);

        this.view.findViewById(R.id.menu_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show("敬请期待！");
            }
        });

        fragment1_add_imageView = (ImageView) this.view.findViewById(R.id.fragment1_add_imageView);
        fragment1_linearlayout2 = (LinearLayout) this.view.findViewById(R.id.fragment1_linearlayout2);
        fragment1_linearlayout = (LinearLayout) this.view.findViewById(R.id.fragment1_linearlayout);
        fragment_viewPager2 = (CustomViewPager) this.view.findViewById(R.id.fragment_viewPager2);

        //我要下单
        RelativeLayout woyaoxiadan = (RelativeLayout) this.view.findViewById(R.id.woyaoxiadan);
        woyaoxiadan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, RunErrandsServiceActivity.class));
            }
        });

        // Four pages share one layout, each with its own grid and adapter. appzhu56 fills up to
        // eight menu entries per page and adds only the pages it needs to mLists.
        mView1 = LayoutInflater.from(context).inflate(R.layout.fragment1_view1, null);
        mGvHome = (GridViewForScrollView) mView1.findViewById(R.id.gv_home);
        mGvHomeAdapter = new GvHomeAdapter(mCommunityHomes, context);
        mGvHome.setAdapter(mGvHomeAdapter);

        mView2 = LayoutInflater.from(context).inflate(R.layout.fragment1_view1, null);
        mGvHome1 = (GridViewForScrollView) mView2.findViewById(R.id.gv_home);
        mGvHomeAdapter1 = new GvHomeAdapter(mCommunityHomes1, context);
        mGvHome1.setAdapter(mGvHomeAdapter1);

        mView3 = LayoutInflater.from(context).inflate(R.layout.fragment1_view1, null);
        mGvHome2 = (GridViewForScrollView) mView3.findViewById(R.id.gv_home);
        mGvHomeAdapter2 = new GvHomeAdapter(mCommunityHomes2, context);
        mGvHome2.setAdapter(mGvHomeAdapter2);

        mView4 = LayoutInflater.from(context).inflate(R.layout.fragment1_view1, null);
        mGvHome3 = (GridViewForScrollView) mView4.findViewById(R.id.gv_home);
        mGvHomeAdapter3 = new GvHomeAdapter(mCommunityHomes3, context);
        mGvHome3.setAdapter(mGvHomeAdapter3);

        mHomeTuPagerAdapter = new HomeTuPagerAdapter(mLists);
        // An offscreen limit of 4 keeps every menu page attached while swiping, since there are at
        // most four pages.
        fragment_viewPager2.setOffscreenPageLimit(4);
        fragment_viewPager2.setAdapter(mHomeTuPagerAdapter);
        fragment_viewPager2.setPageTransformer(true, MagicTransformer.getPageTransformer(TransitionEffect.Depth));

        //把小点集合传送过去，小点集合的内容默认改为第一个
        setImageView(0, mImgs);
        // Moves the highlighted dot to the selected menu page through setImageView.
        fragment_viewPager2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                //在图片切换的时候调用
                setImageView(i, mImgs);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Drop-down content shown by showDropView: the community list, a bind entry and a title
        // that closes the popup.
        popView_title = LayoutInflater.from(context).inflate(R.layout.pop_title_layout, null);
        // Opening the city screen sets isChange, so the next successful community reply closes the
        // drop-down.
        popView_title.findViewById(R.id.bangding_relativelayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, City1.class));
                isChange = true;
            }
        });

        popView_title.findViewById(io.rong.imkit.R.id.title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });

        listView = (ListView) popView_title.findViewById(R.id.listView);

        adapters = new ListViewAdapter(list);
        listView.setAdapter(adapters);

        // 列表事件监听
        initlistClick();

        // Content of the switch-or-verify dialog that showPopwindow places in menuWindow for
        // unverified entries; its three buttons route to onClick.
        views = (LayoutInflater.from(context)).inflate(R.layout.dialog_switchvillage, null);
        tv_tile = (TextView) views.findViewById(io.rong.imkit.R.id.tv_title);
        tv_switch = (TextView) views.findViewById(R.id.tv_switch);
        tv_validate = (TextView) views.findViewById(R.id.tv_validate);
        tv_cancel = (TextView) views.findViewById(R.id.tv_cancel);
        tv_tile.setText("是否切换为当前小区？");
        tv_switch.setText("切换");
        tv_validate.setText("先认证");
        tv_cancel.setText("取消");
        tv_switch.setOnClickListener(this);
        tv_validate.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        text = (TextView) views.findViewById(io.rong.imlib.R.id.text);

        this.mShops = new ArrayList<>();
        mListShang = (RecyclerView) this.view.findViewById(R.id.rl_shangList);
        mShangRecyclerViewAdapter = new ShangRecyclerViewAdapter(context, mShops);

        mListShang.setAdapter(mShangRecyclerViewAdapter);

        // Hot goods are laid out two per row, and the grid measures itself inside the scrolling
        // page.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setAutoMeasureEnabled(true);
        mListShang.setLayoutManager(gridLayoutManager);

        this.mMoreShop = (TextView) this.view.findViewById(R.id.fragment2_more2);
        mMoreShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               startActivity(new Intent(context, HotMoreFood.class));
            }
        });

        this.mWendu = (TextView) this.view.findViewById(R.id.tv_wendu);
        this.mTianqi = (TextView) this.view.findViewById(R.id.tv_tianqi);
        this.mZhiLiang = (TextView) this.view.findViewById(R.id.zhiliang);
        this.mXingQi = (TextView) this.view.findViewById(R.id.tv_xingqi);
        this.mXianXing = (TextView) this.view.findViewById(R.id.xianxing);

        //商城首页
        this.view.findViewById(R.id.home_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ShopActivity.class));
            }
        });

        //智慧政务
        this.view.findViewById(R.id.zhihuizhengwu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ZhiHuiZhengWuActivity.class));
            }
        });

        //物业管家
        this.view.findViewById(R.id.wuyeguanjia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断小区是否有效
                Community community = null;
                // Reads the first stored community. A database error or an empty table leaves
                // community null, which shows a toast instead of opening the screen.
                try {
                    List<Community> communities = Cdao.queryAll();
                    if (communities != null) {
                        if (communities.size() > 0) {
                            community = communities.get(0);
                        }
                    }
                } catch (SQLException e) {
                    //ignore
                }
                if (community != null) {
                    context.startActivity(new Intent(context, WuyefuwuActivity.class).putExtra("tag", Cstate).putExtra("property_full_name", community.getProperty_full_name()).putExtra("property_telephone", property_telephone).putExtra("weather_txt", weather_txt));
                }else {
                    ToastUtil.show("未添加有效小区");
                }
            }
        });

        //智能家居
        this.view.findViewById(R.id.zhinengjiaju).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ZhinengjiajuActivity.class).putExtra("id", 2).putExtra("tag", Cstate));
            }
        });

        //红包
        this.view.findViewById(R.id.hongbao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChouActivity.class);
                startActivity(intent);
            }
        });
        //报修
        this.view.findViewById(R.id.menu_baoxiu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, RepairsActivity.class));
            }
        });

        //使用教程
        this.view.findViewById(R.id.menu_jiaocheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, TutorialActivity.class));
            }
        });
        //我的收藏
        this.view.findViewById(R.id.menu_shoucang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, CollectionMain.class));
            }
        });
        //提交问题
        this.view.findViewById(R.id.menu_tousu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, Feedback.class));
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Registers ShuaXinShouReceiver for the "shaxinshouye" action on context. onDestroy
     * unregisters it, so each registration is paired with one destroy.
     */
    private void requestReceiver() {
        mShuaXinShouReceiver = new ShuaXinShouReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("shaxinshouye");
        context.registerReceiver(mShuaXinShouReceiver, filter);
    }

    private void unregisterMessageReceiver() {
        context.unregisterReceiver(mShuaXinShouReceiver);
    }

    //广播接收者
    public class ShuaXinShouReceiver extends BroadcastReceiver {

        /**
         * Any broadcast with that action reloads the community list, which then reloads the home
         * data.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("shuaxin", "接受广播");
            // 更新数据
            xutils2();
        }
    }

    //图
    private void initTu() {
        // Routes the eight shortcut images of the first menu page to onClick, where each of their
        // ids has its own case.
        ImageView noticeImg = (ImageView) this.mView1.findViewById(R.id.image_notice);
        ImageView repairsImg = (ImageView) this.mView1.findViewById(R.id.repairs_img);
        ImageView praiseImg = (ImageView) this.mView1.findViewById(R.id.prase_img);
        ImageView complainImg = (ImageView) this.mView1.findViewById(R.id.complain_img);
        ImageView consultImg = (ImageView) this.mView1.findViewById(R.id.xinxizixun_img);
        ImageView billImg = (ImageView) this.mView1.findViewById(R.id.wuyebill_img);
        ImageView payImg = (ImageView) this.mView1.findViewById(R.id.yujiaofei_img);
        //家居租赁
        ImageView leaseImg = (ImageView) this.mView1.findViewById(R.id.homelease_img);

        TextView tuText1 = (TextView) this.mView1.findViewById(R.id.textTu1);
        TextView tuText2 = (TextView) this.mView1.findViewById(R.id.textTu2);
        TextView tuText3 = (TextView) this.mView1.findViewById(R.id.textTu3);
        TextView tuText4 = (TextView) this.mView1.findViewById(R.id.textTu4);
        TextView tuText5 = (TextView) this.mView1.findViewById(R.id.textTu5);
        TextView tuText6 = (TextView) this.mView1.findViewById(R.id.textTu6);
        payImg.setOnClickListener(this);
        billImg.setOnClickListener(this);
        consultImg.setOnClickListener(this);
        complainImg.setOnClickListener(this);
        praiseImg.setOnClickListener(this);
        repairsImg.setOnClickListener(this);
        noticeImg.setOnClickListener(this);
        leaseImg.setOnClickListener(this);
    }

    /**
     * Stops the notice ticker when the fragment is hidden. When it is shown again, it reapplies
     * the status bar mode and a white status bar background, and restarts the ticker after 3000 ms
     * if there are notices. The hasMessages check prevents a second chain, since each tick posts
     * its own successor and two chains would double the pace.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        //fragment从不隐藏到隐藏
        if (hidden) {
            mShow = false;
            if (mHandler.hasMessages(SCROLL_WHAT)) {
                mHandler.removeMessages(SCROLL_WHAT);
            }
        }
        //fragment从隐藏到不隐藏
        else {
            StatusBarUtil.setStatusBarBlackMode(getActivity().getWindow(), true);
            StatusBarUtil.setStatusBarBackground_V21(getActivity(), Color.parseColor("#ffffff"));
            mShow = true;
            if (mSize > 0) {
                if (!mHandler.hasMessages(SCROLL_WHAT)) {
                    mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 3000);
                }
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        isPagerAdapter = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        //fragment在屏幕是不可见状态
    }

    // 设置小点
    private void setImageView(int mposition, List<ImageView> imgs) {

        //遍历集合拿到每一个imageView和当前图片的角标相比较

        for (int i = 0; i < imgs.size(); i++) {
            // Marks the dot at mposition with pro4 and every other dot with pro5. An empty list
            // does nothing, and an out-of-range position leaves every dot on pro5.
            if (mposition == i) {
                imgs.get(i).setImageResource(R.drawable.pro4);
            } else {
                imgs.get(i).setImageResource(R.drawable.pro5);
            }
        }
    }

    /**
     * One switch for every view that registered this fragment as its listener, including items in
     * the add-menu, the drop-down and the switch dialog. Several cases read the first stored
     * community through Cdao.getCalls().get(0); a database error there only prints the trace and
     * opens nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //积分签到
            case R.id.qiandao_img:
                // Signing in takes two requests: first a save token, whose reply under
                // QiAnDaoYiChang then sends the sign-in through xutils.
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, QiAnDaoYiChang);
                break;
            //便民服务
            case R.id.rr_more:
                startActivity(new Intent(context, BianMinFuWu1Activity.class));
                break;
            //便民 快递
            case R.id.ll_express:
                try {
                    startActivity(new Intent(context, KuaidiActivity.class).putExtra("community_id", Cdao.getCalls().get(0).getCommunity_id()));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            //便民 送水
            case R.id.ll_deliverWater:
                startActivity(new Intent(context, DeliverWaterServiceActivity.class));
                break;
            //便民 家政服务
            case R.id.ll_Housekeeping:
                startActivity(new Intent(context, JiazhengfuwuActivity.class));
                break;
            //便民 维修
            case R.id.ll_repair:
                startActivity(new Intent(context, WeixiufuwuActivity.class));
                break;
            //水果的点击事件
            case R.id.fragment1_shuiguo:
                // pauduan sends the legwork check, and the progress dialog shown here is dismissed
                // in the -212 branch of mHandler.
                pauduan();
                myDialog.show();
                break;
            case R.id.fragment1_more1:
                try {
                    startActivity(new Intent(context, ShequxinwenActivity.class).putExtra("community_id", Cdao.getCalls().get(0).getCommunity_id()).putExtra("property_id", Cdao.getCalls().get(0).getProperty_id()));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.complain_img:
                startActivity(new Intent(context, ZhinengjiajuActivity.class).putExtra("id", 2).putExtra("tag", Cstate));
                break;
            case R.id.repairs_img:
                startActivity(new Intent(context, RealEstateInformation.class));
                break;
            case R.id.yujiaofei_img:
                startActivity(new Intent(context, JiazhengfuwuMore.class));
                break;
            case R.id.prase_img:
                try {
                    startActivity(new Intent(context, JiankangguanjiaActivity.class).putExtra("community_id", Cdao.getCalls().get(0).getCommunity_id()).putExtra("property_id", Cdao.getCalls().get(0).getProperty_id()));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.image_notice:
                try {
                    startActivity(new Intent(context, WuyefuwuActivity.class).putExtra("tag", Cstate).putExtra("property_full_name", Cdao.getCalls().get(0).getProperty_full_name()).putExtra("property_telephone", property_telephone).putExtra("weather_txt", weather_txt));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            //家居租赁
            case R.id.homelease_img:
                try {
                    startActivity(new Intent(context, ActivityList.class).putExtra("community_id", Cdao.getCalls().get(0).getCommunity_id()));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.wuyebill_img:
                startActivity(new Intent(context, SideDiscountActivity.class));
                break;
            case R.id.xinxizixun_img:
                startActivity(new Intent(context, FleaMarketActivity.class));
                break;
            case R.id.property_notice:
                startActivity(new Intent(context, NoticeActivity.class));
                break;
            // Refreshes the drop-down rows from the stored communities, reloads the list from the
            // server and toggles the drop-down. isChange is cleared so that the reload's reply
            // does not close the drop-down just opened. If the drop-down was already showing,
            // showDropView closes it instead.
            case R.id.fragment1_back:
                try {
                    if (Cdao.queryAll().size()>0){
                        list.clear();
                        list.addAll(Cdao.queryAll());
                        adapters.notifyDataSetChanged();
                        xutils2();
                    }else {
                        xutils2();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                isChange = false;
                showDropView(fragment1_title_textView, popView_title, 0, 0, true);
                break;
            // The title text behaves exactly like the back button above.
            case R.id.fragment1_title_textView:
                try {
                    if (Cdao.queryAll().size()>0){
                        list.clear();
                        list.addAll(Cdao.queryAll());
                        adapters.notifyDataSetChanged();
                        xutils2();
                    }else {
                        xutils2();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                isChange = false;
                showDropView(fragment1_title_textView, popView_title, 0, 0, true);
                break;
            case R.id.fragment1_add_imageView:
                showPopUp(v);
                break;
            // Closes the add-menu and starts the scanner; its result comes back to
            // onActivityResult under SCAN_LOGIN_CODE.
            case R.id.saoyisao:
                mPopupWindow.dismiss();

                Intent scanIntent = new Intent(context, MipcaActivityCapture.class).putExtra("id", 520);
                startActivityForResult(scanIntent, SCAN_LOGIN_CODE);
                break;
            case R.id.xiuxiu:
                mPopupWindow.dismiss();
                startActivity(new Intent(context, MeiLinXiuXiuActivity.class));
                break;
            // Closes menuWindows, the dialog built by showPopwindow1; this case is the only place
            // that dismisses it.
            case R.id.exit:
                if (menuWindows.isShowing()) {
                    menuWindows.dismiss();
                }
                break;
            // Switching needs a selection. With one, the shared confirm dialog clears the shopping
            // cart and sends xutils4 for the entry at location, while its cancel button also
            // closes the drop-down.
            case R.id.tv_switch:
                if (menuWindow.isShowing()) {
                    menuWindow.dismiss();
                }

                if (location == -1) {
                    ToastUtil.show("请重新选择。。。");
                } else {
                    if (mAlertDialog == null) {
                        mAlertDialog = new AlertDialog.Builder(context).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ShopCartDao.getInstance(context).clear();
                                xutils4();
                            }
                        })
                                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if (popupWindow.isShowing()) {
                                            popupWindow.dismiss();
                                        }
                                    }
                                })
                                .setMessage("切换小区会清空购物车确定切换吗?")
                                .create();
                    }

                    mAlertDialog.show();
                }
                break;
            //选择小区弹出dialog取消按钮
            case R.id.tv_cancel:
                if (menuWindow.isShowing()) {
                    menuWindow.dismiss();
                }
                popupWindow.dismiss();
                break;
            // Confirming clears the cart, copies the selected entry's city, community and
            // verification fields into preferences under several keys, opens IdChangeActivity and
            // closes the drop-down. The dialog is built once, and each confirm reads location at
            // that moment.
            case R.id.tv_validate:
                if (menuWindow.isShowing()) {
                    menuWindow.dismiss();
                }

                SharedPreUtils.getString("is_true_name", "N", getActivity());

                if (mValidateDialog == null) {
                    mValidateDialog = new AlertDialog.Builder(context).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ShopCartDao.getInstance(context).clear();
                            SharedPreUtils.putString("isBack", "y", context);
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
                            list.get(location).getRoom_id();
                            startActivity(new Intent(context, IdChangeActivity.class));
                            popupWindow.dismiss();
                        }
                    })
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (popupWindow.isShowing()) {
                                        popupWindow.dismiss();
                                    }
                                }
                            })
                            .setMessage("切换小区会清空购物车确定切换吗?").create();
                }
                mValidateDialog.show();
                break;
        }
    }

    /**
     * A long press unbinds a row and a plain click switches to it or verifies it; both handlers
     * read list by the clicked position.
     */
    private void initlistClick() {

        // listView中的选项的长按监听
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // Unbinding needs at least two entries and an unverified target. Example: with
                // three entries, a long press on unverified row 1 asks for confirmation, sends
                // xutils6 with its mycommunity_id and records 1 in mDelpos for the reply. Only
                // unbinding row 0 clears the cart first.
                if (list.size() > 1) {
                    if (list.size() > position) {
                        if (list.get(position).getIs_real().equals("Y")) {
                            ToastUtil.show("认证小区不能解绑");
                        } else {
                            // 每次按当前长按的位置重新创建
                            mUnbindDialog = new AlertDialog.Builder(context)
                                    .setMessage("确定解绑此小区吗?")
                                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (position == 0) {
                                                ShopCartDao.getInstance(context).clear();
                                            }
                                            String mycommunity_id = list.get(position).getMycommunity_id();
                                            xutils6(mycommunity_id);
                                            mDelpos = position;
                                            myDialog.show();
                                            dialog.dismiss();
                                        }
                                    })
                                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create();
                            mUnbindDialog.show();
                        }
                    } else {
                        ToastUtil.show("请重新选择");
                    }
                }else {
                    ToastUtil.show("不能解绑全部小区");
                }

                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, int i, long l) {
                // location is set before branching, so the dialogs and xutils4 act on this row.
                // Verified rows go straight to the switch confirmation shared with tv_switch.
                // Unverified rows open the switch-or-verify dialog, built on first use and reshown
                // afterwards.
                location = i;
                if (list.get(i).getIs_real().equals("Y")) {
                    //已认证
                    if (location == -1) {
                        ToastUtil.show("请重新选择。。。");
                    } else {
                        if (mAlertDialog == null) {
                            mAlertDialog = new AlertDialog.Builder(context).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ShopCartDao.getInstance(context).clear();
                                    xutils4();
                                }
                            })
                                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            if (popupWindow.isShowing()) {
                                                popupWindow.dismiss();
                                            }
                                        }
                                    })
                                    .setMessage("切换小区会清空购物车确定切换吗?").create();
                        }

                        mAlertDialog.show();
                    }
                } else {
                    //未认证
                    if (isShow) {
                        menuWindow.show();
                    } else {
                        showPopwindow(views);
                        isShow = true;
                    }
                }
            }
        });
    }

    //切换小区
    public void xutils4() {
        // Asks the server to make list[location] the current community; the -51 reply then reloads
        // the community list. Without a network only a toast appears, and the progress dialog is
        // not shown.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "community", "change_community");
            map.put("user_id",SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("comn[mycommunity_id]", list.get(location).getMycommunity_id());
            map.put("comn[community_id]", list.get(location).getCommunity_id());
            map.put("comn[community_name]", list.get(location).getCommunity_name());
            map.toString();
            Futil.xutils(Command.TextUrl,map,handler,-51);
            myDialog.show();
        } else {
            ToastUtil.show("无网络");
        }
    }

    //我的小区列表
    public void xutils2() {
        // Requests the user's communities with the stored member id and session key; the reply
        // arrives at handler under -49.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "community", "my_community");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.toString();
            Futil.xutils(Command.TextUrl,map, handler,-49);
        } else {
            ToastUtil.show("无网络");
        }
    }

    //解绑小区
    public void xutils6(String myCommunityId) {
        // Unbinds the given entry. The -244 reply removes row mDelpos and switches to the first
        // remaining entry.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "community", "del_my_community");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("mycommunity_id", myCommunityId);
            Futil.xutils(Command.TextUrl,map, handler,-244);
        } else {
            ToastUtil.show("无网络");
        }
    }

    //首页信息数据
    public void xutils3() {
        // Builds the home-data request from the community_id, city_id and is_real preferences that
        // appzhu49 writes just before calling it, plus the agent_id of the first stored community.
        // A database error drops only agent_id. The reply arrives under HOME_DATA, and without a
        // network the refresh spinner is stopped here instead.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "user", "meilin");

            map.put("community_id", SharedPreUtils.getString("community_id", "", context));
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("city_id", SharedPreUtils.getString("city_id", context));
            map.put("is_true", SharedPreUtils.getString("is_real", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            try {
                map.put("agent_id", Cdao.getCalls().get(0).getAgent_id());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            map.toString();
            Futil.xutils(Command.TextUrl,map, handler,HOME_DATA);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            ToastUtil.show("无网络");
        }
    }

    //签到
    public void xutils(String saveToken) {
        // Sends the sign-in with the save token and the lng1 and lat1 preferences; the reply
        // arrives under -43.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "sign", "sign_on");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", saveToken);
            map.put("sign[lng]", SharedPreUtils.getString("lng1", "", context));
            map.put("sign[lat]", SharedPreUtils.getString("lat1", "", context));
            Futil.xutils(Command.TextUrl,map, handler,-43);
        } else {
            ToastUtil.show("没网络，请检查网络连接...");
        }
    }

    //头条
    public void xutils5(String community_id) {
        // Requests the headlines of the given community under message code -139.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "news", "headlines");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("community_id", community_id);
            Futil.xutils(Command.TextUrl,map, handler,-139);
        } else {
            ToastUtil.show("无网络");
        }
    }

    //跑腿审核状态查询
    public void pauduan() {
        // Legwork audit query. Unlike the other requests it makes no network check, and it takes
        // preferences through DownFileDao.mContext, adding the city and community ids through
        // Futil. Its reply goes to mHandler under -212.
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "legwork", "leger_home");
        map.put("user_id", SharedPreUtils.getString("member_id", "", DownFileDao.mContext));
        map.put("session_key", SharedPreUtils.getString("session_key", "", DownFileDao.mContext));
        Futil.addCityIdAndCommCommunityID(map, DownFileDao.mContext, true);
        Futil.xutils(Command.TextUrl,map, mHandler,-212);
    }

    /**
     * Reply dispatcher for the sign-in, community-list, home-data, switch and unbind requests.
     * msg.what is the code passed to Futil.xutils, and msg.obj is the reply JSON.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == QiAnDaoYiChang) {
                //签到之前先获取签到Token
                JSONObject reply = (JSONObject) msg.obj;
                try {
                    String state = reply.getString("state");
                    // State "1" yields a token in return_data.save_token, and the sign-in follows;
                    // any other state shows a retry toast.
                    if (state.equals("1")) {
                        String returnStr = reply.getJSONObject("return_data").getString("save_token");
                        xutils(returnStr);
                    } else {
                        ToastUtil.show("请稍后重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -43) {
                JSONObject reply = (JSONObject) msg.obj;
                String state = null;
                try {
                    state = reply.getString("state");
                    // On success the reply text is shown and IntegralActivity1 opens after 1000
                    // ms. State "4" fetches a new token, which loops back through QiAnDaoYiChang
                    // into another sign-in. Other states show the text and also open
                    // IntegralActivity1 when it contains "已经签到".
                    if (state.equals("1")) {
                        ToastUtil.show(reply.getString("return_data"));
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(context, IntegralActivity1.class));
                            }
                        }, 1000);

                    } else {

                        if (state.equals("4")) {
                            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, QiAnDaoYiChang);//这个是获取新的saveToken的接口
                        } else {
                            String returnStr = reply.getString("return_data");
                            ToastUtil.show(returnStr);
                            if (returnStr.contains("已经签到")) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivity(new Intent(context, IntegralActivity1.class));
                                    }
                                }, 1000);

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -49) {
                // The raw reply is cached for duhuanxun before any parsing, whatever its state.
                mCanshowpop = true;
                JSONObject jsonObject = (JSONObject) msg.obj;
                SharedPreUtils.putString("appzhu49", jsonObject.toString(), context);
                // After a pull-to-refresh the spinner is left running here and stat is cleared, so
                // the HOME_DATA reply that appzhu49's xutils3 triggers stops it. Example: the
                // refresh sets stat true, this branch sets it false, and the home branch then
                // calls setRefreshing(false).
                if (stat) {// 刷新完成
                    stat = false;
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
                try {
                    // state is read as an int and turned into text, so "1", "3" and "405" are
                    // compared as strings below.
                    String state = "" + jsonObject.getInt("state");
                    if (state.equals("1")) {
                        JSONArray return_data = jsonObject.getJSONArray("return_data");
                        if (return_data == null) {
                            context.startActivity(new Intent(AppcationHome.getContext(), SettingLoginNewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("flag", "1"));
                            HomeActivity.instance.finish();
                            return;
                        }
                        // An empty list opens the login-settings screen with flag "1" and finishes
                        // the home activity.
                        if (return_data.length() == 0) {
                            context.startActivity(new Intent(AppcationHome.getContext(), SettingLoginNewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("flag", "1"));
                            HomeActivity.instance.finish();
                            return;
                        }
                        // A non-empty list first empties both the stored communities and list, so
                        // after appzhu49 refills them the database and the drop-down hold only
                        // this reply.
                        if (return_data.length() > 0) {
                            Cdao.clear();
                            list.clear();
                            appzhu49(return_data);
                            if (isChange) {
                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            }
                        }
                    } else if (state.equals("3")) {
                        // State "3" is handled exactly like state "1".
                        JSONArray return_data = jsonObject.getJSONArray("return_data");
                        if (return_data == null) {
                            context.startActivity(new Intent(AppcationHome.getContext(), SettingLoginNewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("flag", "1"));
                            HomeActivity.instance.finish();
                            return;
                        }
                        if (return_data.length() == 0) {
                            context.startActivity(new Intent(AppcationHome.getContext(), SettingLoginNewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("flag", "1"));
                            HomeActivity.instance.finish();
                            return;
                        }
                        if (return_data.length() > 0) {
                            Cdao.clear();
                            list.clear();
                            appzhu49(return_data);
                            if (isChange) {
                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            }
                        }

                    }

                    //处理账号异地登录被踢掉
                    else if (state.equals("405")) {
                        // State "405" shows the server text, broadcasts a finish message under the
                        // receiver permission, logs out and opens RegistActivity1 after 3000 ms.
                        ToastUtil.show(jsonObject.getString("return_data"));
                        Intent intent = new Intent();
                        intent.setAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
                        intent.putExtra("message", "finish");
                        AppcationHome.getContext().sendBroadcast(intent, "com.sellenex.yijiamen.permission.MeiLinReceiver");
                        LogoutHelper.logout(AppcationHome.getContext());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppcationHome.getContext().startActivity(new Intent(AppcationHome.getContext(), RegistActivity1.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        }, 3000);

                    }

                    else {
                        // For other states, a network-error text shows the error message, and a
                        // missing-member text returns to RegistActivity1 after 500 ms and finishes
                        // the activity. Any other non-empty text is shown as a toast.
                        if (jsonObject.getString("return_data").equals("网络错误！")) {
                            Futil.showErrorMessage(context, "网络错误！");
                        } else if (jsonObject.getString("return_data").equals("会员不存在！")) {
                            ToastUtil.show("会员不存在或已被删除!");
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(getContext(), RegistActivity1.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }, 500);
                        } else {
                            String return_data = jsonObject.optString("return_data");
                            if (!TextUtils.isEmpty(return_data)){
                                ToastUtil.show(return_data);
                            }
                        }
                    }
                } catch (JSONException | SQLException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == HOME_DATA) {
                // Caches the raw home reply for duhuanxun and follows the same stat rule for the
                // spinner as the -49 branch before parsing.
                mCanshowpop = true;
                JSONObject jsonObject = (JSONObject) msg.obj;
                Log.e("#####", jsonObject.toString());
                SharedPreUtils.putString("appzhu56", jsonObject.toString(), context);
                if (stat) {// 刷新完成
                    stat = false;
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
                appzhu56(jsonObject);
            } else if (msg.what == -51) {
                JSONObject reply = (JSONObject) msg.obj;
                myDialog.dismiss();
                try {
                    String state = "" + reply.getInt("state");
                    if (state.equals("1")) {

                        // Success sets isChange, so the community reload sent here closes the
                        // drop-down once the new list is parsed.
                        isChange = true;
                        xutils2();

                    } else {
                        ToastUtil.show(reply.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            //解绑小区
            else if (msg.what == -244) {
                myDialog.dismiss();
                JSONObject reply = (JSONObject) msg.obj;
                try {
                    String state = reply.getString("state");
                    if (state.equals("1")) {
                        ToastUtil.show(reply.getString("return_data"));
                        // The row is removed from list and from the database only while mDelpos is
                        // still in range. location then becomes 0, and xutils4 switches to the new
                        // first entry. Example: unbinding row 0 of three leaves two, and the
                        // former row 1 becomes current.
                        if (list.size() > mDelpos) {
                            Community removed = list.get(mDelpos);
                            list.remove(mDelpos);
                            try {
                                Cdao.remove(removed);
                            } catch (SQLException e) {

                            }
                            adapters.notifyDataSetChanged();

                        }
                        location = 0;
                        xutils4();
                    } else if (state.equals("0")) {
                        String str = reply.optString("return_data");
                        if (!TextUtils.isEmpty(str)) {
                            ToastUtil.show(str);
                        } else {
                            ToastUtil.show("删除失败");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            super.handleMessage(msg);

        }
    };

    /**
     * Builds the add-menu popup once and reuses it; its scan and xiuxiu items go to onClick, which
     * closes it. The background drawable lets outside touches dismiss it on platform versions that
     * need one for that.
     */
    private void showPopUp(View v) {
        if (mPopupWindow == null) {
            mInflate = LayoutInflater.from(context).inflate(R.layout.popwindows_mune1, null);
            mInflate.findViewById(R.id.saoyisao).setOnClickListener(this);
            mInflate.findViewById(R.id.xiuxiu).setOnClickListener(this);
            mPopupWindow = new PopupWindow(mInflate,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        mPopupWindow.showAsDropDown(v);
    }

    /**
     * Creates a new untitled dialog around views at 90% of the display width and shows it; for
     * example, a 1080 px wide display gives 972 px. Calling it twice with the same views would add
     * a view that already has a parent, so initlistClick builds menuWindow once through isShow and
     * reshows it afterwards.
     */
    public void showPopwindow(View views) {
        menuWindow = new Dialog(context, R.style.rectangleDialog);
        menuWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题区域
        menuWindow.setContentView(views);
        // 窗口大小
        WindowManager.LayoutParams lp = menuWindow.getWindow().getAttributes();
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        lp.width = (int) (d.getWidth() * 0.9);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        menuWindow.getWindow().setAttributes(lp);
        menuWindow.show();
    }

    /**
     * Works like showPopwindow but at 70% of the width (756 px on a 1080 px display), and it
     * cannot be cancelled by back or an outside touch. Only the exit case in onClick dismisses it.
     */
    public void showPopwindow1(View views) {
        menuWindows = new Dialog(context, R.style.dialog3);
        menuWindows.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题区域
        menuWindows.setCanceledOnTouchOutside(false);
        menuWindows.setCancelable(false);
        menuWindows.setContentView(views);
        // 窗口大小
        WindowManager.LayoutParams lp = menuWindows.getWindow().getAttributes();
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        lp.width = (int) (d.getWidth() * 0.7);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        menuWindows.getWindow().setAttributes(lp);
        menuWindows.show();
    }

    /**
     * Returns true while any of weather_txt, xiaoqu or lunbo is still empty, that is, until a
     * community list and a home reply with banners have both been parsed. The single | evaluates
     * all three checks, which have no side effects.
     */
    public boolean getData() {
        if (TextUtils.isEmpty(weather_txt) | TextUtils.isEmpty(xiaoqu) | TextUtils.isEmpty(lunbo)) {
            return true;
        }

        return false;
    }

    @Override
    public void onDestroy() {
        // Empties the three getData markers and unregisters the refresh receiver registered in
        // init. weather_txt is static, so emptying it affects every reader.
        xiaoqu = "";
        lunbo = "";
        weather_txt = "";
        unregisterMessageReceiver();
        // Ends the notice ticker, whose ticks would otherwise reschedule themselves forever.
        mHandler.removeMessages(SCROLL_WHAT);
        super.onDestroy();
    }

    /**
     * 向下弹出
     *
     * @param anchor
     * @param view
     * @param x
     * @param y
     * @param fitsizeFlag
     */
    public void showDropView(View anchor, View view, int x,
                             int y, boolean fitsizeFlag) {
        // Toggles a full-screen, focusable popup around view, and a call made while it shows only
        // dismisses it. A new PopupWindow is built on each opening. fitsizeFlag true centres it on
        // the activity's R.id.main view; false places it at the top centre and only logs the top
        // of the visible frame.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        } else {

            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setAnimationStyle(R.style.uptodown);

        }
        if (fitsizeFlag) {
            popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.CENTER, 0, 0);
        } else {
            Rect frame = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            Log.d("TAG", "statusBarHeight==" + frame.top);
            popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    // fitsizeFlag 是否充满
    public void showDropView2(View anchor, View view, int x, int y, boolean fitsizeFlag) {

        // Uses the same toggle as showDropView but shows the popup below anchor. With fitsizeFlag
        // it fills width and height and uses the drop animation; otherwise it wraps both and is
        // offset by x and y.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        } else {
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            // 需要填满宽
            if (fitsizeFlag) {
                width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            popupWindow = new PopupWindow(view,
                    width, height, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());

            if (fitsizeFlag) {
                popupWindow.setAnimationStyle(R.style.uptodown);
            }
        }
        if (fitsizeFlag) {
            popupWindow.showAsDropDown(anchor);
        } else {
            popupWindow.showAsDropDown(anchor, x, y);
        }
    }

    //二维码扫描回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful result under SCAN_LOGIN_CODE. The scanner's "key" extra
        // becomes type and "pwd" becomes code, and an empty code is ignored. Otherwise a save
        // token is requested under -852 so that VisitorPasses can send both.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SCAN_LOGIN_CODE) {
                Bundle extras = data.getExtras();
                String scanType = extras.getString("key");
                String scanCode = extras.getString("pwd");
                if (scanCode == null || scanCode.isEmpty()) {
                    return;
                } else {
                    type = scanType;
                    code = scanCode;
                    Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), mHandler, -852);
                    myDialog.show();
                }
            }
        }
    }

    //扫码结果查询
    private void VisitorPasses(String saveToken) {
        // Sends the scanned type and code with the save token; the reply arrives at mHandler under
        // -146, which dismisses the progress dialog shown in onActivityResult.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
                map.put("user_id", SharedPreUtils.getString("member_id", "", context));
                map.put("session_key", SharedPreUtils.getString("session_key", "", context));
                map.put("save_token", saveToken);
                map.put("subd[qr_type]", type);
                map.put("subd[qr_code]", code);
                Encrypt.setMap(map, "ml_api", "qrc", "auto_qrc");
                Futil.xutils(Command.TextUrl, map, mHandler, -146);
        } else {
            ToastUtil.show("无网络");
        }

    }

    /**
     * Second reply dispatcher, handling the scan-token, scan-result, legwork and notice-ticker
     * messages.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -852) {
                JSONObject reply = (JSONObject) msg.obj;

                try {
                    String state = reply.getString("state");
                    // Only state "1" continues, and its token goes to VisitorPasses.
                    if (state.equals("1")) {
                        String returnStr = reply.getJSONObject("return_data").getString("save_token");
                        VisitorPasses(returnStr);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -212) {
                JSONObject reply = (JSONObject) msg.obj;

                String state = reply.optString("state");
                if (state.equals("1")) {
                    //1:成功,0:失败(return_data返回错误)
                    JSONObject returnData = reply.optJSONObject("return_data");
                    if (returnData != null) {

                        // audit_result picks the next screen. "Y" opens the order screen, "N"
                        // shows a rejection message and opens identity authentication, "NO" opens
                        // identity authentication directly, and "A" only shows a pending message.
                        // Every case, including unknown values, dismisses the progress dialog.
                        String audit_result = returnData.optString("audit_result");

                        switch (audit_result) {
                            case "A":
                                myDialog.dismiss();
                                Futil.showErrorMessage(getContext(), "飞人权限审核中");

                                break;
                            case "N":
                                myDialog.dismiss();

                                Futil.showErrorMessage(getContext(), "审核未通过,请重新提交审核!");
                                startActivity(new Intent(getContext(), IdentityAuthenticationActivity.class));
                                break;
                            case "Y":
                                myDialog.dismiss();

                                startActivity(new Intent(getContext(), RunXiaDanServiceActivity.class));
                                break;
                            case "NO":
                                myDialog.dismiss();
                                startActivity(new Intent(getContext(), IdentityAuthenticationActivity.class));
                                break;
                            default:
                                myDialog.dismiss();
                                break;

                        }
                    }
                } else if (state.equals("0")) {
                    myDialog.dismiss();
                    ToastUtil.show(reply.optString("return_data"));
                }
            } else if (msg.what == SCROLL_WHAT) {
                // Each tick scrolls to the next line, advances number, shows notice number % mSize
                // and posts the next tick. Example: with three notices the ticks show indexes 1,
                // 2, 0, 1 and so on, since appzhu56 reset number to 0 when it showed index 0.
                if (mTvWeatherH == null) return;
                mTvWeatherH.next();//跳转到下一行
                number++;
                mTvWeatherH.setText(mWeatherBeanList.get(number % mSize).getNotice_content());
                mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 3000);
            } else if (msg.what == -146) {
                JSONObject reply = (JSONObject) msg.obj;
                LogG.V(reply.toString());
                myDialog.dismiss();

                try {
                    String state = reply.getString("state");
                    if (state.equals("1")) {
                        // A "V" scan shows the visitor dialog with the reply data, and an "R" scan
                        // opens the repair bill; type is blanked only after a successful state.
                        if (type.equals("V")) {
                            JSONObject return_data = reply.getJSONObject("return_data");

                            new DialogVisitors(getActivity(), return_data.toString()).showDialog();

                        } else if (type.equals("R")) {
                            openRepairBill(reply);
                        }
                        type = "";
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Fills the given dialog with the general notice layout on a fixed background color and two
     * buttons: one only closes it, the other opens CellList and then closes it. The dialog can be
     * cancelled by back or an outside touch and is sized to wrap its content.
     */
    public void initselectvillage(final Context context, final Dialog dialog) {
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        View views = (LayoutInflater.from(context)).inflate(R.layout.dialog_tongyong, null);
        views.setBackgroundColor(0x99999999);
        dialog.setContentView(views);

        // 窗口大小
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        TextView tv_exit = (TextView) views.findViewById(R.id.tv_exit);
        TextView tv_njoinvillage = (TextView) views.findViewById(R.id.tv_njoinvillage);
        tv_exit.setText("知道了");
        tv_njoinvillage.setText("去认证");
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_njoinvillage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CellList.class);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        TextView tv_villagename = (TextView) views.findViewById(R.id.tv_villagename);
        tv_villagename.setText("只有通过实名认证才能使用此功能");
        ImageView iv_icon = (ImageView) views.findViewById(R.id.iv_dilaog_icon);
        iv_icon.setImageResource(R.drawable.dialog_icon);
        iv_icon.setVisibility(View.VISIBLE);
        ((Activity) context).getWindowManager().getDefaultDisplay();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Copies the repair reply into a RepairBill and opens RepairInfoActivity with it, the room id
     * and the state code from repairState. Every getString and getJSONObject here is strict, so
     * one missing key aborts the method with only a printed trace, and no screen opens.
     */
    private void openRepairBill(JSONObject reply) {
        try {
            JSONObject return_data = reply.getJSONObject("return_data");
            RepairBill data = new RepairBill();
            data.setPaid_time(return_data.getString("paid_time"));

            data.setSort_class(return_data.getString("sort_class"));
            data.setParent_class(return_data.getString("parent_class"));
            data.setServing_time(return_data.getString("serving_time"));

            data.setRepair_id(return_data.getString("repair_id"));
            String state = return_data.getString("repair_status");
            data.setRepair_status(state);
            data.setRepair_time(return_data.getString("repair_time"));

            data.setRepair_no(return_data.getString("repair_no"));
            data.setPay_type(return_data.getString("pay_type"));
            data.setDescription(return_data.getString("description"));

            data.setPaid_fee(return_data.getString("paid_fee"));
            data.setRoom_id(return_data.getString("room_id"));

            data.setIs_paid(return_data.getString("is_paid"));
            data.setCancel_reason(return_data.getString("cancel_reason"));

            data.setRepair_qrcode(return_data.getString("repair_qrcode"));

            JSONObject ivv_json = return_data.getJSONObject("ivv_json");

            // For voice and video, only the last array element's values remain, since each
            // iteration overwrites the same fields; every image URL is kept.
            JSONArray voice = ivv_json.getJSONArray("voice");
            if (voice.length() > 0) {
                for (int i = 0; i < voice.length(); i++) {
                    JSONObject object = voice.getJSONObject(i);

                    data.setVoice(object.getString("voice"));
                    data.setVoice_time(object.getString("voice_time"));

                }
            }
            JSONArray images = ivv_json.getJSONArray("images");
            List<String> stringList = new ArrayList<>();
            if (images.length() > 0) {
                for (int i = 0; i < images.length(); i++) {
                    JSONObject object = images.getJSONObject(i);
                    stringList.add(object.getString("images"));
                }
            }
            data.setImages(stringList);

            JSONArray video = ivv_json.getJSONArray("video");

            if (video.length() > 0) {
                for (int i = 0; i < video.length(); i++) {
                    JSONObject object = video.getJSONObject(i);

                    data.setVideo(object.getString("video"));
                    data.setVideo_img(object.getString("video_img"));
                }
            }
            JSONObject repaird = return_data.getJSONObject("repaird");

            data.setCome_in_time(repaird.getString("come_in_time"));
            data.setCome_out_time(repaird.getString("come_out_time"));
            data.setService_charge(repaird.getString("service_charge"));
            data.setTotal_cost(repaird.getString("total_cost"));
            data.setRepair_master_name(repaird.getString("repair_master_name"));
            data.setFinished_time(repaird.getString("finished_time"));
            data.setMaterial_fee(repaird.getString("material_fee"));
            data.setOwner_cost(repaird.getString("owner_cost"));

            JSONObject room_info = return_data.getJSONObject("room_info");

            data.setCity_name(room_info.getString("city_name"));
            data.setOwner_name(room_info.getString("owner_name"));
            data.setRoom_address(room_info.getString("room_address"));
            data.setCommunity_name(room_info.getString("community_name"));

            String room_id = room_info.getString("room_id");
            String typeR = repairState(state);
            startActivity(new Intent(context, RepairInfoActivity.class).putExtra("data", data).putExtra("room_id", room_id).putExtra("state", typeR));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The repair detail page's state of a repair status text (also used by the repair records' rows). */
    static String repairState(String state) {
        // Example: "已分配" and "处理中" both give "2"; any text not listed gives an empty string.
        String typeR = "";
        if (state.equals("待处理")) {
            typeR = "1";
        } else if (state.equals("处理中") || state.equals("已分配")) {
            typeR = "2";
        } else if (state.equals("已处理")) {
            typeR = "3";
        } else if (state.equals("已完成")) {
            typeR = "4";
        } else if (state.equals("已取消") || state.equals("已无效")) {
            typeR = "5";
        }
        return typeR;
    }

    private void setAdapter(ViewPager viewPager, List<View> view, LinearLayout linearLayout) {
    }

    private void appzhu56(JSONObject jsonObject) {

        // Applies a home reply, live or cached, to the screen; only state 1 with a return_data
        // object does anything. Optional sections use opt calls and are skipped when absent.
        // community, hot_goods, app_home_menu, adv_list and headlines_news use strict calls, so a
        // missing one ends parsing there and leaves the later sections as they were.
        if (jsonObject == null) {
            return;
        }
        try {
            String state = "" + jsonObject.getInt("state");
            if (state.equals("1")) {
                mShops.clear();
                mMData = new ArrayList<>();
                JSONObject returnData = jsonObject.optJSONObject("return_data");
                if (returnData == null) {
                    return;
                }

                String is_show_service = "";
                // Without hcmenu both flags stay other than "Y", which hides the service area and
                // the help section.
                String is_show_help = "N";
                JSONObject hcmenu = returnData.optJSONObject("hcmenu");
                if (hcmenu != null) {
                    is_show_service = hcmenu.optString("is_show_service");
                    is_show_help = hcmenu.optString("is_show_help");
                }
                if (is_show_service.equals("Y")) {
                    mBianMin.setVisibility(View.VISIBLE);
                } else {
                    mBianMin.setVisibility(View.GONE);
                }

                // Boot adverts replace those listed in mCache, and their raw text is saved under
                // "openAD".
                String boot_adv = returnData.optString("boot_adv");
                List<BootAD> BootADList = BootAD.arrayBootADFromData(boot_adv);
                mBootADs.clear();
                mBootADs.addAll(BootADList);
                mViewAdapter.notifyDataSetChanged();
                SharedPreUtils.putString("openAD", boot_adv, context);

                //天气
                JSONObject weadata = returnData.optJSONObject("weadata");
                if (weadata != null) {
                    String wendu = weadata.optString("temp1");
                    this.mWendu.setText(wendu);
                    String tianqi = weadata.optString("weather");
                    this.mTianqi.setText(tianqi);
                    String zhiliang = weadata.optString("pol");
                    this.mZhiLiang.setText(zhiliang);
                    String imgurl = weadata.optString("img1");
                    synchronized (mTianQiImg) {
                        try {
                            // An illegal-argument error from the image load is ignored, so the
                            // rest of the reply still applies.
                            LoadPicture.GlideCacheF(this, imgurl, mTianQiImg);
                        } catch (IllegalArgumentException e) {
                        }
                    }
                }

                // The limit line joins week_data and car_limit with a space. Example: "X" and "Y"
                // give "X Y"; with no week_data it is " Y", and with neither it is empty.
                mWeek = "";

                String week_data = returnData.optString("week_data");
                if (!TextUtils.isEmpty(week_data)) {
                    mWeek = mWeek + week_data;
                }
                String car_limit = returnData.optString("car_limit");
                if (!TextUtils.isEmpty(car_limit)) {
                    mWeek = mWeek + " " + car_limit;
                }
                this.mXianXing.setText(mWeek);

                // The lunar text is replaced only when the reply carries one; otherwise the
                // previous text stays.
                String lunar_data = returnData.optString("lunar_data");
                if (!TextUtils.isEmpty(lunar_data)) {
                    this.mXingQi.setText(lunar_data);
                }

                //帮助中心
                JSONArray any_notice = returnData.optJSONArray("any_notice");
                // The help section shows only when the list is non-empty and is_show_help is "Y".
                // The entries replace those of the previous response in mList.
                if (any_notice != null && any_notice.length() > 0 && is_show_help.equals("Y")) {
                    mRlHelp.setVisibility(View.VISIBLE);
                    mList.clear();
                    for (int i = 0; i < any_notice.length(); i++) {
                        HelpBean helpBean = new HelpBean();
                        JSONObject data = (JSONObject) any_notice.get(i);
                        if (data != null) {
                            String article_id = data.optString("article_id");
                            if (!TextUtils.isEmpty(article_id)) {
                                helpBean.setArticle_id(article_id);
                            }

                            String article_title = data.optString("article_title");
                            if (!TextUtils.isEmpty(article_title)) {
                                helpBean.setArticle_title(article_title);
                            }

                            String article_url = data.optString("article_url");
                            if (!TextUtils.isEmpty(article_url)) {
                                helpBean.setArticle_url(article_url);
                            }

                            String remarks = data.optString("remarks");
                            if (!TextUtils.isEmpty(remarks)) {
                                helpBean.setRemarks(remarks);
                            }

                            String address = data.optString("address");
                            if (!TextUtils.isEmpty(address)) {
                                helpBean.setAdress(address);
                            }

                            String cover_photo = data.optString("cover_photo");
                            if (!TextUtils.isEmpty(cover_photo)) {
                                helpBean.setCover_photo(cover_photo);
                            }

                            String post_time = data.optString("post_time");
                            if (!TextUtils.isEmpty(post_time)) {
                                helpBean.setPost_time(post_time);
                            }

                            mList.add(helpBean);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    mRlHelp.setVisibility(View.GONE);
                }

                //抽奖
                JSONObject hb = returnData.optJSONObject("hongbao");
                // The draw card shows only when is_show_hongbao is "Y". With is_open "Y" the
                // countdown and session label show too; otherwise both hide. Without a hongbao
                // object the card keeps its previous state.
                if (hb != null) {
                    HomeRedBao homeRedBao = HomeRedBao.objectFromData(hb.toString());
                    if (homeRedBao.getIs_show_hongbao().equals("Y")) {
                        mChoujiang.setVisibility(View.VISIBLE);
                        if (homeRedBao.getIs_open().equals("Y")) {
                            //使用倒计时
                            mDaoJiShi.setVisibility(View.VISIBLE);
                            mCHnagCi.setVisibility(View.VISIBLE);
                            // Start and last times arrive in seconds and are scaled to
                            // milliseconds for Date and the countdown.
                            long startTime = homeRedBao.getStart_time() * 1000L;
                            long lastTime = homeRedBao.getLast_time() * 1000L;
                            Date startDate = new Date(startTime);
                            Date lastDate = new Date(lastTime);

                            Calendar startCalendar = Calendar.getInstance();
                            startCalendar.setTime(startDate);
                            int startHour = startCalendar.get(Calendar.HOUR_OF_DAY);
                            startCalendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
                            Calendar lastCalendar = Calendar.getInstance();
                            lastCalendar.setTime(lastDate);
                            int lastHour = lastCalendar.get(Calendar.HOUR_OF_DAY);

                            long now = System.currentTimeMillis();
                            //开始距离当前的时间
                            long untilStart = startTime - now;
                            // hoursToStart is the time until the start in hours: ms / 1000 / 60 / 60.
                            double secondsToStart = ArithUtil.div(untilStart, 1000.0);
                            double minutesToStart = ArithUtil.div(secondsToStart, 60.0);
                            double hoursToStart = ArithUtil.div(minutesToStart, 60.0);
                            //24点
                            int MAXHOUR = 24;
                            // time is the number of hours from the start hour to midnight.
                            int time = MAXHOUR - startHour;

                            // More than 1800000 ms (30 minutes) past the last time, the next
                            // session is counted down only if it is close enough. Example: a start
                            // at 20:00 gives time 4, so a start 2 hours away shows a countdown and
                            // "20点场", while one 5 hours away shows the ended text. Otherwise,
                            // including a last time still ahead, the session counts as in progress
                            // and counts down to the last time.
                            if ((now - lastTime) > 1800000) {
                                //判断是否是当日活动
                                if (hoursToStart > time) {
                                    mDaoJiShi.stop("今日活动已结束");
                                    mCHnagCi.setText("");
                                } else {
                                    mDaoJiShi.setTime(untilStart);
                                    mDaoJiShi.reStart();
                                    mCHnagCi.setText(startHour + "点场");
                                }
                            } else {
                                //活动进行中
                                mDaoJiShi.stop("活动进行中");
                                mDaoJiShi.setTime(lastTime - now);
                                mDaoJiShi.reStart();
                                mCHnagCi.setText(lastHour + "点场");
                            }
                        } else {
                            mDaoJiShi.setVisibility(View.GONE);
                            mCHnagCi.setVisibility(View.GONE);
                        }
                    } else {
                        mChoujiang.setVisibility(View.GONE);
                    }
                }

                // community and hot_goods are required here. hot_goods is appended to mShops,
                // which was cleared at the top of the state 1 branch.
                JSONObject community = returnData.getJSONObject("community");
                List<Shop> hotGoods = Shop.arrayShopFromData(returnData.getJSONArray("hot_goods").toString());
                mShops.addAll(hotGoods);
                // The no-goods text shows only when the list stays empty.
                if (mShops.size() > 0) {
                    tvHotPros.setVisibility(View.GONE);
                } else {
                    tvHotPros.setVisibility(View.VISIBLE);
                }
                mShangRecyclerViewAdapter.notifyDataSetChanged();

                // Only menu entries with is_show "Y" are kept, in reply order.
                JSONArray app_home_menu = community.getJSONArray("app_home_menu");
                List<JSONObject> jsonObjects = new ArrayList<>();
                for (int i = 0; i < app_home_menu.length(); i++) {
                    JSONObject menuJson = app_home_menu.getJSONObject(i);
                    String showFlag = menuJson.getString("is_show");
                    if (showFlag.equals("Y")) {
                        jsonObjects.add(menuJson);
                    }
                }

                // All page lists and mLists are emptied on every pass through here before being
                // refilled.
                if (mCommunityHomes.size() >= 0) {
                    mCommunityHomes.clear();
                    mCommunityHomes1.clear();
                    mCommunityHomes2.clear();
                    mCommunityHomes3.clear();
                    mLists.clear();
                }
                // Visible entries fill pages of eight: 0–7, 8–15, 16–23, and 24 onward with no
                // upper bound. A page's view joins mLists only when it gets entries. Example: 19
                // entries give pages of 8, 8 and 3, so mLists holds three views.
                if (jsonObjects.size() > 0) {
                    for (int i = 0; i <= ((jsonObjects.size() - 1 < 7) ? jsonObjects.size() - 1 : 7); i++) {
                        CommunityHome communityHome = new CommunityHome();
                        JSONObject menuJson = jsonObjects.get(i);
                        communityHome.setApp_home_id(menuJson.getString("app_home_id"));
                        communityHome.setApp_home_menu(menuJson.getString("app_home_menu"));
                        communityHome.setImg(menuJson.optString("img"));
                        communityHome.setNeed_real_name(menuJson.optString("need_real_name"));

                        mCommunityHomes.add(communityHome);

                    }
                    mLists.add(mView1);
                }
                if (jsonObjects.size() > 8) {
                    for (int i = 8; i <= ((jsonObjects.size() - 1 < 15) ? jsonObjects.size() - 1 : 15); i++) {
                        CommunityHome communityHome = new CommunityHome();
                        JSONObject menuJson = jsonObjects.get(i);
                        communityHome.setApp_home_id(menuJson.getString("app_home_id"));
                        communityHome.setApp_home_menu(menuJson.getString("app_home_menu"));
                        communityHome.setImg(menuJson.optString("img"));
                        communityHome.setNeed_real_name(menuJson.optString("need_real_name"));

                        mCommunityHomes1.add(communityHome);

                    }
                    mLists.add(mView2);
                }
                if (jsonObjects.size() > 16) {
                    for (int i = 16; i <= ((jsonObjects.size() - 1 < 23) ? jsonObjects.size() - 1 : 23); i++) {
                        CommunityHome communityHome = new CommunityHome();
                        JSONObject menuJson = jsonObjects.get(i);
                        communityHome.setApp_home_id(menuJson.getString("app_home_id"));
                        communityHome.setApp_home_menu(menuJson.getString("app_home_menu"));
                        communityHome.setImg(menuJson.optString("img"));
                        communityHome.setNeed_real_name(menuJson.optString("need_real_name"));

                        mCommunityHomes2.add(communityHome);

                    }
                    mLists.add(mView3);
                }
                if (jsonObjects.size() > 24) {
                    for (int i = 24; i <= jsonObjects.size() - 1; i++) {
                        CommunityHome communityHome = new CommunityHome();
                        JSONObject menuJson = jsonObjects.get(i);
                        communityHome.setApp_home_id(menuJson.getString("app_home_id"));
                        communityHome.setApp_home_menu(menuJson.getString("app_home_menu"));
                        communityHome.setImg(menuJson.optString("img"));
                        communityHome.setNeed_real_name(menuJson.optString("need_real_name"));

                        mCommunityHomes3.add(communityHome);

                    }
                    mLists.add(mView4);
                }
                if (mLists.size() >= 0) {
                    mHomeTuPagerAdapter.notifyDataSetChanged();
                }
                mGvHomeAdapter.notifyDataSetChanged();
                mGvHomeAdapter1.notifyDataSetChanged();
                mGvHomeAdapter2.notifyDataSetChanged();
                mGvHomeAdapter3.notifyDataSetChanged();
                // The dots are rebuilt, one 7 dp dot with a 5 dp right margin per page. The pager
                // then returns to page 0, and the first dot is marked.
                if (mImgs.size() > 0) {
                    mImgs.clear();
                    fragment1_linearlayout2.removeAllViews();
                }
                for (int i = 0; i < mLists.size(); i++) {
                    ImageView pot = new ImageView(context);
                    int dotSize = com.sellenex.util.DensityUtil.dip2px(context, 7);
                    LinearLayout.LayoutParams layoutParams_pot = new LinearLayout.LayoutParams(dotSize, dotSize);
                    layoutParams_pot.setMargins(0, 0, com.sellenex.util.DensityUtil.dip2px(context, 5), 0);
                    pot.setLayoutParams(layoutParams_pot);
                    pot.setImageResource(R.drawable.pro4);
                    mImgs.add(pot);
                    fragment1_linearlayout2.addView(pot);
                }
                fragment_viewPager2.setCurrentItem(0);
                setImageView(0, mImgs);
                //物业专用
                SharedPreUtils.putString("property_id", community.getString("property_id"), context);
                // Property id and full name are saved for screens that read them from preferences.
                SharedPreUtils.putString("property_full_name", community.getString("property_full_name"), context);
                JSONArray notice_bbs = returnData.optJSONArray("notice_bbs");//小区公告

                // A notice list restarts the ticker from index 0. Any pending tick is removed so
                // only one chain runs, and a new tick is posted after 3000 ms only while the
                // fragment is shown. An empty list stops the ticker; without notice_bbs everything
                // stays as it was.
                if (notice_bbs != null) {
                    //暂定显示第一个
                    mWeatherBeanList = WeatherBean.arrayWeatherBeanFromData(notice_bbs.toString());
                    mSize = mWeatherBeanList.size();
                    if (mWeatherBeanList.size() > 0) {
                        number = 0;
                        mTvWeatherH.setText(mWeatherBeanList.get(0).getNotice_content());
                        if (mHandler.hasMessages(SCROLL_WHAT)) {
                            mHandler.removeMessages(SCROLL_WHAT);
                        }
                        if (mShow) {
                            mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 3000);
                        }
                    } else {
                        mHandler.removeMessages(SCROLL_WHAT);
                    }

                }
                // weather_txt gets the same fixed text on every successful reply, and that is what
                // getData and the launched screens then see.
                weather_txt = "今天是：星期六 农历三月十二 北京 阴 东北风 1级 实时温度：14℃";
                JSONArray User_advs = returnData.getJSONArray("adv_list");
                List<BannerItem> bannerItems = new ArrayList<>();
                // A non-empty adv_list rebuilds the banner: each entry becomes an adv_list bean
                // and a BannerItem whose image URL also serves as its title. An empty list leaves
                // the banner, mImglist, lunbo and the friend groups unchanged.
                if (User_advs.length() > 0) {
                    if (imgs == null) {
                        imgs = new ArrayList<>();
                    }
                    if (!imgs.isEmpty()) {
                        imgs.clear();
                    }

                    List<adv_list> advList = new ArrayList<>();

                    for (int i = 0; i < User_advs.length(); i++) {
                        JSONObject adv = User_advs.getJSONObject(i);
                        adv_list advBean = new adv_list();
                        advBean.setAd_list_id(adv.optString("ad_list_id"));
                        advBean.setAd_name(adv.getString("ad_name"));
                        advBean.setAd_pos_id(adv.getString("ad_pos_id"));
                        advBean.setAd_url(adv.getString("ad_url"));
                        advBean.setApp_key(adv.getString("app_key"));
                        advBean.setApp_value(adv.getString("app_value"));
                        advBean.setImg_url(adv.getString("img_url"));
                        advBean.setOpen_type(adv.getString("open_type"));
                        String appId = adv.optString("app_id");
                        if (!TextUtils.isEmpty(appId)) {
                            advBean.setApp_id(appId);
                        }
                        advList.add(advBean);
                        String img_url = adv.getString("img_url");
                        BannerItem bannerItem = new BannerItem();
                        bannerItem.imgUrl = img_url;
                        bannerItem.title = img_url;
                        bannerItems.add(bannerItem);

                    }

                    // mImglist is replaced like the banner source list, so page positions index
                    // this response's items.
                    mImglist.clear();
                    mImglist.addAll(bannerItems);

                    lunbo = "youle";

                    mSibTheMostComlexUsage.setSelectAnimClass(ZoomInEnter.class)
                            .setSource(bannerItems)
                            .startScroll();

                    // This sits inside the banner branch, so friends are read only when adv_list
                    // is non-empty and is_show_at_freinds is "Y". They are cut into groups of six
                    // with the remainder last. Example: 14 friends give [0,6), [6,12) and [12,14),
                    // and 12 give exactly two groups. Each group is a subList view of
                    // recomfreinds.
                    String is_show_at_freinds = returnData.getString("is_show_at_freinds");
                    List<RecomFreinds> recomfreinds = new ArrayList<>();
                    if (is_show_at_freinds.equals("Y")) {
                        JSONArray recom_at_freinds = returnData.getJSONArray("recom_at_freinds");
                        for (int i = 0; i < recom_at_freinds.length(); i++) {
                            JSONObject freinds = recom_at_freinds.getJSONObject(i);
                            RecomFreinds freind = new RecomFreinds();
                            freind.setAvatar(freinds.getString("avatar"));

                            freind.setMember_id(freinds.getString("member_id"));
                            freind.setNick_name(freinds.getString("nick_name"));
                            freind.setSelected(true);
                            recomfreinds.add(freind);
                        }

                        if (recomfreinds.size() > 0) {

                            if (recomfreinds.size() % 6 == 0) {
                                for (int j = 0; j < recomfreinds.size() / 6; j++) {

                                    List<RecomFreinds> temp = recomfreinds.subList(j * 6, (j + 1) * 6);
                                    mMData.add(temp);
                                }
                            } else {
                                for (int j = 0; j < recomfreinds.size() / 6; j++) {
                                    List<RecomFreinds> temp = recomfreinds.subList(j * 6, (j + 1) * 6);
                                    mMData.add(temp);

                                }
                                List<RecomFreinds> temp = recomfreinds.subList((recomfreinds.size() / 6) * 6, recomfreinds.size());
                                mMData.add(temp);
                            }
                        }
                    }

                }
                // return_data here is the headline field list given to mTouTiaoAdapter, not a
                // reply object. It is emptied and refilled from headlines_news, where tag is
                // optional and the other four keys are required.
                if (return_data.size() > 0) {
                    return_data.clear();
                }
                JSONArray HeadlinesNews = returnData.getJSONArray("headlines_news");
                for (int i = 0; i < HeadlinesNews.length(); i++) {
                    HeadlinesBean.ReturnDataBean LinesNews = new HeadlinesBean.ReturnDataBean();
                    JSONObject object = HeadlinesNews.getJSONObject(i);
                    String article_id = object.getString("article_id");
                    String article_title = object.getString("article_title");
                    String cover_photo = object.getString("cover_photo");
                    String article_url = object.getString("article_url");
                    String tag = object.optString("tag");
                    if (!TextUtils.isEmpty(tag)) {
                        LinesNews.setTag(tag);
                    }
                    LinesNews.setArticle_id(article_id);
                    LinesNews.setArticle_title(article_title);
                    LinesNews.setCover_photo(cover_photo);
                    LinesNews.setArticle_url(article_url);
                    return_data.add(LinesNews);
                }
                mTouTiaoAdapter.notifyDataSetChanged();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //处理Json
    private void appzhu49(JSONArray returnData) throws JSONException, SQLException {
        // Turns each community object into a Community, adds it to Cdao and to list, then treats
        // the first stored entry as the default. A missing required key throws out to the caller
        // with the earlier entries already added, which skips the default-community steps. The
        // payment, fee-rate and agent fields are set only when present and non-empty.
        Log.d("appzhu49", "执行了");
        for (int i = 0; i < returnData.length(); i++) {
            JSONObject o = returnData.getJSONObject(i);
            Community call = new Community();
            call.setCity_id(o.getString("city_id"));
            call.setCity_name(o.getString("city_name"));
            call.setCommunity_id(o.getString("community_id"));
            call.setCommunity_name(o.getString("community_name"));
            call.setIs_default(o.getString("is_default"));
            call.setIs_real(o.getString("is_real"));
            call.setMycommunity_id(o.getString("mycommunity_id"));
            call.setRoom_address(o.getString("room_address"));
            call.setRoom_id(o.getString("room_id"));
            call.setVerify_type(o.getString("verify_type"));
            call.setProperty_id(o.getString("property_id"));
            call.setProperty_full_name(o.getString("property_full_name"));
            call.setIs_pay(o.getString("is_pay"));
            call.setCertification_tips(o.getString("certification_tips"));
            call.setCertification_level(o.getString("certification_level"));
            String counter_fee_rate = o.optString("counter_fee_rate");
            if (!TextUtils.isEmpty(counter_fee_rate)) {
                call.setCounter_fee_rate(counter_fee_rate);
            }
            String agent_id = o.optString("agent_id");
            if (!TextUtils.isEmpty(agent_id)) {
                call.setAgent_id(agent_id);
            }
            String alipay = o.optString("alipay");
            if (!TextUtils.isEmpty(alipay)) {
                call.setAlipay(alipay);
            }
            String wxpay = o.optString("wxpay");
            if (!TextUtils.isEmpty(wxpay)) {
                call.setWxpay(wxpay);
            }
            String unionpay = o.optString("unionpay");
            if (!TextUtils.isEmpty(unionpay)) {
                call.setUnionpay(unionpay);
            }
            String longpay = o.optString("longpay");
            if (!TextUtils.isEmpty(longpay)) {
                call.setLongpay(longpay);
            }
            call.setBuilding_id(o.getString("building_id"));
            call.setUnit_number(o.getString("unit_number"));
            // The first entry's building, unit and property phone become the saved defaults.
            if (i == 0) {
                // 保存一些默认信息
                SharedPreUtils.putString("building_id", o.getString("building_id"), context);
                SharedPreUtils.putString("unit_number", o.getString("unit_number"), context);
                property_telephone = o.getString("property_telephone");
                SharedPreUtils.putString("property_telephone", property_telephone, context);
            }

            Cdao.add(call);
            list.add(call);
        }

        // Marks the community list as parsed for getData.
        adapters.notifyDataSetChanged();
        xiaoqu="youle";
        // From here on, Cdao.getCalls().get(0) is the default community: its name titles the
        // screen, its ids go to the preferences that xutils3 reads, and Cstate follows its
        // is_real. The preferences must be written before xutils3 is called, as it builds its
        // request from them.
        if ((Cdao.getCalls().size() > 0)) {
            // 有小区
            // 从保存的数据里面拿默认小区查询
            fragment1_title_textView.setText(Cdao.getCalls().get(0).getCommunity_name());
            SharedPreUtils.putString("mycommunity_id", Cdao.getCalls().get(0).getMycommunity_id(), context);
            final String city_id = Cdao.getCalls().get(0).getCity_id();
            final String property_id = Cdao.getCalls().get(0).getProperty_id();
            final String community_id = Cdao.getCalls().get(0).getCommunity_id();
            final String building_id = SharedPreUtils.getString("building_id", context);
            final String room_id = Cdao.getCalls().get(0).getRoom_id();
            String is_real = Cdao.getCalls().get(0).getIs_real();

            setJPush(property_id, city_id, community_id, building_id, room_id, Cdao.getCalls().get(0).getAgent_id());
            SharedPreUtils.putString("community_id", community_id, context);
            SharedPreUtils.putString("city_id", city_id, context);
            SharedPreUtils.putString("is_real", is_real, context);
            xutils3();//首页网络请求

            if (Cdao.getCalls().get(0).getIs_real().equals("Y")) {
                Cstate = true;
            } else {
                Cstate = false;
            }

            // Grid clicks are rebound on each parse. Each listener reads its page list by position
            // and the current first stored community when clicked, and passes both to
            // TiaoZhuanUtils.Go together with Cstate, property_telephone and weather_txt.
            mGvHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        TiaoZhuanUtils.Go(Cstate, context, mCommunityHomes.get(position), Cdao.getCalls().get(0), property_telephone, weather_txt);

                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            });
            mGvHome1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        TiaoZhuanUtils.Go(Cstate, context, mCommunityHomes1.get(position), Cdao.getCalls().get(0), property_telephone, weather_txt);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            });
            mGvHome2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        TiaoZhuanUtils.Go(Cstate, context, mCommunityHomes2.get(position), Cdao.getCalls().get(0), property_telephone, weather_txt);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            });

            mGvHome3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        TiaoZhuanUtils.Go(Cstate, context, mCommunityHomes3.get(position), Cdao.getCalls().get(0), property_telephone, weather_txt);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // 没小区 跳转
            startActivity(new Intent(AppcationHome.getContext(), SettingLoginNewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("flag", "1"));

        }
    }

    /**
     * Builds a tag set from the default community's ids and the sex, unit_number and birthday
     * preferences. The age code is "D" below 18 or when the age cannot be computed, since age then
     * stays 0. It is "D1" for 18–29, "D2" for 30–39, "D3" for 40–49 and "D4" from 50, so age 35
     * gives "D2". The unit tag joins building id and unit number, so building "3" with unit "2"
     * gives "U32".
     */
    private void setJPush(String propertyId, String cityId, String communityId, String buildingId, String roomId, String agent_id) {
        SharedPreUtils.getString("meilin_code", context);
        String sex = SharedPreUtils.getString("sex", context);
        String unit_number = SharedPreUtils.getString("unit_number", context);
        String birthday = SharedPreUtils.getString("birthday", context);
        int age = 0;
        try {
            age = Futil.getAge(birthday);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String code = "D";
        if (age >= 18 && age < 30) {
            code = "D1";
        }
        if (age >= 30 && age < 40) {
            code = "D2";
        }
        if (age >= 40 && age < 50) {
            code = "D3";
        }
        if (age >= 50) {
            code = "D4";
        }
        // 标签：物业、性别、房间、城市、年龄段、小区、楼栋、单元、代理
        Set<String> tags = new HashSet<>();
        tags.add("P" + propertyId);
        tags.add("S" + sex);
        tags.add("R" + roomId);
        tags.add("A" + cityId);
        tags.add(code);
        tags.add("C" + communityId);
        tags.add("B" + buildingId);
        tags.add("U" + buildingId + unit_number);
        tags.add("AG" + agent_id);
    }
}
