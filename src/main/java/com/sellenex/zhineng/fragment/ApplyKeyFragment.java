/*
 * Collects an application for a door key: the user's name and phone, a community and room, which
 * door types to open, and a face photo in every mode except "0". The community comes from the
 * first row of a local community DAO. The room comes from that row and from shared preferences,
 * which onCreateView clears and onResume reconciles when the community changes. A face photo goes
 * from camera or album to upload (reply -40) and then to a server face check (reply -230), and a
 * failed check clears the uploaded paths. Submitting validates the form, fetches a save token
 * (-10000), then posts the application (-166); on success it opens the application record screen
 * and finishes the host activity. Every network reply comes back through one Handler keyed by its
 * message code.
 */
package com.sellenex.zhineng.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.loginactivity.BuildingNumberActivity;
import com.sellenex.my.district.CellList;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StringUtil;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.LoadPicture;
import com.sellenex.view.MyDialog;
import com.sellenex.yijiamen.R;
import com.sellenex.zhineng.activity.ShenQingJiLuActivity;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for applying for a door key. mMode decides the mode: "0" needs no face photo and hides
 * the photo row; any other value needs a face photo that has been uploaded and has passed face
 * detection before submitting.
 */
public class ApplyKeyFragment extends TakePhotoFragment implements View.OnClickListener {
    /**
     * Built once, on the first tap on the photo row; its button asks the system for the camera
     * permission.
     */
    private AlertDialog mAlertDialog;
    /**
     * Created on the first denial from the "go open" button, then reused with the same title.
     */
    private DialogPermission dialogPermission;
    /**
     * Both are set from the -40 upload reply, as the full image URL and the icon URL.
     * big_PhotoFilePath is what face detection checks, what submitApplication sends as face_img,
     * and the field the next button tests.
     */
    private String big_PhotoFilePath, PhotoFilePath;
    private ImageView mPhoneImage;
    private TextView mChage_tv;
    private TextView mDanYuan, mGongGongMen, mNext, mTvfangName;
    private RelativeLayout mXiaoQu, mFangJian;
    private CommunitDao Cdao;
    /**
     * Community and room sent with the application. They are filled from the DAO's first row in
     * onCreateView and refreshed from shared preferences in onResume.
     */
    private String mCommunity_name, mCommunity_id, mRoom_address, mBuilding_id, mUnit_number, mRoom_id;
    private String mMobile_phone;
    private String mTrue_name;
    private EditText mEtPhone, mEtName;
    private TextView mXiaoQuName;
    private TextView mFangHao;
    private TakePhoto mTakePhoto;
    private TakePhotoOptions mOptions;
    /**
     * Local path of the last captured or picked photo; it is shown in mPhoneImage only after the
     * face check passes.
     */
    private String phonePath;
    private CompressConfig mConfig;
    private ImgSelConfig mImgSelConfig;
    private CropOptions mCropOptions;
    private TextView mCamera, mPicture;
    private Dialog selectDialog;
    private TextView mText;
    private CountDownTimer mTimer;
    /**
     * One loading dialog shared by upload, face check and submit; each reply branch dismisses it,
     * except the successful -10000 branch.
     */
    private MyDialog mMyDialog;
    private View mView;
    /**
     * Read from the fragment arguments. initView and the submit path call mMode.equals with no
     * null check, so the fragment must be created with arguments, as newInstance does.
     */
    private String mMode;
    private String mParam1;
    /**
     * Door-type codes set on each submit: 1 when gonggong is true, 2 when danyuan is true.
     * submitApplication picks door_type from their sum.
     */
    private int shugonggong = 0, shudanyuan = 0;
    /**
     * Toggle flags for the two door-type buttons, both true at start. A tap flips one and swaps
     * its background, and submitting needs at least one of them true.
     */
    private boolean danyuan = true;
    private boolean gonggong = true;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request code that routes the camera permission answer back to onRequestPermissionsResult.
     */
    private int REQUEST_PERMISSION_CAMERA_CODE=101;
    /**
     * Network replies arrive here, keyed by the code passed with each request. Submit runs -10000
     * (save token), then submitApplication, then -166 (submit result). A photo runs -40 (upload), then
     * distinguishImage, then -230 (face check).
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Each request sends its parsed JSON reply as message.obj.
            JSONObject json = (JSONObject) message.obj;
            switch (message.what) {
                case -40:
                    mMyDialog.dismiss();
                    String uploadState;

                    Log.i("picture", json.toString());
                    try {
                        // state is read as an int and then made into a string, so it is compared
                        // against "1" as text.
                        uploadState = "" + json.getInt("state");
                        if (uploadState.equals("1")) {
                            big_PhotoFilePath = json.getJSONObject("return_data").getString("save_fileurl");
                            PhotoFilePath = json.getJSONObject("return_data").getString("save_fileurl_ico");
                            // Face detection runs on the uploaded server URL, not on the local
                            // file; distinguishImage reopens the loading dialog.
                            distinguishImage(big_PhotoFilePath);
                        } else {
                            ToastUtil.show("请重新选择...");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case -166:
                    // A state other than "1" or "0" only closes the dialog and shows no message.
                    mMyDialog.dismiss();
                    try {
                        String state = json.getString("state");
                        if (state.equals("1")) {
                            ToastUtil.show(json.getString("return_data"));
                            Intent intent = new Intent(getContext(), ShenQingJiLuActivity.class);
                            intent.putExtra("pos", mMode);
                            startActivity(intent);
                            // Finishing the host activity means back does not return to a form
                            // that was already submitted.
                            getActivity().finish();
                        } else if (state.equals("0")) {
                            ToastUtil.show(json.getString("return_data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case -230://人脸识别结果
                    mMyDialog.dismiss();
                    try {
                        String state = json.getString("state");
                        Log.e("#######3", json.toString());
                        if (state.equals("1")) {
                            ToastUtil.show("设置成功.");
                            // The local photo replaces the placeholder image only here, after a
                            // passing check.
                            LoadPicture.GlideCache(getActivity(), phonePath, mPhoneImage);
                        } else {
                            // Clearing both paths on a failed check blocks submission: the next
                            // button and submitApplication both require big_PhotoFilePath to be non-empty.
                            big_PhotoFilePath = null;
                            PhotoFilePath = null;
                            ToastUtil.show("人脸识别失败，请重新选择照片...");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    break;
                // On success this branch leaves the loading dialog open; submitApplication sends
                // the next request, and the -166 reply closes it.
                case -10000:
                    try {
                        String state = json.getString("state");
                        if (state.equals("1")) {
                            JSONObject return_data = json.getJSONObject("return_data");
                            String token = return_data.getString("save_token");
                            submitApplication(token);
                        } else if (state.equals("0")) {
                            mMyDialog.dismiss();
                            ToastUtil.show(json.optString("return_data"));
                        } else {
                            mMyDialog.dismiss();
                            ToastUtil.show("请稍后再试");
                        }

                    } catch (JSONException e) {
                        // A malformed token reply closes the dialog so the form can be used again.
                        mMyDialog.dismiss();
                        e.printStackTrace();
                    }
                    break;
            }
        }

    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==REQUEST_PERMISSION_CAMERA_CODE){
            boolean granted=grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if(!granted){
                new AlertDialog.Builder(getContext()).setTitle("没有相机权限,去手动打开定位权限").setCancelable(false)
                        .setPositiveButton("去打开", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if(dialogPermission==null){
                                    dialogPermission =new DialogPermission(getContext());

                                    dialogPermission.setTitle("相机权限被禁止！是否去开启");
                                    dialogPermission.showDialog();
                                }else{
                                    dialogPermission.setTitle("相机权限被禁止！是否去开启");
                                    dialogPermission.showDialog();
                                }
                            }
                        }).create().show();

            }else{
                FaceNext();
            }
        }
    }

    /**
     *  接口 提交申请的接口
     * @param token
     */
    private void submitApplication(String token) {
        // Called only from the -10000 branch, with the fresh token. Each early exit here closes
        // the loading dialog that the next button opened.
        if (Futil.isNetworkConnected()) {
            HashMap<String,String> m=new HashMap<String,String>();
            Encrypt.setMap(m,"ml_api","sde","sdkey_submit");
            m.put("subd[save_token]",token);
            m.put("user_id",SharedPreUtils.getString("member_id",getContext()));
            m.put("session_key",SharedPreUtils.getString("session_key",getContext()));
            // Worked example: both flags true gives 1 + 2 = 3, which sends the "all" value; only
            // gonggong gives 1, the public door; only danyuan gives 2, the unit door. A sum of 0
            // is blocked by the next button, so no door_type would be sent then.
            switch (shudanyuan+shugonggong){
                case 1:m.put("subd[door_type]","公共门");break;
                case 2:m.put("subd[door_type]","单元门");break;
                case 3:m.put("subd[door_type]","全部");break;
            }
            // Only mode "1" sends SD; mode "0" and any other value send APP.
            if(mMode.equals("1")){//数据的类型 mMode SD app
                m.put("subd[key_type]","SD");
            }else{
                m.put("subd[key_type]","APP");
            }
            m.put("subd[community_id]",mCommunity_id);
            m.put("subd[building_id]",mBuilding_id);
            m.put("subd[unit_number]",mUnit_number);
            m.put("subd[room_id]",mRoom_id);
            m.put("subd[room_add]",mRoom_address);
            m.put("subd[true_name]",mTrue_name);
            m.put("subd[phone]",mMobile_phone);
            m.put("subd[from_apply]","Android");
            m.toString();
            Log.e("#####################",m.keySet().toString());
            // Mode "0" sends without a face image. Other modes check the photo again, because a
            // failed face check can clear it after the form was validated.
            if(mMode.equals("0")){
                Futil.xutils(Command.TextUrl,m,handler,-166);
            }else{
                if(big_PhotoFilePath!=null && big_PhotoFilePath.length()>0){
                    m.put("face_img",big_PhotoFilePath);
                    Futil.xutils(Command.TextUrl,m,handler,-166);
                }else{
                    ToastUtil.show("请添加人脸图片");
                    mMyDialog.dismiss();
                }
            }
        } else {
            ToastUtil.show("请检查网络连接");
            mMyDialog.dismiss();
        }
    }

