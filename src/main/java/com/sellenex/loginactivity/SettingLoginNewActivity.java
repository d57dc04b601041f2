/*
 * Collects a user's profile (avatar, nickname, gender, birthday, city, community, password and
 * invite code) and checks it. It then either forwards it to the next registration screen or, when
 * started with flag "1", sends it straight to the server as a profile-completion request. An
 * avatar from the gallery or the camera is shown, uploaded, and then sent to a face-detection
 * request. Every network reply returns through mHandler and is told apart by msg.what. Gender,
 * city and community live in SharedPreferences, so onClick, onResume and panduan share them
 * through keys that onDestroy clears. Submitting starts in panduan, which asks for a save token;
 * the -10000 reply branch then chooses sumbitData or xUtils by flag.
 */
package com.sellenex.loginactivity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.sellenex.bean.AddressList_Dao;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.AddressList;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.datepicker.DateTimePickDialogUtil2;
import com.sellenex.my.personalinformation.City;
import com.sellenex.my.personalinformation.Home;
import com.sellenex.util.ClassManager;
import com.sellenex.util.Encrypt;
import com.sellenex.util.MapUtils;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StringUtil;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.CircleImageView;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.LoadPicture;
import com.sellenex.view.MyDialog;
import com.sellenex.xutlstools.httptools.AppcationHome;
import com.sellenex.yijiamen.HomeActivity;
import com.sellenex.yijiamen.R;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置登录页面
 */
