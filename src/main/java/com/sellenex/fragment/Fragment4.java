/*
 * Builds the user's personal-center screen: a pull-to-zoom scroll view whose header shows the
 * avatar, nickname, signature, follow and fan counts and member rank, and whose body shows the
 * balance, points and coupons plus rows that mostly open other screens. onCreateView inflates the
 * root once and prepares the share platform keys and the loading dialog. onActivityCreated then
 * wires the views, and onResume reapplies cached profile fields and calls xutils. xutils and
 * getShareData post requests through Futil whose replies reach the shared handler under codes -41
 * and -93, which either fill the views or build the bottom share sheet whose buttons share()
 * binds.
 */
package com.sellenex.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.my.collection.CollectionMain;
import com.sellenex.my.collection.CommodityOrder;
import com.sellenex.my.district.DistrictMain;
import com.sellenex.my.integral.IntegralActivity1;
import com.sellenex.my.invite.InvitationFamily;
import com.sellenex.my.main.Friends;
import com.sellenex.my.main.MembershipCard;
import com.sellenex.my.main.MyActivity;
import com.sellenex.my.main.MyYouHuiQuanActivity;
import com.sellenex.my.microshop.MicroShop;
import com.sellenex.my.personalinformation.PersonalInformation;
import com.sellenex.my.setup.SetupMain;
import com.sellenex.my.view.PullToZoomBase;
import com.sellenex.my.view.PullToZoomScrollView;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StatusBarUtil;
import com.sellenex.view.CircleImageView;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.yijiamen.HomeActivity;
import com.sellenex.yijiamen.R;
import com.sellenex.yijiamen.ScrollNoticeActivity;
import com.sellenex.yue.YuEActivity;
import com.sellenex.yunchart.ovactivity.GuanZhu2Activity;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;

public class Fragment4 extends Fragment{

