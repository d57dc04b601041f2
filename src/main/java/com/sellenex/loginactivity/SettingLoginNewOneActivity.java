/*
 * Collects a new user's profile and home details, checks an avatar photo with face detection, and
 * submits the registration. onCreate clears the picker keys in SharedPreferences and then runs
 * init, which finds the views, attaches listeners and calls initData. The city, community, room
 * and family-role pickers write their choices to SharedPreferences, and onResume reads them back
 * into fields. The avatar is uploaded (handler case -40) and then sent for face detection (-230).
 * Submitting runs judgeSub, then getSave_Token (-10000), then submitData (-20). Every network
 * reply comes back through mHandler, which picks its branch from msg.what.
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
import android.graphics.Bitmap;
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.sellenex.bean.AddressList_Dao;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.AddressList;
import com.sellenex.bean.bean.Type;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.datepicker.DateTimePickDialogUtil2;
import com.sellenex.loginactivity.newutils.BitmapMyUtils;
import com.sellenex.loginactivity.newutils.Configutils;
import com.sellenex.my.personalinformation.City;
import com.sellenex.my.personalinformation.Home;
import com.sellenex.util.ClassManager;
import com.sellenex.util.Encrypt;
import com.sellenex.util.RegularUtils;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.CircleImageView;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.LoadPicture;
import com.sellenex.view.MyDialog;
import com.sellenex.xutlstools.httptools.AppcationHome;
import com.sellenex.yijiamen.HomeActivity;
import com.sellenex.yijiamen.R;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration-completion screen built on TakePhotoActivity, so camera results arrive in
 * takeSuccess and gallery results arrive in onActivityResult. A single onClick handles every
 * tappable view in the layout.
 */
public class SettingLoginNewOneActivity extends TakePhotoActivity implements View.OnClickListener {

    /**
     * The activity as a Context, used for SharedPreUtils, Glide and dialogs in this class and in
     * its anonymous listeners.
     */
    private Context context = this;
    private Button next;
    private RelativeLayout xiaoqu;
    private TextView tv_nan;
    private TextView tv_nv;
    private TextView date2;
    private RelativeLayout photo;
    private CircleImageView head;
    private String initEndDateTime;
    /**
     * Placeholder only: initData overwrites it with today's date, and handler case 518 replaces it
     * when the user picks a date.
     */
    private String birthday = "null";
    private RelativeLayout chengshi;
    private EditText et_nickName;
    private String city_id;
    private EditText et_firstpassWord;
    private EditText et_secondPassWord;
    private String mRealName;
    private EditText et_inviteCode;
    private String mInviteCode;
    private String session_key;
    private TextView ciTextView;
    private String mCity = null;
    private String mCity_id;
    private TextView VillageTextView;
    private String mVillage_id;
    private String mVillage = null;
    private String mycommunity_id;
    private String nickName;
    private String sex;
    private String mPush_token;
    /**
     * Sent unchanged as user[verify_type] in submitData.
     */
    private String mVerify_type = "3";
    private String mPasswrodFirst;
    private String mPassWordSecond;
    private BitmapMyUtils bitmapMyUtils;
    private AddressList_Dao ADao;
    private CommunitDao MDao;
    private RelativeLayout v1;
    private RelativeLayout v2;
    private RelativeLayout mData;
    String community_name;
    private String community_id;
    String city_name;
    String verify_type;
    private MyDialog mMyDialog;
    private String save_token;
    private String Nmobile_phone;
    private String mobile_phone;
    private AlertDialog mAlertDialog;
    private Dialog selectDialog;
    private CompressConfig mCompressConfig1;
    private ImgSelConfig mImgConfig1;
    private CompressConfig mCompressConfig2;
    private ImgSelConfig mImgConfig2;
    private CropOptions mCropOptions;
    private TakePhoto mTakePhoto;
    private TakePhotoOptions mOptions;

    private ImageView back;

    private File tempFile;
    private String PhotoFilePath;
    private String big_PhotoFilePath;
    /**
     * 0 selects the male tab and 1 the female tab; judgeSub turns it into the "男" or "女" string
     * sent as user[sex].
     */
    private int sextype = 0;


    private ImageView positive;
    private ImageView opposite;
    private ImageView other;
    /**
     * Target of the next photo: -1 means none, -2 means the avatar, and 0, 1 and 2 mean the three
     * ID images. takeSuccess and request 101 use it to decide where a picture goes.
     */
    private int photoSlot = -1;
    private List<File> images;
    /**
     * file1, file2 and file3 hold the three ID images. judgeSub requires all three unless
     * certification_level is "3", and submitData uploads them in the order 1, 2, 3.
     */
    private File file3;
    private File file2;
    private File file1;

    private RelativeLayout mjiatingRoot;

    private ProgressDialog dialogC;

    private TextView mJiaTingText;

    private TextView mTvfangName;
    private String flag;

    private TextView wanshan;
    private TextView denglu;
    private Button artificial_next;

    private LinearLayout ll_images;
    private TextView tvOwnerTips;
    private String certification_level;

    private String mRoom_address;
    private String mBuilding_id;
    private String mBuilding_no;
    private String mUnit_number;
    private String mRoom_id;
    private String mRoom_number;

    private TextView quxiao;

    private MyDialog dialog;
    private TextView tv_quarters_role;
    /**
     * Owner kind, "1", "2" or "3", each mapped to a label in tv_quarters_role;
     * QuartersRoleActivity (request 102) can replace it, and it is sent as audit[owner_type].
     */
    private String owner_type = "1";

    /**
     * Broadcasts the "dengluchenggong" action after a successful registration; only receivers
     * holding the named permission receive it.
     */
    private void fasongguangbo() {
        Intent intent = new Intent();
        intent.setAction("dengluchenggong");
        sendBroadcast(intent, "com.sellenex.yijiamen.permission.MeiLinReceiver");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settinglogin_onenew);
        // Registering with ClassManager lets finishAll close this screen after success; onDestroy
        // unregisters it.
        ClassManager.getInstance().addActivity(this);