public class SettingLoginNewActivity extends TakePhotoActivity implements
        View.OnClickListener {
    /**
     * 上下文
     */
    private Context context = this;
    /**
     * 注册确定
     */
    private Button next;
    /**
     * 头像
     */
    private String PhotoFilePath;
    /**
     * Full-size avatar URL from the upload reply (save_fileurl), while PhotoFilePath holds the
     * icon URL (save_fileurl_ico), or the stored avatar when flag is "1". Both go into the
     * submitted form, and both are set back to null when face detection rejects the photo.
     */
    private String big_PhotoFilePath;
    /**
     * 头像按钮
     */
    private CircleImageView head;
    private ImageView back;
    /**
     * 男
     */
    private TextView tv_nan;
    /**
     * 女
     */
    private TextView tv_nv;
    /**
     * 选择生日，日期
     */
    private TextView date2;
    /**
     * 生日
     */
    private String birthday = "null";
    /**
     * xutils 上传图片
     */
    private MyDialog dialog;
    /**
     * 上传资料的方法,启动加载框
     */
    private ProgressDialog dialogC;
    /**
     * 设置密码的第一次值
     */
    private EditText et_firstpassWord;
    /**
     * Confirmation password; unless flag is "1", panduan requires it to equal the first field and
     * to be at least 6 characters long.
     */
    private EditText et_secondPassWord;
    /**
     * Nickname; panduan rejects the form while StringUtil.isNotEmpty is false for its text.
     */
    private EditText et_nickName;
    /**
     * 邀请码
     */
    private EditText et_inviteCode;
    /**
     * 设置验证密码的第一次值
     */
    private String mPasswrodFirst;
    /**
     * 设置确定密码的值
     */
    private String mPassWordSecond;
    /**
     * 获取的手机号码
     */
    private String mobile_phone;
    /**
     * 获取的昵称
     */
    private String nickName;
    /**
     * 获取的性别
     */
    private String sex;
    /**
     * 获取的城市
     */
    private String mCity = null;
    /**
     * 获取的小区
     */
    private String mVillage = null;
    /**
     * 获取的城市ID
     */
    private String mCity_id;
    /**
     * save_token
     */
    private String save_token;
    /**
     * verify_type
     */
    private String mVerify_type = "3";
    /**
     * 邀请码
     */
    private String mInviteCode;
    /**
     * 推送token
     */
    private String mPush_token;
    /**
     * 获取的小区Id
     */
    private String mVillage_id;

    /**
     * City and community names, refreshed from preferences in onResume and passed as extras to
     * IdChangeNewActivity by sumbitData.
     */
    String city_name;
    String community_name;
    /**
     * Displays the city and community chosen in the City and Home screens, as read back from
     * preferences in onResume.
     */
    private TextView ciTextView;
    private TextView VillageTextView;
    /**
     * Rows that open the City and Home screens; their choice comes back only through preference
     * keys, not through an activity result.
     */
    private RelativeLayout chengshi;
    private RelativeLayout xiaoqu;
    /**
     * Today's date formatted by sf, given to the birthday picker as its starting value.
     */
    private String initEndDateTime;
    /**
     * 检查权限
     */
    private AlertDialog mAlertDialog;
    /**
     * 设置页面自定义弹框
     */
    private MyDialog mMyDialog;
    /**
     * Rotation-correcting options, applied to mTakePhoto right before each camera capture.
     */
    private TakePhotoOptions mOptions;
    /**
     * Compression limits for camera photos: at most 3072000 bytes and 1000 pixels, without keeping
     * the raw file.
     */
    private CompressConfig mConfig;
    /**
     * Square crop (aspect 400:400) using the platform's crop screen instead of the library's own.
     */
    private CropOptions mCropOptions;
    /**
     * Gallery picker setup: a single image, no camera tile, cropped 1:1 and scaled to 400×400.
     */
    private ImgSelConfig mImgSelConfig;
    private TakePhoto mTakePhoto;
    private TextView wanshan;
    private TextView denglu;
    /**
     * Avatar row; tapping it opens the bottom sheet that offers the gallery, the camera or cancel.
     */
    private RelativeLayout photo;
    /**
     * 选择相册弹框
     */
    private Dialog selectDialog;
    private TextView quxiao;
    private String tag11 = "";
    /**
     * Set only when Sava_my_communityList falls through to its first-community branch.
     */
    String verify_type;

    /**
     * Birthday row; tapping it opens DateTimePickDialogUtil2.
     */
    private  RelativeLayout mData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: init must find the views and read flag before setListener and the
        // flag check below use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settinglogin_new);
        // Registered with ClassManager here and removed again in onDestroy.
        ClassManager.getInstance().addActivity(SettingLoginNewActivity.this);
        // mMyDialog shows progress for face detection, and dialog shows progress for the upload
        // and token calls.
        mMyDialog = DialogUtils.GetDialog(SettingLoginNewActivity.this);
        MDao = new CommunitDao(this);
        ADao = new AddressList_Dao(this);

        dialog = DialogUtils.GetDialog(context);
        //初始化TakePhoto,设置相片质量
        mTakePhoto = getTakePhoto();
//        获得TakePhoto配置类，该类维护着TakePhoto的裁切及压缩的相关配置
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();

//        通过纠正旋转角度启动TakePhoto的纠正功能
        builder.setCorrectImage(true);

        mOptions = builder.create();
//        设置压缩图片相关参数，enableReserveRaw为是否保留原图
        mConfig = new CompressConfig.Builder()
                .setMaxSize(3072000)
                .setMaxPixel(1000)
                .enableReserveRaw(false)
                .create();

        // 配置ImgSelActivity
        mImgSelConfig = new ImgSelConfig.Builder(context, new ImageLoader() {
            @Override
            public void displayImage(final Context context, String path, final ImageView imageView) {
                LoadPicture.GlideCache(context,path,imageView);
            }
        })
                // 记住已选图片
                .rememberSelected(true)
                // 状态栏颜色
                .statusBarColor(getResources().getColor(R.color.meilin))
                // 返回图标
                .backResId(R.drawable.ios1x09)
                // 标题
                .title("图片")
                // 标题文字颜色
                .titleColor(Color.WHITE)
                // 按钮文字颜色
                .btnTextColor(Color.WHITE)
                .needCamera(false)
                //最大图片数
                .maxNum(1)
                .multiSelect(false)
                .titleBgColor(getResources().getColor(R.color.meilin))
//        .cropSize()来设置图片的裁剪框的宽高，后两个参数是压缩图片的宽高
                .cropSize(1, 1, 400, 400)
                .needCrop(true)
                .build();

//        裁剪信息配置
//        通过setWithOwnCrop方法可决定是否使用工具自带的裁切功能
        CropOptions.Builder cropBuilder = new CropOptions.Builder();
        cropBuilder.setAspectX(400).setAspectY(400);
        cropBuilder.setWithOwnCrop(false);
        mCropOptions = cropBuilder.create();
        // init sets flag and every view reference; setListener would fail on null views if it ran
        // first.
        init();
        setListener();
        initDialog();
        // These seven preference keys are reset to empty each time the screen is created.
        SharedPreUtils.putString("appzhu49", "",context);
        SharedPreUtils.putString("appzhu56", "",context);
        SharedPreUtils.putString("appzhu139", "",context);
        SharedPreUtils.putString("linli80", "",context);
        SharedPreUtils.putString("linli81", "",context);
        SharedPreUtils.putString("linli164", "",context);
        SharedPreUtils.putString("shangcheng74", "",context);

        // With flag "1" the saved profile is shown: the stored avatar and the stored gender
        // highlighted.
        if(!TextUtils.isEmpty(flag)&& flag.equals("1")){

            // Presetting PhotoFilePath lets panduan's avatar check pass without a new upload;
            // big_PhotoFilePath stays null unless a new photo is uploaded.
            PhotoFilePath = SharedPreUtils.getString("avatar", "", context);

            LoadPicture.GlideCache(context,PhotoFilePath,head);
            String sex = SharedPreUtils.getString("sex", "", context);

            // The highlighted button (meilin background, white text) marks the stored gender; any
            // value other than 男 or 女 leaves both buttons unselected.
            if(sex.equals("男")){
                tv_nan.setBackgroundColor(getResources().getColor(R.color.meilin));
                tv_nv.setBackgroundColor(getResources().getColor(R.color.white));
                tv_nan.setTextColor(getResources().getColor(R.color.white));
                tv_nv.setTextColor(getResources().getColor(R.color.result_view));

            }else if(sex.equals("女")){
                tv_nv.setBackgroundColor(getResources().getColor(R.color.meilin));
                tv_nan.setBackgroundColor(getResources().getColor(R.color.white));
                tv_nan.setTextColor(getResources().getColor(R.color.result_view));
                tv_nv.setTextColor(getResources().getColor(R.color.white));
            }else{
                tv_nv.setBackgroundColor(getResources().getColor(R.color.white));
                tv_nan.setBackgroundColor(getResources().getColor(R.color.white));
                tv_nan.setTextColor(getResources().getColor(R.color.result_view));
                tv_nv.setTextColor(getResources().getColor(R.color.result_view));
            }


        }else {
            SharedPreUtils.putString("sex","",context);
        }
    }



    String flag = "";
    /**
     * 数据库，保存收货地址
     */
    AddressList_Dao ADao;
    /**
     * 数据库，保存小区信息
     */
    CommunitDao MDao;

    /**
     * 连接融云服务器
     */
    private void yunlogin() {


        // The chat_pwd preference doubles as the RongIM connect token; Sava_user_info writes it
        // just before each call to this method.
        final String token = SharedPreUtils.getString("chat_pwd", context);

        // All three callbacks are empty, so the connection result does not change anything on this
        // screen.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {

                //连接融云服务器，当Token过期，或被认为非法Token时
            }

            @Override
            public void onSuccess(String s) {
                //连接成功
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }


        });

        final String chatAccount = SharedPreUtils.getString("chat_account", context).toLowerCase();

        final String chatPwd = SharedPreUtils.getString("chat_pwd", context);

        final String avatar = SharedPreUtils.getString("avatar", context);


    }

    /**
     * 注册监听
     */
    private void setListener() {
        // The top back button and the submit button share this listener, and onClick sends both to
        // panduan.
        back.setOnClickListener(this);
        next.setOnClickListener(this);
        tv_nan.setOnClickListener(this);
        tv_nv.setOnClickListener(this);
        photo.setOnClickListener(this);
        chengshi.setOnClickListener(this);
        xiaoqu.setOnClickListener(this);
        mData.setOnClickListener(this);

    }

    /**
     * Pattern for initEndDateTime, e.g. a four-digit year, dash, month, dash, day.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

    private void init() {
        initEndDateTime = sf.format(new Date(System.currentTimeMillis()));
        // Gender lives in preferences rather than a field. It is reset to empty on every entry but
        // one with flag "1", whose stored gender onCreate shows; the 男/女 buttons write it, and
        // panduan reads it back.
        if (!"1".equals(getIntent().getStringExtra("flag"))) {
            SharedPreUtils.putString("sex","",context);
        }

//获取页面进入时传过来的flag;
        Intent intent=this.getIntent();
        // flag comes from the launching intent; only "1" switches the screen to the
        // profile-completion path.
        flag=intent.getStringExtra("flag");
        next = (Button) findViewById(R.id.next);
        // The back id comes from the io.rong.callkit resource class, and onClick matches that same
        // constant.
        back = (ImageView) findViewById(io.rong.callkit.R.id.back);
        tv_nan = (TextView) findViewById(R.id.tv_nan);
        date2 = (TextView) findViewById(R.id.date2);
        tv_nv = (TextView) findViewById(R.id.tv_nv);
        photo = (RelativeLayout) findViewById(R.id.photo);
        chengshi = (RelativeLayout) findViewById(R.id.chengshi);
        xiaoqu = (RelativeLayout) findViewById(R.id.xiaoqu);
        head = (CircleImageView) findViewById(R.id.settinglogin_head);
        et_firstpassWord = (EditText) findViewById(R.id.SettingLogin_first_pass);
        et_secondPassWord = (EditText) findViewById(R.id.SettingLogin_second_pass);
        mData=(RelativeLayout)findViewById(R.id.data1);
        v1 =(RelativeLayout) findViewById(R.id.v1);
        v2= (RelativeLayout) findViewById(R.id.v2);
        // With flag "1" these two rows are hidden, and panduan skips the password check for the
        // same flag.
        if(!TextUtils.isEmpty(flag)&& flag.equals("1")){
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);

        }
        et_nickName = (EditText) findViewById(R.id.SettingLogin_nickName);
        et_inviteCode = (EditText) findViewById(R.id.SettingLogin_invitation_code);
        ciTextView = (TextView) findViewById(R.id.SettingLogin_cityNmae);
        VillageTextView = (TextView) findViewById(R.id.SettingLogin_VillageNmae);

    }

    RelativeLayout  v1;
    RelativeLayout v2;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the submit button and the back button validate the form instead of leaving the
            // screen.
            case R.id.next:

                panduan();
                break;
            case io.rong.callkit.R.id.back:
                panduan();
                break;
            case R.id.tv_nan:
                tv_nan.setBackgroundColor(getResources().getColor(R.color.meilin));
                tv_nv.setBackgroundColor(getResources().getColor(R.color.white));
                tv_nan.setTextColor(getResources().getColor(R.color.white));
                tv_nv.setTextColor(getResources().getColor(R.color.result_view));

                // Gender is written to preferences rather than to a field, and panduan reads it
                // from there.
                SharedPreUtils.putString("sex", "男", context);
                break;
            case R.id.tv_nv:
                tv_nv.setBackgroundColor(getResources().getColor(R.color.meilin));
                tv_nan.setBackgroundColor(getResources().getColor(R.color.white));
                tv_nan.setTextColor(getResources().getColor(R.color.result_view));
                tv_nv.setTextColor(getResources().getColor(R.color.white));

                SharedPreUtils.putString("sex", "女", context);
                break;
            case R.id.data1:
                // The picker receives date2 and mHandler; the 518 branch later copies date2's text
                // into birthday.
                DateTimePickDialogUtil2 dd = new DateTimePickDialogUtil2(this, initEndDateTime);
                dd.dateTimePicKDialog(date2, mHandler);// 日期,时间
                break;
            case R.id.photo:
                // getTempCameraFile returns this file whenever it is non-null, so each camera
                // capture writes to a fresh timestamped file under the yijiamen folder.
                file = getFile();
                files = file;
                selectDialog = new Dialog(this, R.style.pn_dialog);
                selectDialog.setContentView(R.layout.dialog_no);
                selectDialog.setCancelable(true);
                Window window = selectDialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                window.setGravity(Gravity.BOTTOM);
                TextView calTextView2 = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem2);
                calTextView2.setText("从手机相册选择");
                selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Below Android M no runtime permission check is needed, so the gallery
                        // opens at once.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            // Request code 10 is the one onActivityResult accepts for gallery
                            // results.
                            ImgSelActivity.startActivity(SettingLoginNewActivity.this, mImgSelConfig, 10);
                            selectDialog.dismiss();
                            return;

                        } else {
                            int write = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
                            if (write != PackageManager.PERMISSION_GRANTED) {

                                // The explanation dialog is built once and shown on every tap
                                // while the permission is still denied.
                                if (mAlertDialog == null) {
                                    mAlertDialog = new AlertDialog.Builder(context)
                                            .setMessage("请授予存储权限选择头像")
                                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                    // Requests storage access with code 100; the user
                                                    // has to tap the gallery option again after granting
                                                    // it.
                                                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                                                }
                                            }).setCancelable(false).create();

                                }
                                mAlertDialog.show();

                            } else {

                                ImgSelActivity.startActivity(SettingLoginNewActivity.this, mImgSelConfig, 10);
                                selectDialog.dismiss();
                            }

                        }
                    }
                });
                TextView calTextView = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem1);
                calTextView.setText("拍照");
                selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Options and compression are set again before each capture, and the
                        // result arrives in takeSuccess, takeFail or takeCancel.
                        mTakePhoto.setTakePhotoOptions(mOptions);

                        mTakePhoto.onEnableCompress(mConfig, true);

                        mTakePhoto.onPickFromCaptureWithCrop(Uri.fromFile(getTempCameraFile()), mCropOptions);
                        selectDialog.dismiss();
                    }
                });
                // Cancel only closes the sheet, and file keeps the path from getFile.
                quxiao = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem3);
                quxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                    }
                });
                selectDialog.show();

                break;
            case R.id.chengshi:
                // Neither picker is started for a result; onResume reads what they saved.
                Intent intent = new Intent(SettingLoginNewActivity.this, City.class);
                startActivity(intent);
                break;
            case R.id.xiaoqu:
                Intent intent2 = new Intent(SettingLoginNewActivity.this, Home.class);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Checks fields in a fixed order: avatar, nickname, gender, birthday, city, community. It
     * toasts the first missing one and stops. Once all are set it copies the inputs into fields
     * and requests a save token, which leads to sumbitData or xUtils.
     */
    private void panduan() {

        // 1：头像地址
        if (!TextUtils.isEmpty(PhotoFilePath)) {//头像为空的情况下
            // 2：昵称 姓名
            if (StringUtil.isNotEmpty(et_nickName.getText().toString())) {//昵称为空的情况
                // 3：性别
                sex = SharedPreUtils.getString("sex", "", context);
                // An empty gender string means neither button has been tapped since the key was
                // last cleared.
                if (!sex.equals("")) {

                    // 4:生日
                    if (!birthday.equals("null") && birthday != null) {
                        // City and community are judged only by their preference entries, not by
                        // the text on screen.
                        mCity = SharedPreUtils.getString("cityNmamw1", "", context);
                        // 所住城市
                        if (StringUtil.isNotEmpty(mCity)) {
                            mVillage = SharedPreUtils.getString("VillageName1", "", context);
                            // 6：所在小区
                            if (StringUtil.isNotEmpty(mVillage)) {
                                // These copies are what sumbitData and xUtils send later, so edits
                                // made after this point are not included.
                                mPasswrodFirst = et_firstpassWord.getText().toString();
                                mPassWordSecond = et_secondPassWord.getText().toString();
                                mobile_phone = SharedPreUtils.getString("mobile_phone", "", context);
                                nickName = et_nickName.getText().toString();
                                sex = SharedPreUtils.getString("sex", "", context);
                                mCity_id = SharedPreUtils.getString("city_id1", "", context);
                                save_token = SharedPreUtils.getString("save_token", "", context);
                                // Falls back to "3" when no verify_type has been stored.
                                mVerify_type = SharedPreUtils.getString("verify_type", "3", context);
                                mInviteCode = et_inviteCode.getText().toString();

                                mPush_token = SharedPreUtils.getString("push_token", "", context);


                                mVillage_id = SharedPreUtils.getString("Village_id1", "", context);

                                // Flag "1" requests the token without any password check.
                                if(!TextUtils.isEmpty(flag)&& flag.equals("1")){
                                    Futil.getSave_Token(mHandler, context);
                                }else if (et_firstpassWord.getText().toString().equals(et_secondPassWord.getText().toString()) && et_secondPassWord.getText().toString().length() >= 6) {
                                    Futil.getSave_Token(mHandler, context);
                                } else {
                                    ToastUtil.show("请设置登录密码");
                                }

                            } else {
                                ToastUtil.show("请选择小区");
                            }
                        } else {
                            ToastUtil.show("请选择城市");
                        }

                    } else {
                        // Reached while birthday still holds the initial string "null", that is,
                        // before a 518 message has copied in a picked date.
                        ToastUtil.show("请设置生日");
                    }
                } else {
                    ToastUtil.show("请选择性别");
                }

            } else {
                ToastUtil.show("请设置用户昵称");
            }
        } else {
            ToastUtil.show("请设置用户头像");
        }
    }


    /**
     * Uploads the local image file at zhaopian when a network connection is present; otherwise it
     * only shows a toast.
     */
    public void xutils(String zhaopian) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            // Encrypt.setMap fills the map with "ml_api", "upload", "upload_one" before the upload
            // parameters are added.
            Encrypt.setMap(map, "ml_api", "upload", "upload_one");
            map.put("save_folder", "avatar");
            map.put("is_img", "Y");
            // Asks the server for a 300×300 image and a 60×60 icon; the reply's save_fileurl and
            // save_fileurl_ico carry the two URLs.
            map.put("width", "" + 300);
            map.put("height", "" + 300);
            map.put("is_ico", "Y");
            map.put("ico_width","" + 60);
            map.put("ico_height", "" + 60);
            // The reply arrives in mHandler under -40, and that branch dismisses dialog.
            Futil.xutilFiles(Command.TextUrl, zhaopian, map, mHandler, -40);
            dialog.show();
        } else {
            ToastUtil.show("没有网络...");
        }

    }

    /**
     * 配置数据走的方法
     *
     * @param token
     */
    private void sumbitData(String token) {
        // Sends nothing over the network: it packs the registration fields into one string with
        // MapUtils.transMapToString and hands it to IdChangeNewActivity.
        HashMap<String, String> paramsPost = new HashMap<String, String>();
        paramsPost.put("user[mobile_phone]", mobile_phone);
        paramsPost.put("user[avatar]", PhotoFilePath);
        paramsPost.put("user[avatar_big]", big_PhotoFilePath);
        // Both password fields pass through Encrypt.getString before they go into the map.
        paramsPost.put("user[user_password]", Encrypt.getString(mPasswrodFirst));
        paramsPost.put("user[user_password_confirm]", Encrypt.getString(mPassWordSecond));
        paramsPost.put("user[nick_name]", nickName);
        paramsPost.put("user[birthday]", birthday);
        paramsPost.put("user[sex]", sex);
        paramsPost.put("user[city_id]", mCity_id);
        paramsPost.put("user[community_id]", mVillage_id);
        paramsPost.put("user[verify_type]", mVerify_type);
        paramsPost.put("user[save_token]", token);
        paramsPost.put("user[invitation_code]", mInviteCode);
        paramsPost.put("user[push_token]" , mPush_token);
        String stringPost = MapUtils.transMapToString(paramsPost);

        Intent intent = new Intent();
        intent.putExtra("User_Register", stringPost);
        intent.putExtra("city_name", city_name);
        intent.putExtra("community_name", community_name);
        // The city and community names travel as separate extras next to the packed string.
        intent.setClass(context, IdChangeNewActivity.class);
        startActivity(intent);

    }
    /**
     * Profile-completion request for an existing user, identified by the member_id and session_key
     * from preferences; no password is included.
     */
    public void xUtils(String token) {
        HashMap<String, String> paramsPost = new HashMap<String, String>();
        Encrypt.setMap(paramsPost, "ml_api", "user", "perfect_info");
        paramsPost.put("user_id",SharedPreUtils.getString("member_id","",context));
        paramsPost.put("session_key",SharedPreUtils.getString("session_key","",context));
        paramsPost.put("save_token", token);
        paramsPost.put("user[avatar]", PhotoFilePath);
        paramsPost.put("user[avatar_big]", big_PhotoFilePath);
        paramsPost.put("user[nick_name]", nickName);
        paramsPost.put("user[sex]", sex);
        paramsPost.put("user[birthday]", birthday);
        paramsPost.put("user[city_id]", mCity_id);
        paramsPost.put("user[community_id]", mVillage_id);
        paramsPost.put("user[invitation_code]",mInviteCode);
        // The reply is handled under -39.
        Futil.xutils(Command.TextUrl, paramsPost, mHandler, -39);
    }

    @Override
    protected void onResume() {
        // Runs on every return from the City or Home screen and shows whatever names they saved.
        if (!TextUtils.isEmpty(SharedPreUtils.getString("cityNmamw1", "", context))) {
            city_name = SharedPreUtils.getString("cityNmamw1", "", context);
            ciTextView.setText(city_name);

        }
        if (!TextUtils.isEmpty(SharedPreUtils.getString("VillageName1", "", context))) {

            community_name = SharedPreUtils.getString("VillageName1", "", context);
            VillageTextView.setText(community_name);
        }
        super.onResume();

    }

    //    设置头像
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // super runs first so the base class still receives its own camera results, since only
        // gallery results are filtered below.
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-cancelled request 10 with data is handled; a cancelled gallery pick leaves
        // the avatar as it was.
        if (resultCode == Activity.RESULT_CANCELED || requestCode != 10 || data == null) {
            return;
        }
        // The picker returns its paths in the "result" list; only the first path is used, matching
        // maxNum(1).
        ArrayList<String> pathList = data.getStringArrayListExtra("result");
        if (pathList != null && pathList.size() > 0) {
            getImageToView(pathList.get(0));
        }
    }


    @Override
    public void takeSuccess(TResult result) {

        super.takeSuccess(result);
        // Prefers the compressed file when compression ran and otherwise uses the original path.
        if (result.getImage().isCompressed()) {
            getImageToView(result.getImage().getCompressPath());
           Log.d("IdentityAuthenticationA", "result1:" + result.getImage().getCompressPath());
        } else {
            getImageToView(result.getImage().getOriginalPath());
            Log.d("IdentityAuthenticationA", "result2:" + result.getImage().getOriginalPath());
        }


    }

    @Override//拍照获取失败
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        // A failed capture and a cancelled one show the same retry toast.
        ToastUtil.show("设置头像失败请重试");

    }

    @Override//从相册获取取消
    public void takeCancel() {

        super.takeCancel();
        ToastUtil.show("设置头像失败请重试");
    }


    /**
     * file is the pending camera target assigned on each avatar tap; files receives the same
     * value.
     */
    File file = null;
    File files = null;

    private File getTempCameraFile() {
        // Falls back to a new path under Command.IMAGE_DIR only when no file has been assigned.
        if (file == null) {
            file = getTempMediaFile();
        }
        return file;
    }


    /**
     * Returns null when external storage is not mounted.
     */
    public File getTempMediaFile() {
        File mediaFile = null;
        String state = Environment.getExternalStorageState();
        //是否可用 挂在
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            String filename = getTempMediaFileName();
            mediaFile = new File(filename);
        }
        return mediaFile;
    }

    //保存照片的名称
    public String getTempMediaFileName() {
        // The name is Command.IMAGE_DIR followed by "image", the current milliseconds and ".jpg".
        return getParentPath() + "image" + System.currentTimeMillis() + ".jpg";
    }

    private String getParentPath() {
        String parentPath = Command.IMAGE_DIR;
        mkdirs(parentPath);
        return parentPath;
    }

    /**
     * Returns true only when the folder was created by this call; it returns false both when the
     * folder already existed and when creation failed.
     */
    public boolean mkdirs(String path) {
        File f = new File(path);
        if (!f.exists()) {
            return f.mkdirs();
        }
        return false;
    }


    //初始化图标和文字，加载进度框等一些自定义的实例
    public void initDialog() {
        // dialogC is the spinner that the -20 and -39 branches dismiss; it can be cancelled by
        // back but not by a touch outside.
        dialogC = new ProgressDialog(SettingLoginNewActivity.this);
        dialogC.setProgressStyle(ProgressDialog.STYLE_SPINNER);//可以转的进度框
        dialogC.setCancelable(true);//dialog能否取消
        dialogC.setCanceledOnTouchOutside(false);//点击屏幕不消失
        dialogC.setMessage("正在获取信息，请稍候！");//设置显示内容

    }

    /**
     * All network results come back here; msg.obj is expected to be a JSONObject for each branch
     * except 518.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            String code;
           final JSONObject obj;
            switch (msg.what) {
                //获取save_token
                case -10000:
                     obj = (JSONObject) msg.obj;
                    dialog.dismiss();
                    try {
                            // A state other than "1" only shows an error, and no submission
                            // follows.
                            code = obj.getString("state");
                            if (code.equals("1")) {
                               String   saveToken = obj.getJSONObject("return_data").getString("save_token");
                                SharedPreUtils.putString("save_token", saveToken, context);
                                // The token is saved to preferences, then flag chooses the path:
                                // "1" goes to xUtils and any other value goes to sumbitData.
                                if (!TextUtils.isEmpty(flag) && flag.equals("1")) {
                                    xUtils(saveToken);
                                } else {
                                    sumbitData(saveToken);
                                }

                            } else {
                                Futil.showErrorMessage(context, "加载错误！");
                            }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                //设置生日时间
                case 518:
                    // Copies the date the picker wrote into date2; this replaces the "null" marker
                    // that panduan checks.
                    birthday = date2.getText().toString();
                    SharedPreUtils.putString("birthday", birthday, context);
                    break;

                case -20:
                    obj = (JSONObject) msg.obj;
                    dialogC.dismiss();
                    try {
                        // State 1 stores everything and moves on, 0 shows the server's return_data
                        // text, and 4 shows a too-frequent toast; any other state does nothing.
                        switch (obj.getInt("state")) {
                            case 1:

                               final JSONObject object = obj.getJSONObject("return_data");
                                SharedPreUtils.putString("is_perfect_info", object.getString("is_perfect_info"), SettingLoginNewActivity.this);

                                //存储个人信息
                               final  JSONObject userInfo = object.getJSONObject("user_info");

                                // User info is stored before yunlogin so that yunlogin reads the
                                // fresh chat_pwd.
                                Sava_user_info(userInfo);
                                //存储住宅信息
                                final JSONArray jsonCommunity = object.getJSONArray("my_community");
                                Sava_my_communityList(jsonCommunity);
                                final JSONArray jsonAddress = object.getJSONArray("address");
                                Sava_myAddress(jsonAddress);

                                ToastUtil.show("设置成功！");
                                yunlogin();//设置登录融云服务器
                                fasongguangbo();
                                // On this path the user goes to AudioSuccessActivity and this
                                // screen is not finished.
                                Intent intent2 = new Intent(SettingLoginNewActivity.this, AudioSuccessActivity.class);
                                startActivity(intent2);


                                break;
                            case 0:
                                ToastUtil.show(obj.getString("return_data"));
                                break;

                            case 4:

                                ToastUtil.show("操作频繁,请稍后重试");
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                case -39:
                    obj = (JSONObject) msg.obj;
                    dialogC.dismiss();
                    try {
                        code = obj.getString("state");
                        if (code.equals("1")) {

                            final JSONObject object = obj.getJSONObject("return_data");
                            SharedPreUtils.putString("is_perfect_info", object.getString("is_perfect_info"), SettingLoginNewActivity.this);

                            //存储个人信息
                            final  JSONObject userInfo = object.getJSONObject("user_info");

                            Sava_user_info(userInfo);
                            //存储住宅信息
                            final JSONArray jsonCommunity = object.getJSONArray("my_community");
                            Sava_my_communityList(jsonCommunity);
                            final JSONArray jsonAddress = object.getJSONArray("address");
                            Sava_myAddress(jsonAddress);
                            // Stores the same data as the -20 branch, then opens HomeActivity as a
                            // new task, which clears the back stack, and finishes this screen.
                            yunlogin();//设置登录融云服务器
                            fasongguangbo();
                            Intent intent = new Intent(context, HomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }else if (code.equals("4")) {

                            // State "4" requests a fresh save token; its reply leads back through
                            // -10000 to xUtils when flag is "1", so the request is retried.
                            Futil.getSave_Token(mHandler, context);

                        } else {
                            ToastUtil.show("保存失败,请稍后重试...");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    break;

                case -40:
                    dialog.dismiss();
                    obj = (JSONObject) msg.obj;
                  Log.i("picture", obj.toString());

                    try {
                        // state is read as an int and compared as a string, so 1 becomes "1".
                        code = "" + obj.getInt("state");
                        if (code.equals("1")) {
//                            本地头像上传成功后需要返回数据里面的头像path
                            big_PhotoFilePath = obj.getJSONObject("return_data").getString("save_fileurl");
                            PhotoFilePath = obj.getJSONObject("return_data").getString("save_fileurl_ico");

                            // The full-size URL is sent to face detection right away, and its
                            // reply arrives under -230.
                            distinguishImage(big_PhotoFilePath);


                        } else {
                            ToastUtil.show("请重新选择...");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                //人像信息识别
                case -230:

                    mMyDialog.dismiss();
                     obj = (JSONObject) msg.obj;
                    try {
                        code = obj.getString("state");
                        if (code.equals("1")) {
                            ToastUtil.show("设置成功.");

                        } else {
                            // Clearing both URLs makes panduan ask for an avatar again until a
                            // photo passes detection.
                            big_PhotoFilePath = null;
                            PhotoFilePath = null;

                            ToastUtil.show("人脸识别失败，请重新选择照片...");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;


            }
        }
    };

    private void fasongguangbo() {

        Intent intent = new Intent();
        intent.setAction("dengluchenggong");
        // Broadcasts the action "dengluchenggong" only to receivers that hold the named
        // permission.
        sendBroadcast(intent,"com.sellenex.yijiamen.permission.MeiLinReceiver");
    }

    @Override
    protected void onDestroy() {
        // Clears the city and community selection keys so the next visit starts with none chosen.
        SharedPreUtils.putString("cityNmamw1", "", context);
        SharedPreUtils.putString("city_id1", "", context);
        //        清空社区ID
        SharedPreUtils.putString("Village_id1", "", context);
        SharedPreUtils.putString("VillageName1", "", context);
        ClassManager.getInstance().removeActivity(SettingLoginNewActivity.this);
        super.onDestroy();
    }

    /**
     * 连接网络成功记录用户信息
     *
     * @param jsonObject
     */
    private void Sava_user_info(JSONObject jsonObject) {
        // Copies each user_info field into preferences; a missing key throws, which skips the
        // remaining writes but keeps those already done.
        try {
           SharedPreUtils.putString("meilin_code", jsonObject.getString("meilin_code"), context);
            SharedPreUtils.putString("member_id", jsonObject.getString("member_id"), context);
            SharedPreUtils.putString("avatar", jsonObject.getString("avatar"), context);
            SharedPreUtils.putString("avatar_big", jsonObject.getString("avatar_big"), context);
            SharedPreUtils.putString("my_qrcode", jsonObject.getString("my_qrcode"), context);
            SharedPreUtils.putString("nick_name", jsonObject.getString("nick_name"), context);
            SharedPreUtils.putString("true_name", jsonObject.getString("true_name"), context);
            SharedPreUtils.putString("sex", jsonObject.getString("sex"), context);
            SharedPreUtils.putString("birthday", jsonObject.getString("birthday"), context);
            SharedPreUtils.putString("integral", jsonObject.getString("integral"), context);
            SharedPreUtils.putString("idcard", jsonObject.getString("idcard"), context);
            SharedPreUtils.putString("qq", jsonObject.getString("qq"), context);
            SharedPreUtils.putString("signature", jsonObject.getString("signature"), context);
            SharedPreUtils.putString("family_role", jsonObject.getString("family_role"), context);
            SharedPreUtils.putString("owner_type", jsonObject.getString("owner_type"), context);
            SharedPreUtils.putString("mobile_phone", jsonObject.getString("mobile_phone"), context);
            SharedPreUtils.putString("phone_is_verify", jsonObject.getString("phone_is_verify"), context);
            SharedPreUtils.putString("email", jsonObject.getString("email"), context);
            SharedPreUtils.putString("email_is_verify", jsonObject.getString("email_is_verify"), context);
            SharedPreUtils.putString("is_receive_notice", jsonObject.getString("is_receive_notice"), context);
            SharedPreUtils.putString("session_key", jsonObject.getString("session_key"), context);
            SharedPreUtils.putString("chat_account", jsonObject.getString("chat_account"), context);
            //            alias极光推送
            JPushInterface.setAlias(SettingLoginNewActivity.this,10000,jsonObject.getString("chat_account"));
            SharedPreUtils.putString("chat_pwd", jsonObject.getString("chat_pwd"), context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存登录成功返回的小区信息
     */
    private void Sava_my_communityList(JSONArray jsonArray) {
        // Writes go through the application context from AppcationHome rather than this activity.
        Context appContext = AppcationHome.getContext();
        try {
            // Reads the first element before the loop, so an empty array throws at once and
            // nothing is stored.
            JSONObject object = jsonArray.getJSONObject(0);


            // The first entry with is_default "Y" stores only the two default ids and returns. For
            // example, [N, Y] writes only the second entry's ids and skips the block below.
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.getJSONObject(j);
                if (jsonObject.getString("is_default").equals("Y")) {
                    SharedPreUtils.putString("default_community_id", jsonObject.optString("community_id"), appContext);
                    SharedPreUtils.putString("default_city_id", jsonObject.getString("city_id"), appContext);
                    return;
                }
            }
            // Reached only when no entry is marked default; the first community's details are then
            // stored.
            SharedPreUtils.putString("city_id", object.getString("city_id"), appContext);
            SharedPreUtils.putString("city_name", object.getString("city_name"), appContext);
            SharedPreUtils.putString("community_name", object.getString("community_name"), appContext);
            SharedPreUtils.putString("is_real", object.getString("is_real"), appContext);
            SharedPreUtils.putString("room_address", object.getString("room_address"), appContext);
            SharedPreUtils.putString("mycommunity_ids", object.getString("mycommunity_id"), appContext);
            SharedPreUtils.putString("verify_type", object.getString("verify_type"), appContext);
            verify_type= object.getString("verify_type");
            SharedPreUtils.putString("is_default", object.getString("is_default"), appContext);
            SharedPreUtils.putString("room_id", object.getString("room_id"), appContext);
            SharedPreUtils.putString("community_id", object.getString("community_id"), appContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录成功后存收获的地址
     */
    private void Sava_myAddress(JSONArray jsonArray) {
        // Each address becomes one AddressList row in ADao; a failure partway leaves the rows
        // already added in place.
        try {
            for (int j = 0; j < jsonArray.length(); j++) {
                AddressList address = new AddressList();
                JSONObject object = jsonArray.getJSONObject(j);
                address.setArea(object.getString("area"));//area
                address.setCity(object.getString("city"));//city
                address.setConsignee(object.getString("consignee"));//consignee
                address.setContact(object.getString("contact"));//contact
                address.setDetailed(object.getString("detailed"));//detailed
                address.setIs_default(object.getString("is_default"));//is_default
                address.setProvince(object.getString("province"));//province

                ADao.add(address);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 显示并上传头像
    private void getImageToView(String zhaopian) {
       Log.d("toouxiang","getImageToView: "+zhaopian);
        // Shows the local image right away, before the upload finishes.
        LoadPicture.GlideNoCache(context,zhaopian,head);
        xutils(zhaopian);

    }




    /**
     * 人脸
     */
    private void distinguishImage(String path) {
        HashMap<String, String> paramsPost1 = new HashMap<String, String>();
        // Encrypt.setMap seeds the map with "ml_api", "face", "face_detect2"; detect_img carries
        // the uploaded full-size URL.
        Encrypt.setMap(paramsPost1, "ml_api", "face", "face_detect2");
        paramsPost1.put("detect_img", path);
        Futil.xutilFiles(Command.TextUrl, paramsPost1, mHandler, -230);
        mMyDialog.setDText("正在识别请稍后");
        // The progress dialog cannot be cancelled, so it stays until the -230 reply dismisses it.
        mMyDialog.setCancelable(false);
        mMyDialog.show();
    }

    public File getFile() {
        // Creates the yijiamen folder on external storage if needed and returns a timestamped .jpg
        // path in it; the file itself is not created here.
        File outDir = new File(Environment.getExternalStorageDirectory(),
                "yijiamen");
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        File file = new File(outDir, System.currentTimeMillis() + ".jpg");

        return file;
    }

    /**
     * 重写监听返回
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the same validation as the submit button instead of passing to the
        // default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            panduan();
        }
        return false;
    }
}