    /**
     * Root pull-to-zoom container; initOnclick installs the layouts into it and onResume reaches
     * the header through it, so initOnclick must have run before onResume reads it.
     */
    private PullToZoomScrollView mPullZoom;
    /**
     * Kept across calls so onCreateView inflates the layout only once and afterwards hands back
     * the same tree.
     */
    private View view;
    private CircleImageView mIcon;
    private ImageOptions mOptions;
    Context context;
    /**
     * Loading dialog shown by each request method and dismissed by the handler branch for that
     * request's code.
     */
    private MyDialog dialog;
    TextView tvyue;
    TextView tvjif;
    TextView tvyouhui ;
    private LinearLayout chongzhi;
    private LinearLayout jifen;
    private LinearLayout youhuiquan;
    private RelativeLayout wodexiaoqu;
    private RelativeLayout rl_mycenter;
    private RelativeLayout wodehuiyuanka;
    private RelativeLayout wodeshoucang;
    private RelativeLayout wodedingdan;
    private RelativeLayout wodeweidian;
    private RelativeLayout yaoqingjiaru;
    private RelativeLayout yaoqingjiaren;
    private RelativeLayout wodelinyou;
    private RelativeLayout wodelingliquan;
    private RelativeLayout wodehuodong;
    private RelativeLayout shezhis;
    private TextView mShareText;
    private RelativeLayout rlMessageNotification;
    private View v_point;
    /**
     * Bottom share sheet, rebuilt on each successful -93 reply; share() looks its buttons up, so
     * the sheet must have its content set before share() runs.
     */
    private Dialog selectDialog;
    /**
     * Share payload copied from the last successful -93 reply and read by the five platform
     * buttons that share() binds.
     */
    private String share_title;
    private String share_content;
    private String share_images;
    private String share_url;
    private TextView mGuanNum;
    private TextView mFansNum;
    private TextView mQian;
    private LinearLayout mGaun;
    private LinearLayout mFans;
    /**
     * Member rank label, overwritten only when the -41 reply carries a non-empty rank.
     */
    private TextView mHuiYuanJiBie;
    /**
     * Signature row, enabled only while the reply has no signature.
     */
    private RelativeLayout mRlQian;
    /**
     * The pull distance of the current gesture's latest move. It is reset to 0 after a refresh
     * fires.
     */
    public int last =0;
    /**
     * Edit icon beside the signature, visible only while the signature is empty.
     */
    private ImageView mIv_Qian;
    /**
     * Member badge, hidden when the reply's is_true_name is "N" and shown for any other value.
     */
    private ImageView mHuiYuan;
    /**
     * Read in onResume; only "0" hides the red dot, any other stored value shows it.
     */
    private String Is_Notice = "0";  //是否显示    小红点
    private ImageView   iv_show_faceimg;
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate only when no view is kept yet; a later call returns the same tree.
        if (view==null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_zoom, null);
        }
        // RGB_565 stores each pixel in two bytes instead of four, and one drawable serves for both
        // the loading and failure states.
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)//加载中的图片
                .setFailureDrawableId(R.drawable.dl1x_101)//加载失败的图片
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setIgnoreGif(true)
                .build();
        context = getActivity();
        // Obtains the share API with this context before any ShareAction is built;
        // onActivityResult later forwards results to the same API.
        UMShareAPI.get(context);
        // Registers app credentials for the Weixin, Sina Weibo and QQ zone platforms offered in
        // the share sheet.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID",
                "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY",
                "YOUR_SINA_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        // The loading dialog is created here, so xutils and getShareData must not run before
        // onCreateView.
        dialog = DialogUtils.GetDialog(getActivity());
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view from onCreateView exists by now, so initOnclick can look up its children.
        initOnclick();
    }
    /**
     * Attaches the pull listener, installs the content, header and zoom layouts into mPullZoom,
     * finds the header and body views and binds click handlers, most of which start a single
     * activity. Header views are searched in the inflated header, and body views under
     * getPullRootView().
     */
    private void initOnclick() {

        mPullZoom = (PullToZoomScrollView) view.findViewById(R.id.pullZoom);
        mPullZoom.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener() {

            @Override
            public void onPullZooming(int newScrollValue) {
                Log.d("pull1", "onPullZooming执行了...newScrollValue===" + newScrollValue);
                // The scroll value is negative while the header is pulled down, so negating it
                // gives the distance. For example, -250 becomes 250. last follows the distance of
                // each move, so pulling to 250 and easing back to 240 still refreshes on release,
                // while easing back below 200 does not.
                int i = 0- newScrollValue;
                Log.d("pull1", "onPullZooming执行...i====" + i + "last===" + last);
                last = i;
            }

            @Override
            public void onPullZoomEnd() {
                Log.d("pull1", "onPullZoomEnd执行了...last==" + last);
                // Only a release after a pull of 200 or more reloads, e.g. a pull to 250 calls
                // xutils while one to 150 does nothing; last is cleared so a later end event with
                // no new movement does not reload again.
                if (last>=200) {
                     xutils();
                    last = 0;
                }

            }

            // Only logs; the reload is driven from onPullZoomEnd.
            @Override
            public void onRefresh() {
                Log.d("pull1", "onRefresh执行了...");
            }

            @Override
            public void onLoad() {
                Log.d("pull1", "onLoad执行了...");
            }

        });



        /**
         *  滚动主界面布局
         */
        View conentView = LayoutInflater.from(context).inflate(R.layout.fragment4,null, false);
        /**
         * 头布局
         */
        View headView = LayoutInflater.from(context).inflate(R.layout.heand_zoom, null, false);
        /**
         * ZoomView布局
         */
        View zoomView = LayoutInflater.from(context).inflate(R.layout.zoom, null, false);

        // All three layouts must be installed before the lookups below, which search the header
        // view and the pull root view.
        mPullZoom.setScrollContentView(conentView);
        mPullZoom.setHeaderView(headView);
        mPullZoom.setZoomView(zoomView);

        mQian = (TextView) headView.findViewById(R.id.tv_qian);
        mGaun = (LinearLayout) headView.findViewById(R.id.guan);
        mGuanNum = (TextView) headView.findViewById(R.id.guan_num);

        mGaun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The follow row passes 1 and the fans row below passes 0 to the same start
                // method.
                GuanZhu2Activity.start(context,1);
            }
        });


        mFans = (LinearLayout) headView.findViewById(R.id.fans);
        mFansNum = (TextView) headView.findViewById(R.id.fans_num);

        mFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuanZhu2Activity.start(context,0);

            }
        });

        mHuiYuan = (ImageView) headView.findViewById(R.id.huiyuan);
        mRlQian = (RelativeLayout) headView.findViewById(R.id.rl_qian);
        mIv_Qian = (ImageView) headView.findViewById(R.id.iv_qina);

        mHuiYuanJiBie = (TextView) headView.findViewById(R.id.tv_huiyuan);

        mHuiYuanJiBie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });




        // 其他控件
        chongzhi = (LinearLayout) mPullZoom.getPullRootView().findViewById(R.id.chongzhi);
        // Body rows and labels live in the content layout and are found through the pull root
        // view.
        jifen = (LinearLayout) mPullZoom.getPullRootView().findViewById(R.id.jifen);
        youhuiquan = (LinearLayout) mPullZoom.getPullRootView().findViewById(R.id.youhuiquan);
        wodexiaoqu = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodexiaoqu);
        rl_mycenter = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.rl_mycenter);
        wodehuiyuanka = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodehuiyuanka);
        wodeshoucang = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodeshoucang);
        wodedingdan = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodedingdan);
        wodeweidian = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodeweidian);
        yaoqingjiaru = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.yaoqingjiaru);
        yaoqingjiaren = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.yaoqingjiaren);
        wodelinyou = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodelinyou);
        wodelingliquan = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodelinliquan);
        wodehuodong = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodehuodong);
        shezhis = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.rr_shezhis);
        tvyue = (TextView) mPullZoom.getPullRootView().findViewById(R.id.yue);
        tvjif = (TextView) mPullZoom.getPullRootView().findViewById(R.id.jif);
        tvyouhui = (TextView) mPullZoom.getPullRootView().findViewById(R.id.youhui);
        mShareText = (TextView) mPullZoom.getPullRootView().findViewById(R.id.share_txt);
        rlMessageNotification = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.rl_message_notification);
        // Red dot on the message row; onResume shows or hides it from Is_Notice.
        v_point = (View) ((ScrollView) mPullZoom.getPullRootView()).findViewById(R.id.v_point);

         View headView1 = mPullZoom.getHeaderView();
         mIcon = (CircleImageView) headView1.findViewById(R.id.imag);
         iv_show_faceimg= (ImageView) headView1.findViewById(R.id.iv_show_faceimg);
        // The avatar starts hidden; the eye icon below toggles it between INVISIBLE and VISIBLE
        // and swaps its own open or closed image to match.
        mIcon.setVisibility(View.INVISIBLE);
        iv_show_faceimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mIcon.getVisibility()==View.INVISIBLE) {
                    mIcon.setVisibility(View.VISIBLE);
                    iv_show_faceimg.setImageDrawable( getActivity().getResources().getDrawable(R.drawable.ico_eye_open));
                }else{
                    mIcon.setVisibility(View.INVISIBLE);
                    iv_show_faceimg.setImageDrawable( getActivity().getResources().getDrawable(R.drawable.ico_eye_close));
                }
            }
        });

        // 设置
         shezhis.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 startActivity(new Intent(getActivity(), SetupMain.class));
             }
         });

        /**
         * 消息
         */
            rlMessageNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), ScrollNoticeActivity.class);
                    startActivity(intent);
                }
            });

        /**
         * 我的活动
         */
        wodehuodong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MyActivity.class));
            }
        });
        /**
         * 邻里券
         */
        wodelingliquan.setOnClickListener(new View.OnClickListener() {
            // Starts no screen here: it casts the host to HomeActivity and calls homes(), so this
            // fragment must sit inside HomeActivity or the cast throws ClassCastException.
            @Override
            public void onClick(View view) {
                ((HomeActivity)getActivity()).homes();     //跳转首页
            }
        });
        /**
         * 我的邻友
         */
        wodelinyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), Friends.class));
            }
        });
        /**
         * 邀请家人
         */

        yaoqingjiaren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), InvitationFamily.class));
            }
        });
        /**
         * 邀请加入（分享）
         */
        yaoqingjiaru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Opens nothing yet; the share sheet appears only after the -93 reply comes back
              // with state "1".
              getShareData();
            }
        });
        /**
         * 我的微店
         */
        wodeweidian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MicroShop.class));
            }
        });
        /**
         * 我的订单
         */
        wodedingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CommodityOrder.class));
            }
        });
        /**
         * 我的收藏
         */
        wodeshoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CollectionMain.class));
            }
        });
        /**
         * 我的会员卡
         */
        wodehuiyuanka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MembershipCard.class));
            }
        });
        /**
         * 我的小区
         */
        wodexiaoqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), DistrictMain.class));
            }
        });

         /**
          * 点击头像
          */
         rl_mycenter.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 Intent              intent=new Intent(getActivity(), PersonalInformation.class);
                 startActivity(intent);
             }
         });

    /**
     * 优惠券
     */
        youhuiquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), MyYouHuiQuanActivity.class);
                startActivity(intent);
            }
        });


    /**
     * 我的积分
     */
        jifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), IntegralActivity1.class));
            }
        });

    /**
     * 我的余额
     */
        chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), YuEActivity.class));
            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only when the fragment becomes visible again does it restore the blue status bar with
        // light icons, because showing a hidden fragment does not call onResume.
        if (!hidden) {
            // 设置背景颜色
            StatusBarUtil.setStatusBarBackground_V21(getActivity(), Color.parseColor("#007AFF"));
            // 关闭状态栏亮色mode，false时图标是白色
            StatusBarUtil.setStatusBarBlackMode(getActivity().getWindow(), false);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // 设置背景颜色
        StatusBarUtil.setStatusBarBackground_V21(getActivity(), Color.parseColor("#007AFF"));
        // 关闭状态栏亮色mode，false时图标是白色
        StatusBarUtil.setStatusBarBlackMode(getActivity().getWindow(), false);
        // Avatar URL and nickname come from shared preferences, so they appear before the -41
        // reply arrives; an empty nickname leaves the header name unchanged.
        String avatar = SharedPreUtils.getString("avatar", "", context);
        View headerView = mPullZoom.getHeaderView();
        CircleImageView avatarIcon= (CircleImageView) headerView.findViewById(R.id.imag);
        ImageLoader.getInstance().displayImage(avatar, avatarIcon);   //头像

        String nick_name = SharedPreUtils.getString("nick_name", "", context);
        if (!TextUtils.isEmpty(nick_name)) {
            TextView   name = (TextView) headerView.findViewById(io.rong.callkit.R.id.name);  //昵称
            name.setText(nick_name);
        }

        // Reloads the account summary on every resume and shows the loading dialog.
        xutils();
        // Defaults to "0", so the dot stays hidden when nothing is stored.
        Is_Notice = SharedPreUtils.getString("Is_Notice","0",context);
        if (Is_Notice.equals("0"))
            v_point.setVisibility(View.GONE);   //小红点
        else
            v_point.setVisibility(View.VISIBLE);   //小红点
    }


    /*
* 网路请求
* */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed before parsing, so it closes even when state is not "1" or a
            // key is missing.
            if (msg.what == -41) {
                JSONObject    reply = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    // Any state other than "1" leaves the views as they were.
                    if (reply.getString("state").equals("1")) {
                        JSONObject     json = reply.getJSONObject("return_data");

                        // share_txt replaces the invite row text only when it is non-empty.
                        String   Share_text =  json.optString("share_txt");    //分享的内容
                        if (!TextUtils.isEmpty(Share_text))
                           mShareText.setText(Share_text);

                        // getString throws JSONException for a missing balance, integral, coupon
                        // or is_true_name and skips every update after it, whereas the optString
                        // fields fall back to an empty string. The balance gets a currency prefix,
                        // e.g. 12.50 is shown as "￥ 12.50".
                        tvyue.setText("￥ "+json.getString("balance"));   //余额
                        tvjif.setText(json.getString("integral"));      //积分
                        tvyouhui.setText(json.getString("coupon"));     //优惠券
                        /**
                         * 是否实名：N 为未实名，隐藏会员标识；否则显示
                         */
                        String     is_true_name =json.getString("is_true_name");
                        if (is_true_name.equals("N")) {
                            mHuiYuan.setVisibility(View.GONE);
                        }else {
                            mHuiYuan.setVisibility(View.VISIBLE);
                        }
                        // Also stores the flag in shared preferences under is_true_name.
                        SharedPreUtils.putString("is_true_name",is_true_name,context);

                        /**
                         * 关注
                         */
                       mGuanNum.setText(json.optString("at_nums"));
                        /**
                         * 粉丝
                         */
                        mFansNum.setText(json.optString("fans"));

                        /*
                          个性签名
                         */
                        String    signature = json.optString("signature");

                        // With a signature the edit icon is hidden and the row disabled; an empty
                        // one shows the "编辑签名" prompt, reveals the icon and enables the row.
                        if (!TextUtils.isEmpty(signature)) {
                            mQian.setText(signature);
                            mIv_Qian.setVisibility(View.GONE);
                            mRlQian.setEnabled(false);
                        }else {
                            mQian.setText("编辑签名");
                            mIv_Qian.setVisibility(View.VISIBLE);
                            mRlQian.setEnabled(true);
                        }
                        /*
                           会员等级
                         */
                        String    rank = json.optString("rank");
                        // An empty rank keeps whatever the label showed before.
                        if (!TextUtils.isEmpty(rank)) {
                            mHuiYuanJiBie.setText(rank);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else   if (msg.what == -93) {
                JSONObject  reply = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (reply.getString("state").equals("1")) {
                        JSONObject     json =    reply.getJSONObject("return_data");
                        share_title=json.getString("title");
                        share_content=json.getString("content");
                        share_images=json.getString("images");
                        share_url=json.getString("url");

                        // A new dialog is built for each successful reply; it ignores outside taps
                        // and the back key, so only the cancel button or a share button closes it.
                        selectDialog = new Dialog(getActivity(), R.style.pn_dialog);
                        selectDialog.setCanceledOnTouchOutside(false);
                        selectDialog.setCancelable(false);
                        selectDialog.setContentView(R.layout.my_integral_share);
                        Window window = selectDialog.getWindow();
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        // Full screen width plus bottom gravity make the dialog a sheet along the
                        // bottom edge.
                        attributes.width=getResources().getDisplayMetrics().widthPixels;
                        window.setGravity(Gravity.BOTTOM);
                        // 为退出按钮添加事件
                        TextView quxiao = (TextView) selectDialog.findViewById(R.id.quxiao);
                        quxiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectDialog.dismiss();
                            }
                        });
                        // share() must run after setContentView, because it looks the platform
                        // buttons up inside this dialog.
                        share();
                        selectDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Fills the request map for ml_api, user and home through Encrypt.setMap, adds the stored
     * member_id and session_key (empty strings when absent) and the city and community IDs, then
     * posts it; the reply reaches handler as -41, whose branch dismisses the dialog shown here.
     */
    public void xutils(){
        HashMap<String, String> map = new HashMap<>();

        Encrypt.setMap(map, "ml_api", "user", "home");
        String     member_id = SharedPreUtils.getString("member_id", "", context);
        map.put("user_id", member_id);
        String     session_key = SharedPreUtils.getString("session_key", "", context);
        map.put("session_key", session_key);
        Futil.addCityIdAndCommCommunityID(map, context,false);
        String signKey = map.toString();

        Futil.xutils(Command.TextUrl, map, handler, -41);
        dialog.show();
    }
    /**
     * 分享 接口
     */
    public void getShareData() {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "share", "share_reg");
        String member_id = SharedPreUtils.getString("member_id", "", context);
        map.put("user_id", member_id);
        String session_key = SharedPreUtils.getString("session_key", "", context);
        map.put("session_key", session_key);
        Futil.addCityIdAndCommCommunityID(map, context,false);
        String signKey = map.toString();

        Futil.xutils(Command.TextUrl, map, handler, -93);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds the buttons of selectDialog. Each platform button builds a ShareAction from the title,
     * text, target URL and image in the share fields, with umShareListener as the callback. The
     * Sina button leaves the sheet open, the other four platform buttons dismiss it first, and the
     * last button only shows a message.
     */
    private void share() {
        selectDialog.findViewById(R.id.app_share_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlatformConfig.setSinaWeibo("","");
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage(getActivity(), share_images))
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage(getActivity(), share_images))
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_wx_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage(getActivity(), share_images))
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ)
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
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage(context, share_images))
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_meilin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares nothing: it shows the "开发中" message and closes the sheet.
                Futil.showErrorMessage(context, "开发中");
                selectDialog.dismiss();
            }
        });
    }
    /**
     * Shows the outcome of each share started in share() as a short toast that names the platform
     * with success, failure or cancel text.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

}