        // Clears the picker keys so choices left from an earlier visit are not shown, because
        // onResume copies only non-empty values into the fields.
        SharedPreUtils.putString("cityNmamw1", "", context);
        SharedPreUtils.putString("city_id1", "", context);
        SharedPreUtils.putString("Village_id1", "", context);
        SharedPreUtils.putString("VillageName1", "", context);
        SharedPreUtils.putString("room_address", "", context);
        init();

    }

    /**
     * Connects the chat client using the token that Sava_user_info stored under "chat_pwd", so it
     * must run after that method; all three callbacks are empty, so success or failure has no
     * effect here.
     */
    private void yunlogin() {
        RongIM.connect(SharedPreUtils.getString("chat_pwd", context), new RongIMClient.ConnectCallback() {

            @Override
            public void onTokenIncorrect() {

            }

            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    private void init() {

        bitmapMyUtils = new BitmapMyUtils();

        // sf is a field initialised before onCreate runs, so it is ready here; the yyyy-MM-dd text
        // is both the first birthday shown and the starting value for the date dialog.
        initEndDateTime = sf.format(new Date(System.currentTimeMillis()));

        next = (Button) findViewById(R.id.next);
        // The back button's id comes from the io.rong.callkit R class, and the back case in
        // onClick uses the same class.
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
        mData = (RelativeLayout) findViewById(R.id.data1);
        v1 = (RelativeLayout) findViewById(R.id.v1);
        v2 = (RelativeLayout) findViewById(R.id.v2);

        // When the "flag" extra is "1", both the v1 and v2 rows are hidden.
        flag = getIntent().getStringExtra("flag");
        if (!TextUtils.isEmpty(flag)) {
            if (flag.equals("1")) {
                v1.setVisibility(View.GONE);
                v2.setVisibility(View.GONE);
            }
        }

        et_nickName = (EditText) findViewById(R.id.SettingLogin_nickName);
        et_inviteCode = (EditText) findViewById(R.id.SettingLogin_invitation_code);

        ciTextView = (TextView) findViewById(R.id.SettingLogin_cityNmae);
        VillageTextView = (TextView) findViewById(R.id.SettingLogin_VillageNmae);


        positive = (ImageView) findViewById(R.id.artificial_positive);
        opposite = (ImageView) findViewById(R.id.artificial_opposite);
        other = (ImageView) findViewById(R.id.artificial_other);
        mjiatingRoot = (RelativeLayout) findViewById(R.id.relativeLayout6);

        mTvfangName = (TextView) findViewById(R.id.xuanzefanghao);

        mJiaTingText = (TextView) findViewById(R.id.jiatingjuese);
        tv_quarters_role = (TextView) findViewById(R.id.tv_quarters_role);
        tvOwnerTips = (TextView) findViewById(R.id.tv_owner_tips);

        artificial_next = (Button) findViewById(R.id.artificial_next);
        ll_images = (LinearLayout) findViewById(R.id.ll_images);

        // Listeners are attached before initData; initData then reads the intent extras and builds
        // the dialogs that the handlers use.
        setListener();
        initData();
    }

    private void initData() {
        // Builds dialogC, the progress dialog that handler cases -20 and -39 dismiss.
        initDialog();
        Intent intent = getIntent();
        mobile_phone = intent.getStringExtra("mobile_phone_real");
        save_token = intent.getStringExtra("save_token");
        Nmobile_phone = intent.getStringExtra("mobile_phone");
        // Re-reads the same "flag" extra that init already checked.
        flag = intent.getStringExtra("flag");

        // Two separate MyDialog instances: mMyDialog covers face detection, and dialog covers the
        // avatar upload and the save-token and submit requests.
        mMyDialog = DialogUtils.GetDialog(this);

        MDao = new CommunitDao(this);
        ADao = new AddressList_Dao(this);
        dialog = DialogUtils.GetDialog(this);
        mTakePhoto = getTakePhoto();
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // Asks TakePhoto to correct image orientation on captured photos.
        builder.setCorrectImage(true);
        mOptions = builder.create();

        // Config1 pairs belong to the avatar (request code 10), and Config2 pairs belong to the
        // three ID photos (request code 101); onClick passes the matching pair to initDialog.
        mCompressConfig1 = Configutils.compressConfig1();
        mImgConfig1 = Configutils.Config1(this);
        mCompressConfig2 = Configutils.compressConfig2();
        mImgConfig2 = Configutils.Config2(this);

        CropOptions.Builder cropBuilder = new CropOptions.Builder();
        // A 400:400 aspect is a 1:1 square crop; setWithOwnCrop(false) leaves the library's own
        // crop screen unused.
        cropBuilder.setAspectX(400).setAspectY(400);
        cropBuilder.setWithOwnCrop(false);
        mCropOptions = cropBuilder.create();

        // Resets these SharedPreferences keys to empty strings each time the screen is built.
        SharedPreUtils.putString("appzhu49", "", context);
        SharedPreUtils.putString("appzhu56", "", context);
        SharedPreUtils.putString("appzhu139", "", context);
        SharedPreUtils.putString("linli80", "", context);
        SharedPreUtils.putString("linli81", "", context);
        SharedPreUtils.putString("linli164", "", context);
        SharedPreUtils.putString("shangcheng74", "", context);

        // Highlights the male tab at start to match the sextype default of 0.
        tv_nan.setBackgroundColor(getResources().getColor(R.color.meilin));
        tv_nv.setBackgroundColor(getResources().getColor(R.color.white));
        tv_nan.setTextColor(getResources().getColor(R.color.white));
        tv_nv.setTextColor(getResources().getColor(R.color.result_view));

        // birthday is taken from the label, so it equals the date text even if the user never
        // opens the picker.
        date2.setText(initEndDateTime);
        birthday = date2.getText().toString();

        // owner_type starts as "1", so the label starts as "业主认证"; any other value would leave the
        // label unchanged.
        switch (owner_type) {
            case "1":
                tv_quarters_role.setText("业主认证");
                break;
            case "2":
                tv_quarters_role.setText("业主家属认证");
                break;
            case "3":
                tv_quarters_role.setText("租客认证");
                break;
        }


    }


    /**
     * Runs again each time a picker activity returns, and copies their SharedPreferences results
     * into the fields. A key that is still empty leaves the previous field value as it was.
     */
    @Override
    protected void onResume() {

        if (TextUtils.isEmpty(SharedPreUtils.getString("cityNmamw1", "", context)) == false) {
            city_name = SharedPreUtils.getString("cityNmamw1", "", context);
            city_id = SharedPreUtils.getString("city_id1", "", context);
            ciTextView.setText(city_name);
        }

        // One village id fills three fields: mVillage_id is sent as user[community_id],
        // community_id as audit[community_id], and mycommunity_id as audit/subd mycommunity_id.
        if (TextUtils.isEmpty(SharedPreUtils.getString("Village_id1", "", context)) == false) {
            mVillage_id = SharedPreUtils.getString("Village_id1", "", context);
            community_id = mVillage_id;
            mycommunity_id = mVillage_id;
        }

        if (TextUtils.isEmpty(SharedPreUtils.getString("VillageName1", "", context)) == false) {
            community_name = SharedPreUtils.getString("VillageName1", "", context);
            VillageTextView.setText(community_name);
        }


        // Only the family role label is read here; the role id that is submitted is read from
        // "family_role_id" inside judgeSub.
        String familyJue = SharedPreUtils.getString("family_role_one", "", context);
        if (!TextUtils.isEmpty(familyJue)) {
            mJiaTingText.setText(familyJue);
        }

        String certification_tips = SharedPreUtils.getString("certification_tips", "", context);
        certification_level = SharedPreUtils.getString("certification_level", "", context);
        Log.e("##certification_level", "certification_level=" + certification_level);
        // Level "3" hides the ID-image row and its tips; judgeSub and submitData apply the same
        // check, so no ID photos are required or sent at that level.
        if (certification_level.equals("3")) {
            ll_images.setVisibility(View.GONE);
            tvOwnerTips.setVisibility(View.GONE);

        } else {
            ll_images.setVisibility(View.VISIBLE);
            tvOwnerTips.setVisibility(View.VISIBLE);

            // Falls back to the built-in tip string when the stored tips are empty or the literal
            // text "null".
            if (TextUtils.isEmpty(certification_tips) || certification_tips.equals("null") || certification_tips.length() == 0) {
                tvOwnerTips.setText(R.string.yezhu_audit4);
            } else {
                tvOwnerTips.setText(certification_tips);
            }

        }


        // The room block is read only when "room_address" is non-empty; onCreate clears that key,
        // so building, unit and room come from the room picker on this visit.
        String room_address = SharedPreUtils.getString("room_address", this);
        if (!TextUtils.isEmpty(room_address)) {
            mRoom_address = room_address;

            mBuilding_id = SharedPreUtils.getString("building_id", this);
            mBuilding_no = SharedPreUtils.getString("building_no", this);
            mUnit_number = SharedPreUtils.getString("unit_number", this);
            mRoom_id = SharedPreUtils.getString("room_id", this);
            mRoom_number = SharedPreUtils.getString("room_number", this);

        }

        // mRoom_address can hold an earlier value, so the label shows that room even if the key
        // was cleared afterwards.
        if (!TextUtils.isEmpty(mRoom_address)) {
            mTvfangName.setText(mRoom_address);
        } else {
            mTvfangName.setText("请选择房号");
        }


        super.onResume();
    }

    /**
     * Every view routes to this activity's onClick; the room row and the role row are looked up by
     * id here instead of through fields.
     */
    private void setListener() {


        back.setOnClickListener(this);
        next.setOnClickListener(this);
        tv_nan.setOnClickListener(this);
        tv_nv.setOnClickListener(this);
        photo.setOnClickListener(this);
        chengshi.setOnClickListener(this);
        xiaoqu.setOnClickListener(this);

        mData.setOnClickListener(this);


        mjiatingRoot.setOnClickListener(this);

        positive.setOnClickListener(this);
        opposite.setOnClickListener(this);
        other.setOnClickListener(this);

        artificial_next.setOnClickListener(this);

        findViewById(R.id.rl_fangjian).setOnClickListener(this);
        findViewById(R.id.relativeLayout7).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        // Dispatches on the tapped view's id; the photo cases set photoSlot before opening the
        // picker dialog, so the result handlers know where the picture belongs.
        switch (v.getId()) {
            case R.id.rl_fangjian:
                // Passes the selected community to BuildingNumberActivity through the "Village_id"
                // key; that screen's result comes back through the "room_address" keys that
                // onResume reads.
                SharedPreUtils.putString("Village_id", community_id, this);
                startActivity(new Intent(this, BuildingNumberActivity.class));
                break;
            case io.rong.callkit.R.id.back:

                finish();
                break;

            case R.id.tv_nan:
                tv_nan.setBackgroundColor(getResources().getColor(R.color.meilin));
                tv_nv.setBackgroundColor(getResources().getColor(R.color.white));
                tv_nan.setTextColor(getResources().getColor(R.color.white));
                tv_nv.setTextColor(getResources().getColor(R.color.result_view));
                sextype = 0;
                break;
            case R.id.tv_nv:
                tv_nv.setBackgroundColor(getResources().getColor(R.color.meilin));
                tv_nan.setBackgroundColor(getResources().getColor(R.color.white));
                tv_nan.setTextColor(getResources().getColor(R.color.result_view));
                tv_nv.setTextColor(getResources().getColor(R.color.white));
                sextype = 1;
                break;

            case R.id.photo:
                // -2 sends a camera result to the avatar branch of takeSuccess. A gallery pick
                // uses request code 10, which onActivityResult handles whatever the slot value is.
                photoSlot = -2;
                initDialog(mCompressConfig1, mImgConfig1, 10);
                selectDialog.show();
                break;

            case R.id.chengshi:
                startActivity(new Intent(this, City.class));
                break;
            case R.id.relativeLayout7:
                // Request 102 returns an "owner_type" extra, which onActivityResult maps to the
                // role label.
                startActivityForResult(new Intent(this, QuartersRoleActivity.class), 102);

                break;
            case R.id.xiaoqu:
                startActivity(new Intent(this, Home.class));

                break;
            case R.id.data1:

                // The picker writes the chosen date into date2; handler case 518 then copies that
                // text into birthday and into SharedPreferences.
                new DateTimePickDialogUtil2(SettingLoginNewOneActivity.this, initEndDateTime).dateTimePicKDialog(date2, mHandler);

                break;

            case R.id.relativeLayout6:
                startActivity(new Intent(this, FamilyActivity.class));
                break;

            case R.id.artificial_positive:

                // Slots 0, 1 and 2 map to the views positive, opposite and other and to file1,
                // file2 and file3; all three use the ID-photo configs and request code 101.
                photoSlot = 0;
                initDialog(mCompressConfig2, mImgConfig2, 101);
                selectDialog.show();


                break;

            case R.id.artificial_opposite:

                photoSlot = 1;
                initDialog(mCompressConfig2, mImgConfig2, 101);
                selectDialog.show();

                break;

            case R.id.artificial_other:

                photoSlot = 2;
                initDialog(mCompressConfig2, mImgConfig2, 101);
                selectDialog.show();

                break;

            case R.id.artificial_next:


                judgeSub();



                break;
            default:

                break;
        }
    }

    /**
     * True when a file object is present; it does not check that the file exists on disk.
     */
    private Boolean isPhoto(File file) {
        if (file == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks the form in a fixed order and stops at the first failure with a toast, so the user
     * sees one problem at a time. Only when every check passes does it request a save token, and
     * that reply starts the actual submit.
     */
    private void judgeSub() {

        if (!Futil.isNetworkConnected()) {
            ToastUtil.show("请检查网络");
            return;
        }
        // PhotoFilePath is set only by a successful upload and is cleared again if face detection
        // fails, so this check also requires a detected face.
        if (TextUtils.isEmpty(PhotoFilePath)) {
            ToastUtil.show("请设置用户头像");
            return;
        }

        mPasswrodFirst = et_firstpassWord.getText().toString();
        mPassWordSecond = et_secondPassWord.getText().toString();
        // Both entries must match and be at least 6 characters: "abc123" typed twice passes, while
        // "abc12" typed twice fails because its length is 5.
        if (mPasswrodFirst.equals(mPassWordSecond) && mPassWordSecond.length() >= 6) {

        } else {
            ToastUtil.show("请设置登录密码");
            return;
        }

        // The same text serves as both the real name (subd[true_name]) and the nickname
        // (user[nick_name]).
        mRealName = et_nickName.getText().toString();
        nickName = et_nickName.getText().toString();

        // The name must have at least 2 characters and pass RegularUtils.isChinese, so a single
        // character or a Latin name is rejected.
        if (mRealName == null || TextUtils.isEmpty(mRealName) == true || mRealName.length() < 2 || RegularUtils.isChinese(mRealName) == false) {
            ToastUtil.show("请填写 真实姓名");
            return;
        }


        sex = sextype == 0 ? "男" : "女";



        if (TextUtils.isEmpty(city_name)) {
            ToastUtil.show("请选择城市");
            return;
        }

        if (TextUtils.isEmpty(community_name)) {
            ToastUtil.show("请选择 小区");
            return;
        }

        // Building, unit and room are filled only by onResume's room block, so each check fails
        // until the room picker has been used.
        if (TextUtils.isEmpty(mBuilding_no)) {
            ToastUtil.show("请选择 楼号");
            return;
        }

        if (TextUtils.isEmpty(mUnit_number)) {
            ToastUtil.show("请选择 单元号");
            return;
        }

        if (TextUtils.isEmpty(mRoom_number)) {
            ToastUtil.show("请选择 房间号");
            return;
        }


        // Read at submit time instead of in onResume, so a role picked just before tapping submit
        // is included.
        mFamily_role_id = SharedPreUtils.getString("family_role_id", context);

        if (TextUtils.isEmpty(mFamily_role_id)) {
            ToastUtil.show("请选择家庭角色");
            return;
        }

        // Level "3" skips the photo requirement; for any other level, a missing file1, file2 or
        // file3 blocks the submit.
        if (!certification_level.equals("3")) {
            if (!isPhoto(file1) || !isPhoto(file2) || !isPhoto(file3)) {
                ToastUtil.show("请补全图片");
                return;
            }
        }

        session_key = SharedPreUtils.getString("session_key", "", context);

        // getSave_Token shows the progress dialog; its reply, case -10000, stores the new token
        // and calls submitData.
        if (Futil.isNetworkConnected()) {
            getSave_Token(mHandler);
        } else {
            ToastUtil.show("请检查网络");
        }




    }

    /**
     * Uploads the local avatar file to the "avatar" folder, requesting a 300x300 image plus a
     * 60x60 icon. The reply arrives as handler case -40 with both URLs.
     */
    public void xutils(String filepath) {

        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            // Encrypt.setMap adds the ml_api / upload / upload_one routing values to the request
            // map.
            Encrypt.setMap(map, "ml_api", "upload", "upload_one");
            map.put("save_folder", "avatar");
            map.put("is_img", "Y");
            map.put("width", "300");
            map.put("height", "300");
            map.put("is_ico", "Y");
            map.put("ico_width", "60");
            map.put("ico_height", "60");
            Futil.xutilFiles(Command.TextUrl, filepath, map, mHandler, -40);

        } else {
            ToastUtil.show("没有网络...");
        }
    }

    /**
     * Local path of the avatar being checked; it is shown in the head view only after face
     * detection succeeds.
     */
    private String localHeadPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result stops here, so none of the cases below see RESULT_CANCELED. The
        // checks below compare with RESULT_OK.
        if (resultCode == RESULT_CANCELED)
            return;
        // Codes 10 and 101 come from the gallery picker opened in initDialog, and 102 comes from
        // QuartersRoleActivity.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && data != null) {
                    // The key "positve" must match the case label in showResizeImage exactly, or
                    // no slot is filled.
                    showResizeImage(data, "positve");
                }
                break;
            case 2:
                if (resultCode == RESULT_OK && data != null) {
                    showResizeImage(data, "opposite");
                }
                break;
            case 3:
                if (resultCode == RESULT_OK && data != null) {
                    showResizeImage(data, "other");
                }
                break;
            case 7:
                if (resultCode == RESULT_OK) {
                    // position tells startPhotoZoom1 which ID slot receives the processed tempFile
                    // image: 7, 8 or 9 map to file1, file2 and file3.
                    position = 7;
                    startPhotoZoom1(Uri.fromFile(tempFile));
                }
                break;
            case 8:
                if (resultCode == RESULT_OK) {
                    position = 8;
                    startPhotoZoom1(Uri.fromFile(tempFile));
                }
                break;
            case 9:
                if (resultCode == RESULT_OK) {
                    position = 9;
                    startPhotoZoom1(Uri.fromFile(tempFile));
                }
                break;
            // Avatar picked from the gallery: only the first returned path is used, and it goes
            // through the same upload and face-detection path as a camera photo.
            case 10:
                if (data != null) {
                    ArrayList<String> images = data.getStringArrayListExtra("result");
                    if (images != null && images.size() > 0) {
                        String fname = images.get(0);
                        getImageToView(fname);
                    }
                }
                break;
            case 102:
                if (data != null) {
                    // The returned owner_type replaces the default; values other than "1", "2" or
                    // "3" leave the previous label showing.
                    owner_type = data.getStringExtra("owner_type");

                    switch (owner_type) {
                        case "1":
                            tv_quarters_role.setText("业主认证");
                            break;
                        case "2":
                            tv_quarters_role.setText("业主家属认证");
                            break;
                        case "3":
                            tv_quarters_role.setText("租客认证");
                            break;
                    }

                }

                break;
            case 101:
                if (data != null) {
                    ArrayList<String> images = data.getStringArrayListExtra("result");
                    if (images != null && images.size() > 0) {
                        String fname = images.get(0);

                        // photoSlot == -1 means no ID slot was chosen, so a gallery result is dropped.
                        if (photoSlot == -1)
                            return;
                        // Stores the picked path as the slot's File and previews it with Glide,
                        // using the default drawable as placeholder and error image.
                        switch (photoSlot) {

                            case 0:
                                file1 = new File(fname);
                                Glide.with(context).load(fname).dontAnimate().placeholder(R.drawable.dl1x_101).error(R.drawable.dl1x_101).fitCenter().into(positive);
                                break;
                            case 1:
                                file2 = new File(fname);
                                Glide.with(context).load(fname).dontTransform().placeholder(R.drawable.dl1x_101).error(R.drawable.dl1x_101).fitCenter().into(opposite);
                                break;
                            case 2:
                                file3 = new File((fname));
                                Glide.with(context).load(fname).dontTransform().placeholder(R.drawable.dl1x_101).error(R.drawable.dl1x_101).fitCenter().into(other);
                                break;

                        }
                    }
                }

                break;
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);

        // Read before the slot check, because every ID-slot branch below uses it.
        String fname = result.getImage().getCompressPath();
        if (photoSlot == -1)
            return;
        switch (photoSlot) {
            case -2:

                if (result.getImage().isCompressed()) {
                    getImageToView(result.getImage().getCompressPath());
                } else {
                    getImageToView(result.getImage().getOriginalPath());
                }

                break;
            case 0:
                file1 = new File(fname);
                Glide.with(context).load(fname).dontAnimate().placeholder(R.drawable.dl1x_101).error(R.drawable.dl1x_101).fitCenter().into(positive);
                break;
            case 1:
                file2 = new File(fname);
                Glide.with(context).load(fname).dontAnimate().placeholder(R.drawable.dl1x_101).error(R.drawable.dl1x_101).fitCenter().into(opposite);

                break;
            case 2:
                file3 = new File((fname));
                Glide.with(context).load(fname).dontAnimate().placeholder(R.drawable.dl1x_101).error(R.drawable.dl1x_101).fitCenter().into(other);
                break;
        }


    }

    /**
     * Failure and cancel only pass through to TakePhotoActivity, so photoSlot and the files stay
     * unchanged.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);

    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    /**
     * file is replaced with a fresh getFile result by every initDialog call; files keeps the same
     * reference.
     */
    File file = null;
    File files = null;


    /**
     * Creates a media file only when file is null; since initDialog always sets file first, the
     * avatar capture normally writes into the getFile file.
     */
    private File getTempCameraFile() {
        if (file == null) {
            file = getTempMediaFile();
        }

        return file;
    }

    /**
     * Returns null when external storage is not mounted; otherwise it returns a path such as
     * IMAGE_DIR + "image" + millis + ".jpg" without creating the file.
     */
    public File getTempMediaFile() {
        File file = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            String fname = getTempMediaFileName();
            file = new File(fname);
        }

        return file;
    }

    public String getTempMediaFileName() {
        return getParentPath() + "image" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Makes sure Command.IMAGE_DIR exists before a name inside it is used.
     */
    private String getParentPath() {

        String parentPath = Command.IMAGE_DIR;

        mkdirs(parentPath);

        return parentPath;
    }

    /**
     * Returns true only when the directory was just created; it returns false both when it already
     * existed and when creation failed.
     */
    public boolean mkdirs(String dir) {

        File file = new File(dir);

        if (!file.exists()) {
            return file.mkdirs();
        }

        return false;
    }

    /**
     * Copies the server's user record into SharedPreferences under matching keys, with "true_name"
     * filled from nick_name. getString throws on a missing key, so one absent field skips every
     * write after it.
     */
    private void Sava_user_info(JSONObject object) {
        try {
            SharedPreUtils.putString("meilin_code", object.getString("meilin_code"), context);
            SharedPreUtils.putString("member_id", object.getString("member_id"), context);
            SharedPreUtils.putString("avatar", object.getString("avatar"), context);
            SharedPreUtils.putString("avatar_big", object.getString("avatar_big"), context);
            SharedPreUtils.putString("my_qrcode", object.getString("my_qrcode"), context);
            SharedPreUtils.putString("nick_name", object.getString("nick_name"), context);
            SharedPreUtils.putString("true_name", object.getString("nick_name"), context);
            SharedPreUtils.putString("sex", object.getString("sex"), context);
            SharedPreUtils.putString("birthday", object.getString("birthday"), context);
            SharedPreUtils.putString("integral", object.getString("integral"), context);
            SharedPreUtils.putString("idcard", object.getString("idcard"), context);
            SharedPreUtils.putString("qq", object.getString("qq"), context);
            SharedPreUtils.putString("signature", object.getString("signature"), context);
            SharedPreUtils.putString("family_role", object.getString("family_role"), context);
            SharedPreUtils.putString("owner_type", object.getString("owner_type"), context);
            SharedPreUtils.putString("mobile_phone", object.getString("mobile_phone"), context);
            SharedPreUtils.putString("phone_is_verify", object.getString("phone_is_verify"), context);
            SharedPreUtils.putString("email", object.getString("email"), context);
            SharedPreUtils.putString("email_is_verify", object.getString("email_is_verify"), context);
            SharedPreUtils.putString("is_receive_notice", object.getString("is_receive_notice"), context);
            SharedPreUtils.putString("session_key", object.getString("session_key"), context);

            SharedPreUtils.putString("chat_account", object.getString("chat_account"), context);

            // Uses the chat account as the push alias; 10000 is the sequence number passed to
            // setAlias.
            JPushInterface.setAlias(this, 10000, object.getString("chat_account"));

            // chat_pwd is the token that yunlogin passes to RongIM.connect.
            SharedPreUtils.putString("chat_pwd", object.getString("chat_pwd"), context);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes with the application context. If any entry has is_default "Y", only that entry's
     * community and city ids are stored and the method returns; otherwise the first entry's full
     * details are stored. An empty array throws at index 0, which is caught, and nothing is
     * stored.
     */
    private void Sava_my_communityList(JSONArray community_list) {
        Context context = AppcationHome.getContext();
        JSONObject obj = null;
        try {
            obj = community_list.getJSONObject(0);
            // This loop index is not the field photoSlot, which tracks the photo slot; that field is not
            // touched here.
            for (int i = 0; i < community_list.length(); i++) {
                JSONObject item = community_list.getJSONObject(i);
                if (item.getString("is_default").equals("Y")) {
                    SharedPreUtils.putString("default_community_id", item.optString("community_id"), context);
                    SharedPreUtils.putString("default_city_id", item.getString("city_id"), context);
                    return;
                }
            }
            // No default community: fall back to the first entry
            SharedPreUtils.putString("city_id", obj.getString("city_id"), context);
            SharedPreUtils.putString("city_name", obj.getString("city_name"), context);
            SharedPreUtils.putString("community_name", obj.getString("community_name"), context);
            SharedPreUtils.putString("is_real", obj.getString("is_real"), context);
            SharedPreUtils.putString("room_address", obj.getString("room_address"), context);
            SharedPreUtils.putString("mycommunity_ids", obj.getString("mycommunity_id"), context);
            SharedPreUtils.putString("verify_type", obj.getString("verify_type"), context);
            // Also kept in the verify_type field, but only on the branch with no default
            // community.
            verify_type = obj.getString("verify_type");
            SharedPreUtils.putString("is_default", obj.getString("is_default"), context);
            SharedPreUtils.putString("room_id", obj.getString("room_id"), context);
            SharedPreUtils.putString("community_id", obj.getString("community_id"), context);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds each address to the local AddressList_Dao store in order; if one entry throws, the loop
     * stops and the entries already added stay stored.
     */
    private void Sava_myAddress(JSONArray addressList) {
        try {
            for (int i = 0; i < addressList.length(); i++) {
                AddressList bean = new AddressList();
                JSONObject obj = addressList.getJSONObject(i);
                bean.setArea(obj.getString("area"));
                bean.setCity(obj.getString("city"));
                bean.setConsignee(obj.getString("consignee"));
                bean.setContact(obj.getString("contact"));
                bean.setDetailed(obj.getString("detailed"));
                bean.setIs_default(obj.getString("is_default"));
                bean.setProvince(obj.getString("province"));
                ADao.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single callback for every request this screen sends; msg.what names the request and msg.obj
     * carries the parsed JSON reply.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject obj;
            int type;

            switch (msg.what) {
                // save token received: submit the registration
                case -10000:
                    obj = (JSONObject) msg.obj;
                    try {
                        // On state 1 the fresh token is stored and the form is submitted. Any
                        // other state hides the dialog and shows the server's text.
                        if (("" + obj.getInt("state")).equals("1")) {
                            save_token = obj.getJSONObject("return_data").getString("save_token");
                            submitData();
                        } else {
                            if (dialog.isShowing()) {
                                dialog.hide();
                            }
                            ToastUtil.show(obj.getString("return_data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                // birthday picked in the date dialog
                case 518:
                    // The date dialog has already written the chosen date into date2, so the text
                    // is copied back here.
                    birthday = date2.getText().toString();
                    SharedPreUtils.putString("birthday", birthday, SettingLoginNewOneActivity.this);
                    break;

                // avatar upload finished
                case -40:
                    // Closes the progress dialog that getImageToView opened before the upload.
                    dialog.dismiss();
                    JSONObject uploadReply = (JSONObject) msg.obj;
                    Log.i("picture", uploadReply.toString());
                    try {
                        type = uploadReply.getInt("state");
                        if (("" + type).equals("1")) {
                            // The full-size URL is used for face detection and as subd[face_img];
                            // the icon URL becomes user[avatar], and the full URL becomes
                            // user[avatar_big].
                            big_PhotoFilePath = uploadReply.getJSONObject("return_data").getString("save_fileurl");
                            PhotoFilePath = uploadReply.getJSONObject("return_data").getString("save_fileurl_ico");

                            distinguishImage(big_PhotoFilePath);
                        } else {
                            ToastUtil.show("请重新选择...");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                // registration submitted
                case -20:
                    obj = (JSONObject) msg.obj;

                    dialogC.dismiss();
                    if (dialog.isShowing()) {
                        dialog.hide();
                    }
                    try {
                        type = obj.getInt("state");
                        // State 0 shows the server's message, 1 completes registration, and 4
                        // reports rate limiting; any other state only closes the dialogs.
                        switch (type) {
                            case 0:
                                ToastUtil.show(obj.getString("return_data"));
                                break;
                            case 1:
                                JSONObject returnData = obj.getJSONObject("return_data");
                                SharedPreUtils.putString("is_perfect_info", returnData.getString("is_perfect_info"), SettingLoginNewOneActivity.this);

                                JSONObject user_info = returnData.getJSONObject("user_info");
                                // Sava_user_info must run before yunlogin, because it stores the
                                // chat_pwd token that yunlogin reads.
                                Sava_user_info(user_info);
                                JSONArray community_list = returnData.getJSONArray("my_community");
                                Sava_my_communityList(community_list);

                                JSONArray addressList = returnData.getJSONArray("address");
                                Sava_myAddress(addressList);
                                ToastUtil.show("设置成功！");

                                yunlogin();
                                fasongguangbo();

                                Intent intent = new Intent(SettingLoginNewOneActivity.this, AudioSuccessNewActivity.class);
                                startActivity(intent);
                                // The success screen is started first; finishAll then closes every
                                // registered activity, this one included.
                                ClassManager.getInstance().finishAll();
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
                    final JSONObject saveReply = (JSONObject) msg.obj;
                    dialogC.dismiss();
                    try {
                        String state = saveReply.getString("state");
                        // On state 1 this stores the same data as case -20 and opens HomeActivity;
                        // state 4 asks Futil for a new save token through this same handler.
                        if (state.equals("1")) {

                            JSONObject returnData = saveReply.getJSONObject("return_data");
                            SharedPreUtils.putString("is_perfect_info", returnData.getString("is_perfect_info"), SettingLoginNewOneActivity.this);

                            JSONObject user_info = returnData.getJSONObject("user_info");
                            Sava_user_info(user_info);
                            JSONArray community_list = returnData.getJSONArray("my_community");
                            Sava_my_communityList(community_list);

                            JSONArray addressList = returnData.getJSONArray("address");
                            Sava_myAddress(addressList);


                            yunlogin();
                            fasongguangbo();


                            Intent intent = new Intent(SettingLoginNewOneActivity.this,
                                    HomeActivity.class);
                            // NEW_TASK together with CLEAR_TASK makes HomeActivity the only
                            // activity in a new task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            ClassManager.getInstance().finishAll();
                            finish();
                        } else if (state.equals("4")) {
                            Futil.getSave_Token(mHandler, context);
                        } else {
                            ToastUtil.show("保存失败,请稍后重试...");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                // face detection result for the uploaded avatar
                case -230:

                    // On success the local avatar file is loaded into the head view without
                    // caching. On failure both upload URLs are cleared, so judgeSub's avatar check
                    // fails until another photo passes.
                    mMyDialog.dismiss();
                    JSONObject faceReply = (JSONObject) msg.obj;
                    try {
                        if (faceReply.getString("state").equals("1")) {
                            ToastUtil.show("设置成功.");

                            LoadPicture.GlideNoCache(context, localHeadPath, head);

                        } else {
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

    /**
     * Formats dates as yyyy-MM-dd; as a field initialiser it exists before onCreate calls init.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Family role id read in judgeSub and sent as audit[family_role].
     */
    private String mFamily_role_id;

    /**
     * Shows the default drawable in the head view, remembers the local path, starts the upload and
     * shows the progress dialog; the real picture appears only after face detection succeeds.
     */
    private void getImageToView(String fname) {
        Log.d("toouxiang", "getImageToView: " + fname);
        head.setImageDrawable(getResources().getDrawable(R.drawable.dl1x_101));


        localHeadPath = fname;
        xutils(fname);
        dialog.show();
    }



    /**
     * Sends the uploaded image's URL, not the local file, to face_detect2; the reply arrives as
     * case -230. The dialog cannot be cancelled while it is showing.
     */
    private void distinguishImage(String filepath) {

        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "face", "face_detect2");
        map.put("detect_img", filepath);
        Futil.xutilFiles(Command.TextUrl, map, mHandler, -230);


        mMyDialog.setDText("正在识别请稍后");
        mMyDialog.setCancelable(false);
        mMyDialog.show();


    }

    /**
     * Requests a save token for the stored member_id; the reply arrives on the given handler with
     * what -10000.
     */
    public void getSave_Token(Handler hand) {
        dialog.show();
        String member_id = SharedPreUtils.getString("member_id", "", SettingLoginNewOneActivity.this);
        Encrypt.GetSaveToken(member_id, hand, -10000);
    }


    /**
     * Builds one multipart request with three groups of fields: user[...] for the account,
     * audit[...] for the residence, and subd[...] for the door record. save_token appears at the
     * top level and inside user and subd.
     */
    private void submitData() {


        HashMap<String, String> map = new HashMap<String, String>();
        map.put("m", "ml_api");
        map.put("f", "user");
        map.put("a", "register_user_info");

        map.put("app_id", "YOUR_APP_ID");
        map.put("app_secret", "YOUR_APP_SECRET");
        map.put("access_token", Encrypt.getString("ml_api", "user", "register_user_info"));
        map.put("save_token", save_token);
        map.put("user_id", "0");
        map.put("session_key", session_key);
        map.put("user[mobile_phone]", Nmobile_phone);
        map.put("user[avatar]", PhotoFilePath);
        map.put("user[avatar_big]", big_PhotoFilePath);
        // Both passwords are run through Encrypt.getString before they are sent; judgeSub has
        // already checked that they match.
        map.put("user[user_password]", Encrypt.getString(mPasswrodFirst));
        map.put("user[user_password_confirm]", Encrypt.getString(mPassWordSecond));
        map.put("user[nick_name]", nickName);
        map.put("user[birthday]", birthday);
        map.put("user[sex]", sex);
        map.put("user[city_id]", city_id);
        // user[community_id], audit[community_id] and subd[community_id] all carry the village id
        // that onResume read from "Village_id1".
        map.put("user[community_id]", mVillage_id);
        map.put("user[verify_type]", mVerify_type);
        map.put("user[save_token]", save_token);
        map.put("user[invitation_code]", et_inviteCode.getText().toString());
        map.put("user[push_token]", SharedPreUtils.getString("push_token", "", context));
        map.put("audit[unit_number]", mUnit_number);
        map.put("audit[building_name]", mBuilding_no);
        map.put("audit[city_id]", city_id);
        map.put("audit[community_id]", community_id);
        map.put("audit[family_role]", mFamily_role_id);
        map.put("audit[community_name]", community_name);
        map.put("audit[owner_type]", owner_type);
        map.put("audit[room_number]", mRoom_number);
        map.put("audit[mycommunity_id]", mycommunity_id);
        map.put("audit[city_name]", city_name);

        map.put("subd[save_token]", save_token);
        map.put("subd[true_name]", mRealName);
        map.put("subd[unit_number]", mUnit_number);
        map.put("subd[room_add]", mRoom_address);
        map.put("subd[door_type]", "全部");
        map.put("subd[building_id]", mBuilding_id);
        map.put("subd[community_id]", mycommunity_id);
        map.put("subd[room_id]", mRoom_id);
        map.put("subd[key_type]", "APP");
        map.put("subd[phone]", mobile_phone);
        map.put("subd[face_img]", big_PhotoFilePath);
        map.put("subd[from_apply]", "Android");


        // A new list on each submit; it stays empty when certification_level is "3", so no ID
        // images are uploaded.
        images = new ArrayList<>();


        if (!certification_level.equals("3")) {
            images.add(file1);
            images.add(file2);
            images.add(file3);

        }

        // Sends the fields and files to Command.TextUrl; the reply arrives as handler case -20.
        Futil.xutilsFile(Command.TextUrl, images, map, mHandler, -20);
    }


    /**
     * Slot selector for startPhotoZoom1, set to 7, 8 or 9 in onActivityResult.
     */
    private int position;

    /**
     * Loads tempFile through bitmapMyUtils.getimage, saves it with cQuality under a millisecond
     * name, and appends the new file to images. It then previews the file in the slot chosen by
     * position and assigns it to file1, file2 or file3.
     */
    private void startPhotoZoom1(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1.2);
        intent.putExtra("outputX", 900);
        intent.putExtra("outputY",
                900);
        intent.putExtra("return-data", true);

        Bitmap bitmap = bitmapMyUtils.getimage(tempFile.toString());
        File file = bitmapMyUtils.cQuality(bitmap, System.currentTimeMillis() + "");
        Type cardAuthentication = new Type();
        cardAuthentication.setBm(bitmap);
        cardAuthentication.setFile(file);
        // Keeps images at nine entries at most: with 9 entries, the oldest is removed, leaving 8,
        // and the add brings it back to 9.
        if (images.size() > 8) {
            images.remove(0);
        }
        images.add(file);
        switch (position) {
            case 7:
                positive.setImageBitmap(bitmapMyUtils.getimage(file.getAbsolutePath()));
                file1 = file;
                System.out.println("111111" + file1.getAbsolutePath());
                break;
            case 8:
                opposite.setImageBitmap(bitmapMyUtils.getimage(file.getAbsolutePath()));
                file2 = file;
                System.out.println("222222" + file2.getAbsolutePath());
                break;
            case 9:
                other.setImageBitmap(bitmapMyUtils.getimage(file.getAbsolutePath()));
                file3 = file;
                System.out.println("33333" + file3.getAbsolutePath());
                break;
            default:
                break;
        }

    }

    /**
     * Takes the bitmap from the result's "data" extra, writes it as JPEG at quality 100 to a new
     * getFile file, and assigns that file to the slot named by item.
     */
    private void showResizeImage(Intent data, String item) {
        Bundle extras = data.getExtras();
        Bitmap photo = null;
        File file = null;
        if (extras != null) {
            photo = extras.getParcelable("data");
            if (photo != null) {
                file = getFile();
                try {
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            switch (item) {
                case "positve":
                    positive.setImageBitmap(bitmapMyUtils.getimage(file.getAbsolutePath()));
                    file1 = file;
                    System.out.println("111111" + file1.getAbsolutePath());
                    break;
                case "opposite":
                    opposite.setImageBitmap(bitmapMyUtils.getimage(file.getAbsolutePath()));
                    file2 = file;
                    System.out.println("222222" + file2.getAbsolutePath());
                    break;
                case "other":
                    other.setImageBitmap(bitmapMyUtils.getimage(file.getAbsolutePath()));
                    file3 = file;
                    System.out.println("33333" + file3.getAbsolutePath());
                    break;
            }
        }
    }

    /**
     * Builds the bottom dialog with three rows: gallery, camera and cancel. Each call replaces
     * file with a new empty getFile file and captures the config pair and request code that the
     * row listeners use.
     */
    private void initDialog(CompressConfig compressConfig, ImgSelConfig imgConfig, int requestCode) {
        file = getFile();
        files = file;
        selectDialog = new Dialog(this, R.style.pn_dialog);
        selectDialog.setContentView(R.layout.dialog_no);
        selectDialog.setCancelable(true);
        Window win = selectDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        win.setGravity(Gravity.BOTTOM);
        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem2)).setText("从手机相册选择");
        selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android M on, the gallery opens only if READ_EXTERNAL_STORAGE is already
                // granted. Otherwise an explanation dialog is built and shown once, and its button
                // requests the permission with code 100; later taps without the permission do
                // nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (mAlertDialog == null) {
                            mAlertDialog = new AlertDialog.Builder(context)
                                    .setMessage("请授予存储权限选择头像")
                                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                                        }
                                    }).setCancelable(false).create();
                            mAlertDialog.show();
                        }
                    } else {
                        ImgSelActivity.startActivity(SettingLoginNewOneActivity.this, imgConfig, requestCode);
                        selectDialog.dismiss();
                    }
                } else {
                    ImgSelActivity.startActivity(SettingLoginNewOneActivity.this, imgConfig, requestCode);
                    selectDialog.dismiss();
                }
            }
        });
        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem1)).setText("拍照");
        selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 10 is the avatar: it captures with a square crop into getTempCameraFile
                // with orientation correction. The ID photos capture into file without cropping;
                // both paths enable compression with the given config.
                if (requestCode == 10) {
                    mTakePhoto.setTakePhotoOptions(mOptions);
                    mTakePhoto.onEnableCompress(compressConfig, true);
                    mTakePhoto.onPickFromCaptureWithCrop(Uri.fromFile(getTempCameraFile()), mCropOptions);
                } else {
                    mTakePhoto.onEnableCompress(compressConfig, true);
                    mTakePhoto.onPickFromCapture(Uri.fromFile(file));
                }
                selectDialog.dismiss();
            }
        });

        quxiao = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem3);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
            }
        });
    }

    /**
     * Creates the yijiamen folder under external storage if needed, then creates an empty
     * millis-named .jpg in it. An IOException is only printed, and the File is still returned.
     */
    public File getFile() {
        File destDir = new File(Environment.getExternalStorageDirectory() + "/yijiamen/");
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        File file = new File(destDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }


    /**
     * Spinner dialog that the back key can cancel but an outside touch cannot.
     */
    public void initDialog() {
        dialogC = new ProgressDialog(this);
        dialogC.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialogC.setCancelable(true);
        dialogC.setCanceledOnTouchOutside(false);
        dialogC.setMessage("正在获取信息，请稍候！");
    }

    /**
     * Clears the four picker keys again so the next visit starts empty, then unregisters from
     * ClassManager before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        SharedPreUtils.putString("cityNmamw1", "", context);
        SharedPreUtils.putString("city_id1", "", context);
        SharedPreUtils.putString("Village_id1", "", context);
        SharedPreUtils.putString("VillageName1", "", context);

        ClassManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

}