    /**
     * 初始化控件的点击事件
     */
    private void setOnClick() {
        mDanYuan.setOnClickListener(this);
        mGongGongMen.setOnClickListener(this);
        mXiaoQu.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mFangJian.setOnClickListener(this);
    }
    /**
     * Builds a new dialog on each call, full width and anchored to the bottom. The camera and
     * album rows get their click listeners only in onFinish, so for about four seconds a tap on
     * them does nothing while their labels count down.
     */
    private void FaceNext(){
        /*
         * 弹出对话框 选择是 从相机获取图片 还是从相册获取图片
         */

        selectDialog = new Dialog(getContext(), R.style.pn_dialog);
        selectDialog.setContentView(R.layout.get_face);
        selectDialog.setCancelable(true);
        Window window = selectDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        window.setGravity(Gravity.BOTTOM);
        mCamera = (TextView) selectDialog.findViewById(R.id.get_from_camera);
        mPicture = (TextView) selectDialog.findViewById(R.id.get_from_picture);


        selectDialog.findViewById(R.id.tv_nei_bottem3).setOnClickListener(this);
        // 倒计时结束后才设置相机和相册的点击事件

        mText = (TextView) selectDialog.findViewById(io.rong.imlib.R.id.text);
        // Ticks every 1000 ms across 4000 ms. The label shows millisUntilFinished / 1000 with
        // integer division, so 3600 ms left shows 3.
        mTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mPicture.setEnabled(true);
                mCamera.setEnabled(true);
                mCamera.setText("请仔细阅读提示(" + millisUntilFinished / 1000 + ")");
                mPicture.setText("请仔细阅读提示(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                mCamera.setText("相机获取");
                mPicture.setText("相册获取");
                mCamera.setOnClickListener(ApplyKeyFragment.this);
                mPicture.setOnClickListener(ApplyKeyFragment.this);
            }
        };
        mTimer.start();
        // The rows start disabled; onTick enables them, but they still have no listener until
        // onFinish.
        mPicture.setEnabled(false);
        mCamera.setEnabled(false);
        selectDialog.show();
        selectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cancelling on dismiss stops onFinish from attaching listeners to a dialog that
                // is already closed.
                mTimer.cancel();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Must run after mView is inflated and after onCreate has set mMode.
        Cdao = new CommunitDao(getContext());
        mMyDialog = DialogUtils.GetDialog(getContext());

