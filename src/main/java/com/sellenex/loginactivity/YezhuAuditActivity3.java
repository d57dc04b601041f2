/*
 * Runs an owner-verification form. It reads the city, community, room and family-role choices that
 * are kept in SharedPreUtils, collects up to three photos and uploads them with the form fields.
 * Tapping a photo tile sets photoSlot and opens a bottom sheet. Camera results come back through
 * takeSuccess and gallery results through onActivityResult with code 101; both store a File into
 * file1, file2 or file3 for that slot. The Next button validates the fields and asks Encrypt for a
 * save token. mHandler receives the token as message -10000, calls submitData, then receives the
 * upload reply as -31; a successful reply clears the stored selections and opens
 * AudioSuccessActivity.
 */
package com.sellenex.loginactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.sellenex.bean.bean.Type;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.yijiamen.R;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.yuyh.library.imgsel.common.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YezhuAuditActivity3 extends TakePhotoActivity implements View.OnClickListener {
    private TakePhoto mTakePhoto;      //拍照
    private CompressConfig mCompressConfig; //图片压缩配置
    private File mFile; //创建文件存储图片
    private ImgSelConfig mConfig;

    private ImageView back;
    private ImageView positive;     //正面
    private ImageView opposite;     //反面
    private ImageView other;
    private TextView room;    //选择房间号
    private Context context = this;
    private TextView city;    //选择城市
    private TextView village;    //    小区
    /**
     * Photos for slots 0, 1 and 2 (front, back, other). Each stays null until a photo is chosen
     * for its slot, and isPhoto tests only for that null.
     */
    File file1, file2, file3;
    /**
     * These are filled only when Next is tapped, from preferences and from the views, so
     * submitData sends the values read at that moment.
     */
    private String city_id, community_id, community_name, city_name;
    private String member_id;
    private String mycommunity_id;
    private TextView tvOwnerTips;
    private Dialog selectDialog;
    private MyDialog dialog;
    private String session_key;
    private String save_token;
    private LinearLayout ll_images;
    private String roomNumber;
    private String showRoomNumber;
    private String building_no;
    private String unit_number;
    private TextView mTvfangName;
    private String room_id;

    private String VillageName;
    private String family_role;
    private String cityNmamw;
    private String certification_level;
    private String mRoom_id;
    private String mBuilding_id;
    private TextView mTitle;
    private String mStringTitle;
    private RelativeLayout mjiatingRoot;
    private TextView mJiaTingText;
    private String owner_type;
    private String mJIa;
    private String mFamily_role_id;
    private DialogPermission dialogPermission;
    private String mRoom_address;

    /**
     * Bottom sheet with three choices: camera, gallery, or cancel. Both pickers write to the slot
     * held in photoSlot.
     */
    private void initDialog() {
        //照片 选择框
        selectDialog=new Dialog(context, R.style.pn_dialog);
        selectDialog.setContentView(R.layout.dialog_no);
        selectDialog.setCanceledOnTouchOutside(true);
        selectDialog.setCancelable(true);
        Window window = selectDialog.getWindow();
        window.setAttributes(window.getAttributes());
        // Anchors the sheet to the bottom of the screen; touching outside it or pressing back
        // dismisses it.
        window.setGravity(Gravity.BOTTOM);
        ((TextView)selectDialog.findViewById(R.id.tv_nei_bottem1)).setText("拍照");
        selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paizhao();
                selectDialog.dismiss();
            }
        });
        ((TextView)selectDialog.findViewById(R.id.tv_nei_bottem2)).setText("从手机相册选择");
        selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 101 is matched in onActivityResult. mConfig allows a single image,
                // so only the first returned path is used.
                ImgSelActivity.startActivity(YezhuAuditActivity3.this, mConfig, 101);
                selectDialog.dismiss();
            }
        });
        selectDialog.findViewById(R.id.tv_nei_bottem3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
            }
        });
    }

    /**
     * Steps run in order: the layout, then views found in init, then listeners on those views,
     * then the photo tools. init must come before setListener and before onResume, which both
     * touch the views it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yezhuaudit_activity3);
        dialog = DialogUtils.GetDialog(this);

        init();
        setListener();

        //初始化相机与图片选择类

        Constant.imageList.clear();
        // Provided by the TakePhotoActivity base; capture results for this instance come back
        // through the takeSuccess, takeFail and takeCancel overrides below.
        mTakePhoto = getTakePhoto();

        mConfig = new ImgSelConfig.Builder(context, new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).centerCrop().into(imageView);
            }
        }).
                // 是否记录上次选中状态
                        rememberSelected(true).
                // 状态栏颜色
                        statusBarColor(getResources().getColor(R.color.meilin)).
                // 返回图标ResId
                        backResId(R.drawable.ios1x09).
                // 标题
                        title("图片").
                // 标题文字颜色
                        titleColor(Color.WHITE).
                // 按钮文字颜色
                        btnTextColor(Color.WHITE).
                // 是否显示拍照
                        needCamera(false).
                // 最大选择图片数量
                        maxNum(1).
                //设置使用多选
                        multiSelect(false).
                // 标题背景色
                        titleBgColor(getResources().getColor(R.color.meilin)).
                // 裁剪大小。needCrop为true的时候配置
                        cropSize(1, 1, 200, 200).
                // 是否裁剪
                        needCrop(false).
                        build();

        initDialog();
        // Caps compressed camera output at 384000 bytes and 800 pixels. paizhao enables this
        // config before every capture, so takeSuccess can read getCompressPath.
        mCompressConfig = new CompressConfig.Builder()
                .setMaxSize(384000)
                .setMaxPixel(800).create();

        // These options apply to captures made through mTakePhoto; setCorrectImage asks the
        // library to fix image orientation.
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(false);
        builder.setCorrectImage(true);
        mTakePhoto.setTakePhotoOptions(builder.create());

    }


    /**
     * -1 until a photo tile is tapped; 0, 1 and 2 map to positive, opposite and other. It is not
     * reset after a pick, so a later result still goes to the last slot tapped.
     */
    private int photoSlot = -1;

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        String picPath = result.getImage().getCompressPath();
        // A result that arrives before any tile was tapped is dropped without touching the files
        // or views.
        if (photoSlot == -1){
            return;
        }
        switch (photoSlot) {
            case 0:
                file1 = new File(picPath);
                Glide.with(context)
                        .load(picPath)
                        .dontAnimate()
                        .placeholder(R.drawable.dl1x_101)
                        .error(R.drawable.dl1x_101)
                        .fitCenter()
                        .into(positive);
                break;
            case 1:
                file2 = new File(picPath);
                Glide.with(context)
                        .load(picPath)
                        .dontAnimate()
                        .placeholder(R.drawable.dl1x_101)
                        .error(R.drawable.dl1x_101)
                        .fitCenter()
                        .into(opposite);

                break;
            case 2:
                file3 = new File(picPath);
                Glide.with(context)
                        .load(picPath)
                        .dontAnimate()
                        .placeholder(R.drawable.dl1x_101)
                        .error(R.drawable.dl1x_101)
                        .fitCenter()
                        .into(other);

                break;
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // A failed capture only runs the base handling; the slot's file and image stay as they
        // were.
        super.takeFail(result, msg);

    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }


    /**
     * Called from onClick and again from mHandler when an upload reply has state 4. Either way,
     * the token reply leads back into submitData.
     */
    public void getSave_Token(Handler hand) {
        // 获取save_token，结果以 -10000 发回 hand
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", this), hand, -10000);

    }

    @Override
    protected void onResume() {
        // Everything in onResume except the super call runs only while the preference flag
        // YezhuIdActivity is "-1"; onDestroy sets it back to "0". When the flag is set, each
        // resume reloads the city, community, role and room choices from preferences.
        if(SharedPreUtils.getString("YezhuIdActivity","0",context).equals("-1")){
            cityNmamw = SharedPreUtils.getString("cityNmamw", "", context);
            VillageName = SharedPreUtils.getString("VillageName", "", context);
            String family_role_one = SharedPreUtils.getString("family_role_one", "", context);
            mFamily_role_id = SharedPreUtils.getString("family_role_id", context);
            if (!TextUtils.isEmpty(family_role_one)){
                mJiaTingText.setText(family_role_one);
            }


        // These are set even when the stored names are empty, which blanks the views; Next then
        // stops at the first empty name.
        city.setText(cityNmamw);
        village.setText(VillageName);

        String certification_tips = SharedPreUtils.getString("certification_tips", "", context);
        certification_level = SharedPreUtils.getString("certification_level", "", context);
        Log.e("###############","certification_level="+certification_level);

        // Level "3" hides the photo row and the tips. onClick and submitData use the same test to
        // skip the photos. A missing key gives "", so photos are shown and required.
        if (certification_level.equals("3")) {
            ll_images.setVisibility(View.GONE);
            tvOwnerTips.setVisibility(View.GONE);
        } else {
            ll_images.setVisibility(View.VISIBLE);
            tvOwnerTips.setVisibility(View.VISIBLE);
            // A tip stored as empty or as the text "null" falls back to the string resource.
            if (certification_tips == null || certification_tips.equals("null") || certification_tips.length() == 0) {
                tvOwnerTips.setText(R.string.yezhu_audit4);
            } else {
                tvOwnerTips.setText(certification_tips);
            }
        }


            // The room fields are replaced only when room_address is non-empty. With an empty
            // value the previous selection stays, both on screen and in the fields that Next
            // checks.
            String room_address = SharedPreUtils.getString("room_address",this);
            if (!TextUtils.isEmpty(room_address)){
                mRoom_address = room_address;
                mBuilding_id = SharedPreUtils.getString("building_id",this);
                building_no     = SharedPreUtils.getString("building_no",this);
                unit_number    = SharedPreUtils.getString("unit_number",this);
                mRoom_id = SharedPreUtils.getString("room_id",this);
                roomNumber = SharedPreUtils.getString("room_number",this);
            }

            if (!TextUtils.isEmpty(mRoom_address)) {
                mTvfangName.setText(mRoom_address);
            }else {
                mTvfangName.setText("请选择房号");
            }
        }


        // The base call runs last, after the views have been refreshed.
        super.onResume();
    }

    /**
     * 设置监听
     */
    private void setListener() {
        back.setOnClickListener(this);
        positive.setOnClickListener(this);
        opposite.setOnClickListener(this);
        other.setOnClickListener(this);
        findViewById(R.id.artificial_next).setOnClickListener(this);
        findViewById(R.id.tiaoguocibu_text).setOnClickListener(this);
        mjiatingRoot.setOnClickListener(this);
        findViewById(R.id.rl_fangjian).setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void init() {
        // The back button and title ids come from the io.rong R classes, and onClick matches the
        // same callkit back id.
        back = (ImageView) findViewById(io.rong.callkit.R.id.back);
        city = (TextView) findViewById(R.id.artificial_city);
        village = (TextView) findViewById(R.id.artificial_village);
        room = (TextView) findViewById(R.id.artificial_room);
        positive = (ImageView) findViewById(R.id.artificial_positive);
        opposite = (ImageView) findViewById(R.id.artificial_opposite);
        other = (ImageView) findViewById(R.id.artificial_other);
        mTitle = (TextView) findViewById(io.rong.imkit.R.id.title);
        tvOwnerTips = (TextView) findViewById(R.id.tv_owner_tips);
        mTvfangName = (TextView) findViewById(R.id.xuanzefanghao);
        ll_images = (LinearLayout) findViewById(R.id.ll_images);
        mjiatingRoot = ((RelativeLayout) findViewById(R.id.relativeLayout6));
        mJiaTingText = ((TextView) findViewById(R.id.jiatingjuese));
        // owner_type is sent unchanged as audit[owner_type]; it is null when the extra is absent.
        owner_type = getIntent().getStringExtra("owner_type");
        mStringTitle = getIntent().getStringExtra("title");
        // Blanks the stored role text on creation, so onResume shows no role until a new one is
        // stored.
        SharedPreUtils.putString("family_role_one","",this);
        if (!TextUtils.isEmpty(mStringTitle)){
            mTitle.setText(mStringTitle+"认证");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.artificial_next:
                // Ids are read from preferences at tap time; the city, community and role names
                // come from what the views currently show.
                member_id = SharedPreUtils.getString("member_id", "", context);
                city_id = SharedPreUtils.getString("city_id", "", context);
                community_id = SharedPreUtils.getString("Village_id", "", context);
                community_name = village.getText().toString().trim();
                city_name = city.getText().toString().trim();
                mJIa = mJiaTingText.getText().toString().trim();
                // Without a connection nothing is validated or sent. With one, the fields are
                // checked in the order city, community, unit, building, room, family role; the
                // first empty one shows a toast, and break leaves the switch.
                if (Futil.isNetworkConnected()) {

                    //判断是否已经选择城市
                    if (TextUtils.isEmpty(city_name)) {
                        ToastUtil.show("请选择城市");
                        break;
                    }

                    //判断小区信息
                    if (TextUtils.isEmpty(community_name)) {
                        ToastUtil.show("请选择 小区");
                        break;
                    }
                    //判断单元信息
                        if (TextUtils.isEmpty(unit_number)) {
                            ToastUtil.show("请选择 单元号");
                            break;
                        }
                        //判断楼栋信息
                        if (TextUtils.isEmpty(building_no)) {
                            ToastUtil.show("请选择 楼号");
                            break;
                        }
                    if (TextUtils.isEmpty(roomNumber)){
                        ToastUtil.show("请选择 房间号");
                        break;
                    }
                    if (TextUtils.isEmpty(mJIa)) {
                        ToastUtil.show("请选择 家庭角色");
                        break;
                    }

                    // Unless the level is "3", all three slots need a non-null File. After that,
                    // both branches do the same three steps: clear images, request the token, show
                    // the progress dialog.
                    if (!certification_level.equals("3")) {
                        if (!isPhoto(file1) || !isPhoto(file2) || !isPhoto(file3)) {
                            ToastUtil.show("请补全图片");
                            break;
                        } else {
                            images.clear();
                            // session_key and mycommunity_ids are read here and sent by submitData
                            // once the token reply arrives.
                            getSave_Token(mHandler);
                            session_key = SharedPreUtils.getString("session_key", "", context);
                            mycommunity_id = SharedPreUtils.getString("mycommunity_ids", "", context);
                            // The progress dialog is closed by mHandler on a failed token reply,
                            // on a token parse error, or when any upload reply arrives.
                            dialog.show();
                        }
                    } else {
                        images.clear();
                        getSave_Token(mHandler);
                        session_key = SharedPreUtils.getString("session_key", "", context);
                        mycommunity_id = SharedPreUtils.getString("mycommunity_ids", "", context);
                        dialog.show();
                    }

                } else {
                    ToastUtil.show("请检查网络");
                }

                break;
            case R.id.artificial_positive:
                //正面
                photoSlot = 0;
                // photoSlot is set before the sheet opens, so whichever picker is chosen writes to
                // this tile.
                selectDialog.show();

                break;
            case R.id.artificial_opposite:
                //反面
                photoSlot = 1;
                selectDialog.show();
                break;
            case R.id.artificial_other:
                //其他
                photoSlot = 2;
                selectDialog.show();
                break;
            case io.rong.callkit.R.id.back:
                //返回
                finish();

                break;
            case R.id.rl_fangjian:
                //楼栋
                startActivity(new Intent(this, BuildingNumberActivity.class));

                break;
            case R.id.tiaoguocibu_text:
                // Skipping opens the same success screen, with the same id, that a successful
                // upload opens, but without sending anything.
                startActivity(new Intent(this, AudioSuccessActivity.class).putExtra("id", 3));
                finish();
                break;
            case R.id.relativeLayout6:
                startActivity(new Intent(this, FamilyActivity.class));
                break;


        }
    }

    /**
     * Each capture goes to a new timestamped file from getFile. Compression is enabled before the
     * capture so that takeSuccess gets a compressed path.
     */
    private void paizhao() {
        mFile = getFile();

        // 动态设置是否压缩图片
        mTakePhoto.onEnableCompress(mCompressConfig, true);
        Uri uri = Uri.fromFile(mFile);
        mTakePhoto.onPickFromCapture(uri);

    }

    // 提交资料
    private void submitData() {
        // The m, f and a values name the API action; the same three strings are passed to
        // Encrypt.getString to build access_token.
        HashMap<String, String> map = new HashMap<>();
        map.put("m", "ml_api");
        map.put("f", "user");
        map.put("a", "manual_audit");
        map.put("app_id", "YOUR_APP_ID");
        map.put("app_secret", "YOUR_APP_SECRET");
        map.put("access_token", Encrypt.getString("ml_api", "user", "manual_audit"));
        map.put("save_token", save_token);
        map.put("user_id", member_id);
        map.put("session_key", session_key);
        map.put("audit[city_id]", city_id);
        map.put("audit[community_id]", community_id);
        map.put("audit[owner_type]", owner_type);
        map.put("audit[mycommunity_id]", mycommunity_id);
        map.put("audit[family_role]", mJIa);
        map.put("audit[building_name]", building_no);
        map.put("audit[unit_number]", unit_number);
        map.put("audit[room_number]", roomNumber);
        map.put("audit[city_name]", city_name);
        map.put("audit[family_role]", mFamily_role_id);
        map.put("audit[community_name]", community_name);
        // Images are rebuilt in slot order: file1, file2, file3. At level "3" the list ends empty,
        // and the upload carries only the form fields.
        if (!certification_level.equals("3")) {
            images.clear();
            images.add(file1);
            images.add(file2);
            images.add(file3);
        } else {
            images.remove(images);
            images.clear();
        }

        // The upload reply is delivered to mHandler with what -31.
        Futil.xutilsFile(Command.TextUrl, images, map, mHandler, -31);
    }

    /**
     * Created during activity construction, so it runs on that thread's looper. It handles two
     * replies: -10000 for the save token and -31 for the upload.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                JSONObject tokenReply = (JSONObject) msg.obj;
                try {
                    // state is read as an int and compared as a string. A missing state or
                    // return_data throws JSONException, which is handled in the catch below.
                    String status = "" + tokenReply.getInt("state");

                    // Any state other than 1 closes the progress dialog and shows the server's
                    // text.
                    if (status.equals("1")) {

                        JSONObject obj = tokenReply.getJSONObject("return_data");
                        save_token = obj.getString("save_token");

                        // The token is stored in the field first, because submitData reads
                        // save_token from there.
                        submitData();

                    } else {
                        dialog.dismiss();
                        ToastUtil.show(tokenReply.getString("return_data"));
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                    dialog.dismiss();
                    ToastUtil.show("请求失败！");

                }
            } else if (msg.what == -31) {
                // Any upload reply closes the progress dialog first, whatever its state.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                JSONObject submitReply = (JSONObject) msg.obj;
                try {

                    String status = "" + submitReply.getInt("state");

                    if (status.equals("1")) {
                        ToastUtil.show(submitReply.getString("return_data"));
                        // On success, the stored selections and certification values are blanked
                        // so the next form starts empty.
                        SharedPreUtils.putString("cityNmamw", "", context);
                        SharedPreUtils.putString("city_id", "", context);
                        SharedPreUtils.putString("VillageName", "", context);
                        SharedPreUtils.putString("Village_id", "", context);
                        SharedPreUtils.putString("room_number", "", context);
                        SharedPreUtils.putString("room_id", "", context);
                        SharedPreUtils.putString("building_no", "", context);
                        SharedPreUtils.putString("building_id", "", context);
                        SharedPreUtils.putString("unit_number", "", context);
                        SharedPreUtils.putString("mycommunity_ids", "", context);
                        SharedPreUtils.putString("certification_tips", "", context);
                        SharedPreUtils.putString("certification_level", "", context);
                        startActivity(new Intent(context, AudioSuccessActivity.class).putExtra("id", 3));
                        finish();
                    } else if (status.equals("4")) {
                        getSave_Token(mHandler);
                    } else {
                        ToastUtil.show(submitReply.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }
    };
    /**
     * Files sent by submitData. startPhotoZoom1 also appends here and keeps at most nine entries;
     * submitData rebuilds the list before each upload.
     */
    List<File> images = new ArrayList<File>();

    private File tempFile;

    /**
     * 根据不同方式选择图片设置ImageView
     */

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 7, 8 and 9 read the capture stored in tempFile and map to the front, back and
        // other tiles through position. Codes 1, 2 and 3 expect crop data in the returned intent.
        // Code 101 is the gallery picker opened from the bottom sheet.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 7) {
            // 从相机返回的数据
            position = 7;
            startPhotoZoom1(Uri.fromFile(tempFile));
        } else if (resultCode == RESULT_OK && requestCode == 8) {
            position = 8;
            startPhotoZoom1(Uri.fromFile(tempFile));

        } else if (resultCode == RESULT_OK && requestCode == 9) {
            // 从相机返回的数据
            position = 9;
            startPhotoZoom1(Uri.fromFile(tempFile));
            System.out.println("hehehehehe");
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // 从剪切或相册返回的数据
            if (data != null) {
                showResizeImage(data, "positve");
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            if (data != null) {
                showResizeImage(data, "opposite");
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 3) {
            if (data != null) {
                showResizeImage(data, "other");
            }
        }else if (resultCode == RESULT_OK && requestCode == 101 && data != null) {
            List<String> pathList = data.getStringArrayListExtra("result");
            if (pathList != null && pathList.size() > 0) {
                String picPath = pathList.get(0);
                // Same rule as takeSuccess: no tile tapped means the pick is ignored.
                if (photoSlot == -1){
                    return;
                }
                switch (photoSlot) {
                    case 0:
                        file1 = new File(picPath);
                        Glide.with(context)
                                .load(picPath)
                                .dontAnimate()
                                .placeholder(R.drawable.dl1x_101)
                                .error(R.drawable.dl1x_101)
                                .fitCenter()
                                .into(positive);
                        break;
                    case 1:
                        file2 = new File(picPath);
                        Glide.with(context)
                                .load(picPath)
                                .dontTransform()
                                .placeholder(R.drawable.dl1x_101)
                                .error(R.drawable.dl1x_101)
                                .fitCenter()
                                .into(opposite);

                        break;
                    case 2:
                        file3 = new File(picPath);
                        Glide.with(context)
                                .load(picPath)
                                .dontTransform()
                                .placeholder(R.drawable.dl1x_101)
                                .error(R.drawable.dl1x_101)
                                .fitCenter()
                                .into(other);

                        break;
                }

            }
        }
    }
    private void startPhotoZoom1(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1.2);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 900);
        intent.putExtra("outputY", 900);
        intent.putExtra("return-data", true);
        // The capture in tempFile is decoded at reduced size, then recompressed by cQuality into a
        // new JPEG named by the current millisecond. That new file, not tempFile, becomes the
        // slot's photo.
        Bitmap bm = getimage(tempFile.toString());

        File file = cQuality(bm, "" + System.currentTimeMillis());
        Type t = new Type();
        t.setBm(bm);
        t.setFile(file);
        // With more than eight entries the oldest is dropped before adding, so the list never
        // grows past nine.
        if (images.size() > 8) {
            images.remove(0);
        }
        images.add(file);
        // position 7, 8 or 9 picks the tile and file; any other value only adds the file to
        // images.
        switch (position) {
            case 7:
                positive.setImageBitmap(getimage(file.getAbsolutePath()));
                file1 = file;
                System.out.println("111111"+file1.getAbsolutePath());
                break;

            case 8:
                opposite.setImageBitmap(getimage(file.getAbsolutePath()));
                file2 = file;
                System.out.println("222222"+file2.getAbsolutePath());
                break;
            case 9:
                other.setImageBitmap(getimage(file.getAbsolutePath()));
                file3 = file;
                System.out.println("33333"+file3.getAbsolutePath());
                break;

        }
    }

    /**
     * Encodes JPEG at quality 100, then lowers quality by 15 (85, 70, ...) until the size in whole
     * KB is at most 500. For example, 512999 bytes gives 512999 / 1024 = 500 and stops. mkdir
     * creates only the last folder level.
     */
    public static File cQuality(Bitmap image, String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, out);
        int quality = 100;
        while (out.size() / 1024 > 500) { // 循环判断如果压缩后图片是否大于500kb,大于继续压缩
            quality -= 15;// 每次都减少15
            out.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File file = new File(Command.IMAGE_DIR);
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(file, name + ".jpg");
        try {
            // On a write error the exception is printed, and the File is still returned.
            FileOutputStream filout = new FileOutputStream(file);
            filout.write(out.toByteArray());
            Log.v("TAG==", "" + out.size());
            filout.flush();
            filout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    private int position;

    /**
     * 保存图片至本地
     *
     * @param bitmap
     */
    private void saveBitmap(Bitmap bitmap, int code) {
        // The bitmap is written to a new getFile file. The finally block starts the crop request
        // for that file even if writing failed; its result returns to onActivityResult under the
        // same code.
        File filepath = getFile();
        try {
            FileOutputStream fos = new FileOutputStream(filepath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
            fos.flush(); // 清空管道
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            resizeImage(Uri.fromFile(filepath), code);
        }
    }

    /**
     * 调用系统相机拍照
     */
    private void takingpictures(int code) {
        // The "output" extra asks the camera to write the full image into tempFile.
        // onActivityResult therefore reads tempFile instead of the returned intent.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        tempFile = new File(Command.IMAGE_DIR, getPhotoFileName());
        Log.v("TAG", tempFile.toString());
        intent.putExtra("output", Uri.fromFile(tempFile));
        try {
            // If camera access is refused with a SecurityException, the permission dialog is shown
            // instead; it is created once and reused.
            startActivityForResult(intent, code);
        } catch (SecurityException e) {
            // 相机权限被禁止时提示去开启
            if (dialogPermission == null) {
                dialogPermission = new DialogPermission(context);
            }
            dialogPermission.setTitle("相机权限被禁止！是否去开启");
            dialogPermission.showDialog();
        }
    }

    private String getPhotoFileName() {//用照相当前的时间给照片命名
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text, followed by the date and the time to the second, so two
        // captures in the same second get the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 保存裁剪返回的图片并显示
     *
     * @param picdata intent返回图片数据
     * @param tag     哪张图片
     */
    private void showResizeImage(Intent picdata, String tag) {
        // Writes the cropped bitmap from the "data" extra as a JPEG into a new getFile file and
        // shows it on the tile named by tag. The tags must match the ones passed from
        // onActivityResult, including "positve" as spelled there.
        Bundle bundle = picdata.getExtras();
        File tempsave = null;
        if (bundle != null) {
            Bitmap bitmap = (Bitmap) bundle.getParcelable("data");
            if (bitmap != null) {
                tempsave = getFile();
                try {
                    FileOutputStream outputStream = new FileOutputStream(tempsave);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

            }

            switch (tag) {
                case "positve":
                    positive.setImageBitmap(getimage(tempsave.getAbsolutePath()));
                    file1 = tempsave;
                    System.out.println("111111"+file1.getAbsolutePath());
                    break;
                case "opposite":
                    opposite.setImageBitmap(getimage(tempsave.getAbsolutePath()));
                    file2 = tempsave;
                    System.out.println("222222"+file2.getAbsolutePath());
                    break;
                case "other":
                    other.setImageBitmap(getimage(tempsave.getAbsolutePath()));
                    file3 = tempsave;
                    System.out.println("33333"+file3.getAbsolutePath());
                    break;
                default:
                    break;
            }
        }
    }

    // 按采样率缩小读取图片，长边超过280时按长边缩放
    private Bitmap getimage(String srcPath){
        // The first decode reads only the size. The long side then sets the sample rate: a
        // 1120x840 image gives be = (int)(1120/280) = 4, which decodes at about 280x210. Sides of
        // 280 or less keep be = 1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 只读边,不读内容
        BitmapFactory.decodeFile(srcPath, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        int be;
        if (w > h && w > 280f) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (w / 280f);
        } else if (w < h && h > 280f) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (h / 280f);
        } else {
            be = 1;// be=1表示不缩放
        }
        if (be <= 0)
            be = 1;
        options.inSampleSize = be;// 设置采样率
        Bitmap bitmap=BitmapFactory.decodeFile(srcPath, options);
        return bitmap;
    }

    /**
     *
     * 创建用于存放图片的文件
     *
     *
     */

    public File getFile() {
        // Images go in a yijiamen folder under the external storage root. Each file is named by
        // the current millisecond and created empty up front; a creation error is printed, and the
        // File is still returned.
        File file = new File(Environment.getExternalStorageDirectory() + "/yijiamen/");
        if (!file.exists()) {//如果文件夹不存在
            file.mkdirs();// 创建文件夹
        }
        File photoFile = new File(file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
        if (!photoFile.exists()) {
            try {
                photoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return photoFile;
    }

    /**
     * 系统裁剪图片
     */
    public void resizeImage(Uri uri, int code) {
        // Asks the system crop activity for a 1:1 crop at 500x500. return-data puts the bitmap in
        // the "data" extra, which showResizeImage reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框宽高比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, code);
    }


    /**
     * Any non-null File counts as a photo; the file is not checked on disk.
     */
    private Boolean isPhoto(File path) {
        if (path == null) {
            return false;
        } else {
            return true;
        }

    }

    @Override
    protected void onDestroy() {
        // Resets the flag, so onResume skips its refresh until the flag is set to "-1" again.
        SharedPreUtils.putString("YezhuIdActivity","0",context);
        super.onDestroy();
    }
}