        mDanYuan = (TextView) mView.findViewById(R.id.tv_danyuanmen);
        mPhoneImage = (ImageView) mView.findViewById(R.id.chage_img);
        mPhoneImage.setOnClickListener(this);
        mChage_tv = (TextView) mView.findViewById(R.id.chage_tv);

        // Mode "0" needs no face photo, so the photo row and its label are hidden.
        if (mMode.equals("0")) {
            mPhoneImage.setVisibility(View.GONE);
            mChage_tv.setVisibility(View.GONE);
        } else {
            mPhoneImage.setVisibility(View.VISIBLE);
            mChage_tv.setVisibility(View.VISIBLE);
        }


        mGongGongMen = (TextView) mView.findViewById(R.id.tv_gonggongmen);
        mXiaoQu = (RelativeLayout) mView.findViewById(R.id.rl_xuanzexiaoqu);
        mXiaoQuName = (TextView) mView.findViewById(R.id.tv_yinghangkanema);
        mNext = (TextView) mView.findViewById(R.id.shenqingtixian);
        mFangHao = (TextView) mView.findViewById(R.id.xuanzefanghao);


        mFangJian = (RelativeLayout) mView.findViewById(R.id.rl_fangjian);
        // mFangHao and mTvfangName look up the same view id, so both refer to one TextView; the
        // room label is written through mTvfangName.
        mTvfangName = (TextView) mView.findViewById(R.id.xuanzefanghao);

        mEtPhone = (EditText) mView.findViewById(R.id.et_phone);
        mEtName = (EditText) mView.findViewById(R.id.et_name);

        // Prefills the form from the stored profile; an empty stored value leaves the field blank.
        String phone = SharedPreUtils.getString("mobile_phone", getContext());
        if (!TextUtils.isEmpty(phone)) {
            mEtPhone.setText(phone);
        }
        String true_name = SharedPreUtils.getString("true_name", getContext());
        Log.e("##########true_name", "true_name=" + true_name);
        if (!TextUtils.isEmpty(true_name)) {
            mEtName.setText(true_name);
        }

        // The door flags live on the fragment and can outlast its view, so the backgrounds are
        // reapplied when the view is rebuilt. A false danyuan also hides the room row here.
        if (!danyuan) {
            mDanYuan.setBackgroundResource(R.drawable.icon_2x37press);
            mFangJian.setVisibility(View.GONE);
        } else {
            mDanYuan.setBackgroundResource(R.drawable.icon_2x37);
        }
        if (!gonggong) {
            mGongGongMen.setBackgroundResource(R.drawable.icon_2x37press);
        } else {
            mGongGongMen.setBackgroundResource(R.drawable.icon_2x37);
        }

    }

    /**
     * mode becomes mMode and selects the key mode and key_type; param1 is stored in mParam1.
     */
    public static ApplyKeyFragment newInstance(String param1, String mode) {
        // param1 is stored under ARG_PARAM1 and mode under ARG_PARAM2; onCreate reads them back in
        // that pairing.
        ApplyKeyFragment fragment = new ApplyKeyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mMode stays null, and initView would then throw on mMode.equals.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mMode = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        mView = inflater.inflate(R.layout.fragment_apply_key, container, false);

        //拍照的配置
        mTakePhoto = getTakePhoto();
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setCorrectImage(true);
        mOptions = builder.create();
        // Compression is capped at 480 * 1000 = 480000 bytes with a pixel limit of 1000.
        mConfig = new CompressConfig.Builder().setMaxSize(480 * 1000).setMaxPixel(1000).enableReserveRaw(false).create();
        // Album picker settings: one image only, no camera entry, and a crop at a 600:800 ratio
        // with a 600 x 800 output.
        mImgSelConfig = new ImgSelConfig.Builder(getContext(), new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                LoadPicture.GlideCache(context, path, imageView);
            }
        })
                // 是否多选
                .multiSelect(false)
                // 是否记住上次选中记录
                .rememberSelected(true)
                .statusBarColor(getResources().getColor(R.color.meilin))
                .backResId(R.drawable.ios1x09)
                .title("图片")
                .titleColor(Color.WHITE)
                .btnTextColor(Color.WHITE)
                .needCamera(false)
                .maxNum(1)
                .titleBgColor(getResources().getColor(R.color.meilin))
                .cropSize(600, 800, 600, 800)
                .needCrop(true)
                .build();
        CropOptions.Builder cropBuilder = new CropOptions.Builder();
        // The camera crop uses the same 600:800 ratio as the album picker.
        cropBuilder.setAspectX(600).setAspectY(800);
        cropBuilder.setWithOwnCrop(false).setBackCamera(true);
        mCropOptions = cropBuilder.create();
//初始设置为空
        SharedPreUtils.putString("room_address", "", getContext());
        SharedPreUtils.putString("building_id", "", getContext());
        SharedPreUtils.putString("unit_number", "", getContext());
        SharedPreUtils.putString("last_city", "", getContext());
        initView();
        setOnClick();
        //设置小区的名字和信息
        try {
            // Only the first stored community is used. With no rows, or on an SQLException, the
            // fields stay null and the next button asks for a community.
            if (Cdao != null && Cdao.getCalls() != null && Cdao.getCalls().size() > 0) {
                Community community = Cdao.getCalls().get(0);
                if (community != null) {
                    mCommunity_name = community.getCommunity_name();
                    mCommunity_id = community.getCommunity_id();
                    mXiaoQuName.setText(mCommunity_name);
                    mRoom_address = community.getRoom_address();
                    mBuilding_id = community.getBuilding_id();
                    mUnit_number = community.getUnit_number();
                    mRoom_id = community.getRoom_id();
                    mTvfangName.setText(mRoom_address);

                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again after returning from the community list and the room picker, and reads the
        // choices of both from the DAO and shared preferences.
        try {
            if (Cdao != null && Cdao.getCalls() != null && Cdao.getCalls().size() > 0) {
                Community community = Cdao.getCalls().get(0);

                mCommunity_name = community.getCommunity_name();
                mXiaoQuName.setText(mCommunity_name);
                mCommunity_id = community.getCommunity_id();
                // Example: if last_city holds "A" and the DAO's first row now has id "B",
                // last_city becomes "B" and the room address, building and unit are blanked. The
                // label then prompts for a room until one is picked again. room_id is read back
                // but is not cleared.
                String last_city = SharedPreUtils.getString("last_city", getContext());
                if (TextUtils.isEmpty(last_city)) {
                    SharedPreUtils.putString("last_city", mCommunity_id, getContext());
                } else {
                    if (!last_city.equals(mCommunity_id)) {
                        SharedPreUtils.putString("last_city", mCommunity_id, getContext());
                        SharedPreUtils.putString("room_address", "", getContext());
                        SharedPreUtils.putString("building_id", "", getContext());
                        SharedPreUtils.putString("unit_number", "", getContext());
                        mRoom_address = SharedPreUtils.getString("room_address", getContext());
                        mBuilding_id = SharedPreUtils.getString("building_id", getContext());
                        mUnit_number = SharedPreUtils.getString("unit_number", getContext());
                        mRoom_id = SharedPreUtils.getString("room_id", getContext());
                    } else {
                        // For the same community, stored room values replace the fields only when
                        // room_address is non-empty; otherwise the values set in onCreateView
                        // remain.
                        String roomAddress = SharedPreUtils.getString("room_address", getContext());
                        if (!TextUtils.isEmpty(roomAddress)) {
                            mRoom_address = roomAddress;
                            mBuilding_id = SharedPreUtils.getString("building_id", getContext());
                            mUnit_number = SharedPreUtils.getString("unit_number", getContext());
                            mRoom_id = SharedPreUtils.getString("room_id", getContext());
                        }


                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // An empty address shows the room prompt instead.
        if (!TextUtils.isEmpty(mRoom_address)) {
            mTvfangName.setText(mRoom_address);
        } else {
            mTvfangName.setText("请选择房号");
        }

    }

    /**
     * 控件的点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chage_img:
                // The explanation dialog is created only once, and only while a context exists.
                if(mAlertDialog==null && getContext()!=null){
                    mAlertDialog = new AlertDialog.Builder(getContext()).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA},REQUEST_PERMISSION_CAMERA_CODE);
                        }
                    }).setTitle("温馨提示").setMessage("请授予相机权限,相机用于打开摄像头识别人脸").create();
                }
                // With the permission already granted, the source dialog opens at once. Otherwise
                // the explanation dialog is shown, and its button makes the request, whose answer
                // arrives in onRequestPermissionsResult.
                boolean isCamera=ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                if(!isCamera){
                    if (Build.VERSION.SDK_INT >= 23) {
                        boolean showRequestPermission = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                        if (showRequestPermission) {
                            mAlertDialog.show();
                        }
                    }
                    mAlertDialog.show();
                }else{
                    FaceNext();
                }
                break;
            case R.id.get_from_camera:
                // Dismissing also cancels the countdown timer through the dismiss listener set in
                // FaceNext.
                selectDialog.dismiss();
                mTakePhoto.setTakePhotoOptions(mOptions);
                mTakePhoto.onEnableCompress(mConfig, true);
                // Compression is enabled first, then the capture is written to a new temp file and
                // cropped; the outcome arrives in takeSuccess or takeFail.
                mTakePhoto.onPickFromCaptureWithCrop(Uri.fromFile(getTempCameraFile()), mCropOptions);
                break;
            case R.id.get_from_picture:
                selectDialog.dismiss();
                // The picked path comes back to onActivityResult under request code 104.
                ImgSelActivity.startActivity(ApplyKeyFragment.this, mImgSelConfig, 104);
                break;

            case R.id.rl_fangjian://点击选择房间信息
                try {
                    // Rooms belong to a community, so one has to be chosen first.
                    if (Cdao.getCalls().isEmpty()) {
                        ToastUtil.show("请选择小区");
                        break;
                    }
                    // Only the first community row's id is stored. Even after an SQLException the
                    // room picker still opens.
                    SharedPreUtils.putString("Village_id", Cdao.getCalls().get(0).getCommunity_id(), getContext());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(getContext(), BuildingNumberActivity.class));
                break;
            case R.id.rl_xuanzexiaoqu:
                // No onActivityResult branch handles request code 102; onResume picks up the
                // chosen community from the DAO's first row.
                startActivityForResult(new Intent(getContext(), CellList.class).putExtra("flag", "1").putExtra("tag", 519), 102);
                break;
            case R.id.shenqingtixian:
                // Reset on every tap so codes from an earlier attempt do not carry over into
                // door_type.
                shugonggong = 0;
                shudanyuan = 0;

                // Checks run in this order, and each failure shows one toast: name, phone present,
                // phone format, community, room (unit number), door type, then face photo unless
                // mMode is "0".
                mTrue_name = mEtName.getText().toString();
                mMobile_phone = mEtPhone.getText().toString();
                if (!TextUtils.isEmpty(mTrue_name) && mTrue_name != null && mTrue_name.length() > 0) {
                    if (!TextUtils.isEmpty(mMobile_phone)) {
                        if (StringUtil.checkPhoneNum(mMobile_phone)) {
                            if (!TextUtils.isEmpty(mCommunity_name) && !TextUtils.isEmpty(mCommunity_id)) {
                                if (!TextUtils.isEmpty(mUnit_number)) {
                                    // Both flags false is the only combination rejected; every
                                    // other combination sets at least one code.
                                    if (gonggong == false && danyuan == false) {
                                        ToastUtil.show("请选择开门类型");
                                        break;
                                    } else {
                                        if (gonggong == true) {
                                            shugonggong = 1;
                                        }
                                        if (danyuan == true) {
                                            shudanyuan = 2;
                                        }
                                    }
                                    // The loading dialog stays open until the -166 reply, or until
                                    // the save token fails or submitApplication stops early.
                                    if (mMode.equals("0")) {
                                        mMyDialog.show();
                                        requestSaveToken();
                                    } else {
                                        if (big_PhotoFilePath != null && big_PhotoFilePath.length() > 0) {
                                            mMyDialog.show();
                                            requestSaveToken();
                                        } else {
                                            ToastUtil.show("请添加人脸照片");
                                        }
                                    }

                                } else {
                                    ToastUtil.show("请选择房号");
                                }
                            } else {
                                ToastUtil.show("请选择小区");
                            }
                        } else {
                            ToastUtil.show("请输入正确手机号");
                        }
                    } else {
                        ToastUtil.show("请输入手机号");
                    }
                } else {
                    ToastUtil.show("请输入姓名");
                }


                break;
            case R.id.tv_danyuanmen:
                // Each tap flips the flag: true shows icon_2x37 and false shows icon_2x37press.
                if (danyuan) {
                    mDanYuan.setBackgroundResource(R.drawable.icon_2x37press);
                    danyuan = false;
                } else {
                    mDanYuan.setBackgroundResource(R.drawable.icon_2x37);
                    danyuan = true;
                }
                break;
            case R.id.tv_gonggongmen:
                if (gonggong) {
                    mGongGongMen.setBackgroundResource(R.drawable.icon_2x37press);
                    gonggong = false;
                } else {
                    mGongGongMen.setBackgroundResource(R.drawable.icon_2x37);
                    gonggong = true;
                }
                break;
            case R.id.tv_nei_bottem3://关闭选择图片的对话框
                // Closing the source dialog also cancels its countdown through the dismiss
                // listener.
                selectDialog.dismiss();
                break;

        }
    }

    /**
     * 点击提交的网络请求
     */
    private void requestSaveToken() {
        if (Futil.isNetworkConnected()) {
            // On success the token arrives as -10000 and submitApplication sends the form. Offline, the
            // loading dialog is closed here, since no reply will come.
            String saveString = Encrypt.getSaveString();
            Encrypt.GetSaveToken(saveString, handler, -10000);
        } else {
            ToastUtil.show("没有网络链接");
            mMyDialog.dismiss();
        }
    }

    /**
     * Target file for the camera capture; it is a new name on each call.
     */
    private File getTempCameraFile() {
        return getTempMediaFile();
    }

    /**
     * Returns null when external storage is not mounted; otherwise it returns a File for a new
     * path without creating the file.
     */
    public File getTempMediaFile() {
        String tempMediaFileName = null;
        File tempMediaFile = null;

        String state = Environment.getExternalStorageState();

        // 判断SDcard是否存在
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            tempMediaFileName = getTempMediaFileName();
            tempMediaFile = new File(tempMediaFileName);
        }

        return tempMediaFile;
    }

    public String getTempMediaFileName() {
        // The name is joined straight to the directory path, so Command.IMAGE_DIR is expected to
        // end with a separator. The millisecond time keeps names distinct between captures.
        return getParentPath() + "image" + System.currentTimeMillis() + ".jpg";
    }

    private String getParentPath() {
        String tempParentPath = Command.IMAGE_DIR;

        // 新建
        mkdirs(tempParentPath);

        return tempParentPath;
    }

    /**
     * 判断文件夹存在，不存在则创建文件夹
     *
     * @param path
     * @return 是否新建了文件夹
     */
    public boolean mkdirs(String path) {
        File filePath = new File(path);
        // Also false when the directory already exists or when creation fails; true only when it
        // was missing and mkdirs made it.
        return !filePath.exists() && filePath.mkdirs();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        // The library's failure message is shown to the user as it is.
        ToastUtil.show(msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // 这里是从相机获取图片的方法

        if (result.getImage().isCompressed()) {
            phonePath = result.getImage().getCompressPath();
            mPhoneImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.rlsb_n01));
            xutilsPhoto(phonePath);
            Log.d("IdentityAuthenticationA", "result1:" + result.getImage().getCompressPath());
        } else {
            phonePath = result.getImage().getOriginalPath();
            mPhoneImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.rlsb_n01));
            xutilsPhoto(phonePath);
            Log.d("IdentityAuthenticationA", "result2:" + result.getImage().getOriginalPath());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 only records the path and shows the placeholder; it starts no upload,
        // so big_PhotoFilePath is left unchanged.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {//  普通的相机拍照返回的照片
            phonePath = data.getStringExtra("file_path");
            mPhoneImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.rlsb_n01));
        } else if (resultCode == Activity.RESULT_OK && requestCode == 104 && data != null) {
            //从相册获取一张图片
            ArrayList<String> pathList = data.getStringArrayListExtra("result");
            // The picker allows one image, so only the first path is used; an empty list changes
            // nothing.
            if (pathList != null && pathList.size() > 0) {
                phonePath = pathList.get(0);
                mPhoneImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.rlsb_n01));
                xutilsPhoto(phonePath);
            }
        }
    }

    public void xutilsPhoto(String imagePath) {
        // The -40 reply closes the loading dialog and goes on to face detection. When offline,
        // only a toast is shown and the placeholder image remains.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "upload", "upload_one");
            map.put("save_folder", "avatar");
            map.put("is_img", "Y");
            // Asks the server for a 300 x 300 image and a 60 x 60 icon; their URLs come back as
            // save_fileurl and save_fileurl_ico.
            map.put("width", "300");
            map.put("height", "300");
            map.put("is_ico", "Y");
            map.put("ico_width", "60");
            map.put("ico_height", "60");
            Futil.xutilFiles(Command.TextUrl, imagePath, map, handler, -40);

        } else {
            ToastUtil.show("没有网络...");
        }
    }

    /**
     * 识别人脸
     */
    private void distinguishImage(String imagePath) {
        // Called only from the successful -40 branch, with the server URL of the full image. The
        // dialog is made non-cancellable until the -230 reply dismisses it.
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "face", "face_detect2");
        map.put("detect_img", imagePath);
        Futil.xutilFiles(Command.TextUrl, map, handler, -230);
        mMyDialog.setDText("正在识别请稍后");
        mMyDialog.setCancelable(false);
        mMyDialog.show();
    }
}
