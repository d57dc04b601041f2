/*
 * Runs a door-opening screen. It loads the user's door keys from the server, or replays the last
 * cached reply when offline. It then opens a door over Bluetooth when the phone is shaken, when
 * launched with a flag, or after a key is picked, and its spin menu offers QR, password and remote
 * opening. Nearly all work goes through mHandler: network replies arrive under negative message
 * codes, and Bluetooth results arrive as 118 (opened) or 119 (failed, with the state in arg1).
 * Shake timing uses SHAKE_START and SHAKE_END. mYaoShis holds the current keys and mKeys their
 * sdkKeys. Each open attempt is followed by a save-token fetch and an open-log post, and with
 * coupons enabled a successful open may start a lottery whose prize popup leads to a claim
 * request.
 */
package com.sellenex.zhineng.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.transition.Explode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.HongBaoShareBean;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.my.choujiang.ui.FenXiangChouActivity;
import com.sellenex.my.view.LetterSpacingTextView;
import com.sellenex.newlib.BluetoothHelper;
import com.sellenex.newlib.callback.OpenBluetoothCallBack;
import com.sellenex.qr_codescan.MipcaActivityCapture;
import com.sellenex.util.DensityUtil;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.view.spinmenu.OnMenuSelectedListener;
import com.sellenex.view.spinmenu.SMItemLayout;
import com.sellenex.view.spinmenu.SpinMenuLayout;
import com.sellenex.wuye.VisitorPasses;
import com.sellenex.wuye.ZhinengshebeiSettingActivity;
import com.sellenex.yijiamen.OnStartActivity;
import com.sellenex.yijiamen.R;
import com.sellenex.zhineng.bean.YaoShi;
import com.sellenex.zhineng.blesdk.BleOper;
import com.sellenex.zhineng.interfaceutil.OpenCallBack;
import com.sellenex.zxing.encoding.EncodingHandler;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The activity is its own click listener and spin-menu listener. It also receives door results
 * from two sources, BleOper through onOpenState and BluetoothHelper through openBluetoothCallBack.
 * Both callbacks map the same state numbers onto handler messages 118 and 119, so the on-screen
 * result code does not depend on which Bluetooth path ran.
 */
public class LLKActivity1 extends AppCompatActivity implements View.OnClickListener, OpenCallBack, OnMenuSelectedListener, OpenBluetoothCallBack {
    /**
     * 摇动状态
     */
    private static final int SHAKE_START = 1;
    /**
     * Posted 2 × DURATION_TIME (1400 ms) after SHAKE_START, which is the full length of the
     * shutter animation. Until it arrives, isShake blocks any further shake from opening again.
     */
    private static final int SHAKE_END = 2;
    private static final int SPEED_SHRESHOLD = 2000;

    public static final int RS_OD_SUCCESS = 1;//开门成功
    public static final int RS_OD_FAILD = 2;//开门失败
    public static final int RS_OD_ERROR = 3;//连接异常
    public static final int RS_CONN_ERROR = 4;//连接异常
    public static final int RS_CONN_NOFOUND = 5;//未找到设备

    /**
     * 传感器管理器 获取系统的传感器
     */
    private SensorManager mSensorManager;

    /**
     * 摇一摇监听
     */
    private ShakeListener mShakeListener;

    private SimpleDateFormat mFormatter;

    //开门
    private LinearLayout mKaiMen;
    //访客
    private LinearLayout mFangKeTongXing;
    //申请钥匙
    private LinearLayout mShenQingYaoShi;
    //返回
    private ImageView mBack;
    //设置
    private ImageView mSetting;
    //右
    private ImageView mYou;
    //左
    private ImageView mZou;
    /**
     * Vibration is used only when the "canzhendong" preference is true (its default): 500 ms on a
     * shake, 300 ms on success, and a two-pulse pattern on failure.
     */
    private Vibrator vibrator;
    /**
     * The key last returned from the key-list screen. Its serial and opening password feed the
     * password and remote opening requests.
     */
    private YaoShi mData;
    /**
     * Keys the next Bluetooth open will try. A key-list reply (-167) fills it, a key pick or a
     * scan launch replaces it with a single key, and chaxunshebei searches it to name the door
     * after a result.
     */
    private List<YaoShi> mYaoShis;
    //显示的名字
    private TextView mName;
    //访问数据库
    private CommunitDao Cdao;
    private MyDialog mMyDialog;
    /**
     * Opening password of the picked key, sent with remote opening. It is null until a key is
     * picked.
     */
    private String mSmd_opwd;
    /**
     * Device serial of the picked key. When it is empty, the password and remote menu items send
     * the user to the key list instead of calling the server.
     */
    private String mSn;
    /**
     * mPopupWindow is the prize popup and mPopupWindow1 the QR popup. While either one is showing,
     * the shake listener ignores motion so the user can handle the popup first.
     */
    private PopupWindow mPopupWindow, mPopupWindow1;
    private String mMiMaName;
    private ImageView mSetTing;

    /**
     * Comes from the "homeCan" launch extra. When true, each key-list reply triggers one automatic
     * open after a delay, and shakes are ignored until SHAKE_END sets it back to false.
     */
    private boolean homeKai = false;

    private BluetoothHelper bluetoothHelper;
    private String mCommunity_id;
    /**
     * Set by SHAKE_START and cleared by SHAKE_END. zhixingkaimen checks it, so a burst of sensor
     * events inside the 1400 ms window starts only one open.
     */
    private boolean isShake = false; // 是否摇动
    private SpinMenuLayout mMenu;
    private TextView mTiTle;
    private TextView mViewById;
    /**
     * Password popup built by showMiMaWindow. The shake listener does not check it.
     */
    private PopupWindow mPopupWindow2;

    /**
     * Request code for the location permission prompt, matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_LOCATION_CODE = 1;
    private boolean tag=true;

    /**
     * Milliseconds for each half of the shutter animation. The outward move takes 700 ms and the
     * return starts at 700 ms, so one animation lasts 1400 ms.
     */
    private final int DURATION_TIME = 700;
    /**
     * Sound ids from SoundPool.load: key 0 is the click played as the shutters start, and key 1 is
     * the success sound. It is filled on a background thread started by loadSound.
     */
    private HashMap<Integer, Integer> mSoundPoolMap = new HashMap<>();
    private SoundPool mSndPool;
    /**
     * Open method reported in the open log. zhixingkaimen sets "SHAKE" and the scan menu item sets
     * "SCAN".
     */
    private String mOpen_type;
    private Context context;
    /**
     * The sdkKeys handed to BluetoothHelper. SHAKE_START rebuilds the list from mYaoShis, and
     * every result message clears it.
     */
    private List<String> mKeys;
    /**
     * Created only on API 18 and up. onPause checks it for null before disconnecting.
     */
    private BleOper mBleOper;
    /**
     * The "is_open" flag of the key-list reply. Only "Y" lets a successful open start the lottery.
     */
    private String mIs_share_coupon;
    /**
     * Daily lottery limit from the key-list reply. It is also written to the "times" preference,
     * which the 118 case checks before starting a lottery.
     */
    private String mLimit_per_day;
    /**
     * Picks what getZhongJiang does with its token: 0 starts a lottery (dianjichoujang) and 1
     * claims the prize (dianjilingjang).
     */
    private int mTag;
    /**
     * mCoupon_id, mCoupon_name and mCoupon_amount are taken from the lottery reply (-200). The
     * later claim request and its reply (-201) reuse them.
     */
    private String mCoupon_id;
    private String mCoupon_name;
    private String mOwner_qrc;
    private String mCoupon_amount;
    private boolean canyao=true;
    /**
     * "Y" after a successful open and "N" after a failed one. submitOpenLog sends it as the
     * success flag.
     */
    private String open;
    public LLKActivity1() {
    }

    /**
     * Created on the main thread with the default constructor, so every message below runs on the
     * main thread and may touch views. Network helpers and Bluetooth callbacks post here instead
     * of updating the UI themselves.
     */
    private Handler mHandler = new Handler() {

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Lottery reply. The remaining count "times" overwrites the preference, and the
                // coupon fields are kept for a later claim. The prize popup appears only if the
                // amount parses as an integer above zero: "5" shows a popup reading 5, while "0"
                // or an empty amount shows nothing.
                case -200:
                    JSONObject obj = (JSONObject) msg.obj;
                    mMyDialog.dismiss();
                    String state = obj.optString("state");
                    if (state.equals("1")) {
                        JSONObject data = obj.optJSONObject("return_data");
                        if (data != null) {
                            String times = data.optString("times");
                            SharedPreUtils.putString("times", times, context);
                            JSONObject lottery = data.optJSONObject("lottery");
                            // A reply without a "lottery" object skips the coupon fields and the
                            // popup.
                            mCoupon_id = lottery.optString("coupon_id");
                            mCoupon_name = lottery.optString("coupon_name");
                            mCoupon_amount = lottery.optString("coupon_amount");
                            if (!TextUtils.isEmpty(mCoupon_amount)) {
                                if (Integer.parseInt(mCoupon_amount) > 0) {
                                    showRedHot(mCoupon_amount);
                                }
                            }
                        }
                    }

                    break;
                // Prize-claim reply. The claim reply's bean gets the amount and name from the
                // earlier lottery reply, its info is shown as a toast, and the share screen opens
                // only when is_share_coupon is "Y".
                case -201:
                    JSONObject prizeReply = (JSONObject) msg.obj;
                    mMyDialog.dismiss();
                    String prizeState = prizeReply.optString("state");
                    if (prizeState.equals("1")) {
                        HongBaoShareBean expModel = HongBaoShareBean.objectFromData(prizeReply.toString());
                        HongBaoShareBean.ReturnDataBean bean = expModel.getReturn_data();
                        bean.setCoupon_amount(mCoupon_amount);

                        bean.setCoupon_name(mCoupon_name);
                        ToastUtil.show(bean.getInfo());
                        if (bean.getIs_share_coupon().equals("Y")) {
                            Intent intent = new Intent(context, FenXiangChouActivity.class);
                            intent.putExtra("bean", bean);
                            startActivity(intent);
                        }
                    } else if (prizeState.equals("0")) {
                        ToastUtil.show(prizeReply.optString("return_data"));
                    }
                    break;
                // Owner QR reply. A non-empty owner_qrc is drawn as a QR code in a popup with its
                // expiry time. An empty one produces a message that QR opening is not available.
                case -223:
                    mMyDialog.dismiss();
                    JSONObject qrcReply = (JSONObject) msg.obj;
                    if (qrcReply.optString("state").equals("1")) {
                        JSONObject qrcData = qrcReply.optJSONObject("return_data");
                        if (qrcData != null) {
                            String url = qrcData.optString("owner_qrc");
                            String time = qrcData.optString("qrc_invalid_time");
                            if(!TextUtils.isEmpty(url)&&url!=null){
                                showPopupWindow(url, time);
                            }else{
                                Futil.showErrorMessage(context,"暂不支持二维码开门");
                            }

                        }


                    } else if (qrcReply.optString("state").equals("0")) {
                        ToastUtil.show(qrcReply.optString("return_data"));
                    }
                    break;
                // Remote-open reply. Both state "1" and state "0" show the server's return_data
                // text, so success and refusal both reach the user as a toast.
                case -222:
                    mMyDialog.dismiss();
                    JSONObject remoteReply = (JSONObject) msg.obj;
                    if (remoteReply.optString("state").equals("1")) {

                        ToastUtil.show(remoteReply.optString("return_data"));

                    } else if (remoteReply.optString("state").equals("0")) {
                        ToastUtil.show(remoteReply.optString("return_data"));
                    }
                    break;
                // Door-password reply. On state "1" the password and expiry time go to the
                // password popup. Without a return_data object nothing is shown, though the
                // loading dialog is still dismissed.
                case -221:
                    mMyDialog.dismiss();
                    JSONObject pwdReply = (JSONObject) msg.obj;
                    if (pwdReply.optString("state").equals("1")) {
                        JSONObject pwdData = pwdReply.optJSONObject("return_data");
                        if (pwdData != null) {
                            String mima = pwdData.optString("pwd_word");
                            String expire_time = pwdData.optString("expire_time");
                            showMiMaWindow(mima, expire_time);
                        }

                    } else if (pwdReply.optString("state").equals("0")) {
                        ToastUtil.show(pwdReply.optString("return_data"));
                    }
                    break;

                // Save-token reply requested by chuanrizhi. The token is passed straight to
                // submitOpenLog, together with the door and key ids stored when the open result
                // arrived.
                case -10000:
                    JSONObject object = (JSONObject) msg.obj;
                    try {
                        if (object.getString("state").equals("1")) {
                            JSONObject tokenData = object.getJSONObject("return_data");
                            String save_token = tokenData.getString("save_token");
                            Log.d("kaimen", save_token);
                            submitOpenLog(save_token);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case -169:
                    JSONObject logReply = (JSONObject) msg.obj;
                    try {
                        String jstate = logReply.getString("state");
                        if (jstate.equals("1")) {
                            String returnd = logReply.getString("return_data");
                        } else if (jstate.equals("4")) {
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Key-list reply, from the network or replayed from the cache by getData. On state
                // "1" the whole reply is cached under the community id, the coupon settings are
                // read, and mYaoShis is rebuilt. Each required key field is read with getString,
                // so a key missing any field throws, and the list keeps only the keys parsed
                // before it.
                case -167:

                    JSONObject jsonObject = (JSONObject) msg.obj;
                    try {
                        if (jsonObject.getString("state").equals("1")) {
                            // Cleared before parsing so keys from an earlier reply or an earlier
                            // pick do not mix with this list.
                            mYaoShis.clear();
                            // getData replays this cache entry as a -167 message when there is no
                            // network, so the same parsing runs on either path.
                            SharedPreUtils.putString(mCommunity_id, jsonObject.toString(), context);
                            JSONObject data = jsonObject.getJSONObject("return_data");
                            mIs_share_coupon = data.optString("is_open");
                            mLimit_per_day = data.optString("limit_per_day");
                            mOwner_qrc = data.optString("owner_qrc");
                            //     填写次数
                            SharedPreUtils.putString("times", mLimit_per_day, context);
                            JSONArray array = data.getJSONArray("key_list");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject keyJson = array.getJSONObject(i);
                                String key_id = keyJson.getString("key_id");
                                String door_eq_id = keyJson.getString("door_eq_id");
                                String door_eq_name = keyJson.getString("door_eq_name");
                                String device_sncode = keyJson.getString("device_sncode");

                                String deviceId = keyJson.getString("deviceId");
                                String sdkKey = keyJson.getString("sdkKey");
                                String is_WIFI = keyJson.getString("is_WIFI");
                                String is_Bluetooth = keyJson.getString("is_Bluetooth");
                                String is_QRC = keyJson.getString("is_QRC");
                                String is_NFC = keyJson.getString("is_NFC");
                                String sdkKey_time = keyJson.getString("sdkKey_time");
                                String last_open_time = keyJson.getString("last_open_time");
                                String door_type = keyJson.getString("door_type");
                                String is_oneline = keyJson.getString("is_oneline");
                                String is_used = keyJson.getString("is_used");
                                String bluetooth_mac = keyJson.optString("bluetooth_mac");
                                YaoShi yaoShi = new YaoShi();
                                yaoShi.setDevice_sncode(device_sncode);
                                yaoShi.setDeviceId(deviceId);
                                // The MAC is optional: optString returns empty when it is absent,
                                // and the setter is skipped in that case.
                                if (!TextUtils.isEmpty(bluetooth_mac)) {
                                    yaoShi.setBluetooth_mac(bluetooth_mac);
                                }
                                yaoShi.setDoor_eq_id(door_eq_id);
                                yaoShi.setDoor_eq_name(door_eq_name);
                                yaoShi.setDoor_type(door_type);
                                yaoShi.setIs_Bluetooth(is_Bluetooth);
                                yaoShi.setIs_NFC(is_NFC);
                                yaoShi.setIs_oneline(is_oneline);
                                yaoShi.setIs_QRC(is_QRC);
                                yaoShi.setIs_used(is_used);
                                yaoShi.setIs_WIFI(is_WIFI);
                                yaoShi.setKey_id(key_id);
                                yaoShi.setLast_open_time(last_open_time);
                                yaoShi.setSdkKey(sdkKey);
                                yaoShi.setSdkKey_time(sdkKey_time);
                                mYaoShis.add(yaoShi);

                            }
                            // Message 678 updates the title one second later and, when homeKai is
                            // set, starts the automatic open.
                            mHandler.sendEmptyMessageDelayed(678,1000);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;


                // Shake handling. isShake is set first so further sensor events are ignored. The
                // animation and click sound play, and an optional vibration follows.
                case SHAKE_START:
                    // 摇动手机后，再伴随震动提示~~
                    isShake = true;
                    Log.d("yaoyiyao", "SHAKE_START开始执行了");
                    startAnim();
                    if (SharedPreUtils.getBoolean("canzhendong", true, LLKActivity1.this)) {
                        vibrator.vibrate(500);
                    }


                    // mKeys is rebuilt from the current mYaoShis, so whatever list was last loaded
                    // or picked is what the door is asked to accept.
                    chaungjianKeys();

                    // With at least one key, the BluetoothHelper open path runs. With none, the
                    // key list opens under request code 2, and the key picked there comes back
                    // through onActivityResult.
                    if (mKeys.size() > 0) {
                        opendoor();
                    } else {
                        Intent i = new Intent(context, YaoShiLieBiaoActivity.class);
                        startActivityForResult(i, 2);
                    }


                    break;
                // Ends the shake window. It also clears homeKai, so after an automatic open
                // ordinary shaking works again.
                case SHAKE_END:
                    isShake = false;
                    homeKai = false;
                    Log.d("yaoyiyao", "SHAKE_END开始执行了");
                    break;
                // Door opened. BluetoothHelper reports which sdkKey succeeded, and chaxunshebei
                // maps it back to a key so the title and the open log can name the door. A key
                // that is not in mYaoShis leaves the title unchanged and sends no log.
                case 118:
                    mKeys.clear();
                    String sdkKey = bluetoothHelper.getSdkKey();
                    YaoShi yaoShi = chaxunshebei(sdkKey);
                    if (yaoShi != null) {
                        String door_eq_name = yaoShi.getDoor_eq_name();
                        String deviceId = yaoShi.getDeviceId();
                        // door_eq_id and key_id are kept in fields because chuanrizhi only fetches
                        // a token; submitOpenLog reads them when the -10000 reply comes back.
                        // Another open before that reply replaces them.
                        door_eq_id = yaoShi.getDoor_eq_id();
                        key_id = yaoShi.getKey_id();
                        open = "Y";
                        chuanrizhi();
                        mTiTle.setText("已成功开启:" + door_eq_name + "(" + deviceId + ")");
                    }

                    // The success toast appears only when the lottery is off. With the lottery on,
                    // a stored count above zero starts it: "3" requests a token with mTag 0, while
                    // an empty count is treated as "0" and nothing starts.
                    if (!TextUtils.isEmpty(mIs_share_coupon) && mIs_share_coupon.equals("Y")) {
                        String times = SharedPreUtils.getString("times", context);
                        if (TextUtils.isEmpty(times)) {
                            times = "0";
                        }
                        if (Integer.parseInt(times) > 0) {
                            getZhongJiang("ml_api", "app_config", "get_save_token");
                            mTag = 0;
                        }
                    } else {
                        Futil.showMessage(getApplicationContext(), "开门成功");
                    }
                    if (SharedPreUtils.getBoolean("canshengyin", true, LLKActivity1.this)) {
                        mSndPool.play(mSoundPoolMap.get(1), (float) 0.5, (float) 0.5, 0, 0, (float) 1);
                    }
                    if (SharedPreUtils.getBoolean("canzhendong", true, LLKActivity1.this)) {
                        vibrator.vibrate(300);
                    }
                    // With automatic opening on ("cankaimen", default true), the key list is
                    // reloaded. With it off, a list from a scan launch is dropped, and after 3 s
                    // message 679 shows the "closed" title.
                    if (SharedPreUtils.getBoolean("cankaimen", true, context)) {
                        getData();
                    } else {
                        if (mCanjia) {
                            mYaoShis.clear();
                        }
                        mHandler.sendEmptyMessageDelayed(679, 3000);
                    }
                    // Clearing mCanjia and setting canqing lets the next onResume reload the key
                    // list instead of keeping a single picked or scanned key.
                    mCanjia = false;
                    canqing = true;
                    break;
                // Door not opened. arg1 holds the state from the Bluetooth callback. The vibration
                // pattern is wait 0, buzz 500 ms, pause 200 ms, buzz 500 ms, with -1 meaning no
                // repeat.
                case 119:
                    mKeys.clear();
                    if (SharedPreUtils.getBoolean("canzhendong", true, LLKActivity1.this)) {
                        vibrator.vibrate(new long[]{0, 500, 200, 500}, -1);
                    }
                    int errocode = msg.arg1;
                    String sdkKey1 = bluetoothHelper.getSdkKey();
                    // An empty sdkKey or the "未知设备" marker means no device was identified, so only
                    // the title changes and no log is sent.
                    if (!TextUtils.isEmpty(sdkKey1) && !sdkKey1.equals("未知设备")) {
                        YaoShi bean = chaxunshebei(sdkKey1);
                        if (bean != null) {
                            open = "N";
                            String door_eq_name = bean.getDoor_eq_name();
                            String deviceId = bean.getDeviceId();
                            door_eq_id = bean.getDoor_eq_id();
                            key_id = bean.getKey_id();

                            chuanrizhi();
                            mTiTle.setText("开启失败:" + door_eq_name + "(" + deviceId + ")");


                        } else {

                            mTiTle.setText("未检测到该设备");
                        }


                    } else {
                        mTiTle.setText("未找到设备,点击重新选择钥匙");
                    }
                    // Same reload choice as after a success, so the key list is refreshed after
                    // failures too when automatic opening is on.
                    if (SharedPreUtils.getBoolean("cankaimen", true, context)) {
                        getData();
                    } else {
                        if (mCanjia) {
                            mYaoShis.clear();
                        }
                        mHandler.sendEmptyMessageDelayed(679, 3000);
                    }
                    mCanjia = false;
                    // A toast appears only for states 2, 3, 4, 5, 7, 11 and 19. Failure states 1,
                    // 9, 10 and 12 update the title and vibrate but show no toast.
                    switch (errocode) {
                        case 2:
                            Futil.showErrorMessage(getApplicationContext(), "开门密钥错误,请重新申请钥匙");
                            break;
                        case 3:
                            Futil.showErrorMessage(getApplicationContext(), "与设备通信异常");
                            break;
                        case 4:
                            Futil.showErrorMessage(getApplicationContext(), "设备连接异常");
                            break;
                        case 5:
                            Futil.showErrorMessage(getApplicationContext(), "未找到设备");
                            break;
                        case 7:
                            Futil.showErrorMessage(getApplicationContext(), "设备连接失败");
                            break;
                        case 11:
                            Futil.showErrorMessage(getApplicationContext(), "设备未响应");
                            break;
                        case 19:
                            Futil.showErrorMessage(getApplicationContext(), "设备连接失败");
                            break;

                    }
                    break;
                // Sent one second after each key-list reply. When launched with "homeCan", it
                // waits another second before opening, so the open uses the freshly parsed keys.
                case 678:
                    mTiTle.setText("自动开门已开启,可自动识别开门");
                    if (homeKai) {
                        mTiTle.setText("正在开门...");
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                zhixingkaimen();
                            }
                        },1000);
                    }
                    break;
                case 679:

                    mTiTle.setText("自动开门已关闭,点击此处选择钥匙");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends the open log using fields set when the result arrived: the success flag in open,
     * key_id and door_eq_id, plus mOpen_type and the community id. The link type is always the
     * fixed Bluetooth value. The reply comes back as -169.
     */
    private void submitOpenLog(String save_token) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "sde", "open_log_submit");
        map.put("subd[save_token]", save_token);
        map.put("user_id", SharedPreUtils.getString("member_id", LLKActivity1.this));
        map.put("session_key", SharedPreUtils.getString("session_key", LLKActivity1.this));


        map.put("subd[is_success]", open);
        map.put("subd[community_id]", mCommunity_id);
        map.put("subd[open_type]", mOpen_type);
        map.put("subd[link_type]", "BlUETOOTH");
        map.put("subd[key_id]", key_id);
        map.put("subd[door_eq_id]", door_eq_id);

        Futil.xutils(Command.TextUrl, map, mHandler, -169);
    }

    /**
     * Copies sdkKeys from mYaoShis in the same order. Duplicates and null keys are copied as they
     * are, so mKeys always has exactly as many entries as mYaoShis.
     */
    private void chaungjianKeys() {
        mKeys.clear();
        for (int i = 0; i < mYaoShis.size(); i++) {
            String sdkKey = mYaoShis.get(i).getSdkKey();
            mKeys.add(sdkKey);
        }
    }

    /**
     * context must be set before the dialog, the DAO and initView, because each of them uses it.
     * initView must run before initclick, because initclick attaches listeners to the views found
     * there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_llk1);
        if (Build.VERSION.SDK_INT >= 21) {
            Explode enterExplode = new Explode();
            enterExplode.setDuration(500);
            getWindow().setEnterTransition(enterExplode);
            Explode exitExplode = new Explode();
            exitExplode.setDuration(500);
            getWindow().setExitTransition(exitExplode);
        }
        context = this;
        mMyDialog = DialogUtils.GetDialog(context);
        mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mDao = new CommunitDao(context);

        initView();
        initSensor(); // 获取传感器服务对象
        initclick();
        loadSound();
        if (Build.VERSION.SDK_INT >= 18) {
            mBleOper = new BleOper(this);
            mBleOper.setmOpenCallBack(this);
        }

        // The shake listener is created here but registered only in onResume and unregistered in
        // onPause, so motion is handled only while the screen is in front.
        mShakeListener = new ShakeListener();
        Intent intent = getIntent();
        homeKai = intent.getBooleanExtra("homeCan", false);
        try {
            List<Community> calls = mDao.getCalls();
            if (calls != null && calls.size() > 0) {
                // Unless the first stored community has is_real "Y", the start screen is launched
                // and this activity finishes. An empty list or a database error leads to the same
                // result.
                if (!calls.get(0).getIs_real().equals("Y")) {
                    startActivity(new Intent(this, OnStartActivity.class));
                    finish();
                }
            } else {
                startActivity(new Intent(this, OnStartActivity.class));
                finish();
            }

        } catch (SQLException e) {
            startActivity(new Intent(this, OnStartActivity.class));
            finish();
        }


        // The "canjia" extra launches with one key taken from the "sdkKey" extra, such as after a
        // scan. That key becomes the whole list and an open starts at once.
        mCanjia = intent.getBooleanExtra("canjia", false);

        if (mCanjia) {
            YaoShi bean = (YaoShi) intent.getSerializableExtra("sdkKey");
            mYaoShis.clear();
            mYaoShis.add(bean);
            mKeys.clear();
            // zhixingkaimen only posts handler messages, so SHAKE_START runs after onCreate
            // returns. By then bluetoothHelper, created below, exists.
            zhixingkaimen();
            mTiTle.setText("扫码开门!");
        }
        bluetoothHelper = new BluetoothHelper(this);
        // Routes BluetoothHelper results to openBluetoothCallBack, which turns them into messages
        // 118 and 119.
        bluetoothHelper.setmOpenBluetoothCallBack(this::openBluetoothCallBack);
    }

    /**
     * 初始化
     */
    private void initSensor() {
        // Only the sensor manager is kept here. The accelerometer itself is looked up again on
        // every onResume when the listener is registered.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // 获取震动
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    /*
     * 初始化点击事件
     */
    private void initclick() {
        // Each control is handled by onClick, which tells them apart by view id. Spin-menu items
        // go to onMenuSelected instead.
        mBack.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mKaiMen.setOnClickListener(this);
        mFangKeTongXing.setOnClickListener(this);
        mShenQingYaoShi.setOnClickListener(this);
        mYaoShiLieBiao.setOnClickListener(this);
        mMenu.setOnMenuSelectedListener(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Both lists are created here, before any handler message can touch them. They are never
        // replaced afterwards, only cleared and refilled.
        mYaoShis = new ArrayList<>();
        mKeys = new ArrayList<>();
        mBack = (ImageView) findViewById(io.rong.callkit.R.id.back);
        mYou = (ImageView) findViewById(R.id.you);
        mZou = (ImageView) findViewById(R.id.zou);

        mSetting = (ImageView) findViewById(R.id.setting);

        mFangKeTongXing = (LinearLayout) findViewById(R.id.ll_fangketongxing);
        mKaiMen = (LinearLayout) findViewById(R.id.ll_kaimen);
        mShenQingYaoShi = (LinearLayout) findViewById(R.id.ll_shenqingyaoshi);
        mMenu = (SpinMenuLayout) findViewById(R.id.menu);
        mYaoShiLieBiao = (RelativeLayout) findViewById(R.id.rl_yaoshiliebiao);
        mName = (TextView) findViewById(R.id.cunmitName);
        mTiTle = (TextView) findViewById(R.id.tv_dangqianshebei);

        // Uses context, which onCreate sets before calling initView.
        Cdao = new CommunitDao(context);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The "isAnima" flag makes the spin-menu intro animation play only once per install,
        // because the flag is set before the animation starts.
        if (!SharedPreUtils.getBoolean("isAnima", false, this)) {
            SharedPreUtils.putBoolean("isAnima", true, this);
            mMenu.startAnima();
        }
        // Registered at normal sensor rate on every resume. onPause, onStop and onDestroy all
        // unregister it, so there is at most one registration while the screen is visible.
        mSensorManager.registerListener(mShakeListener, mSensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
        try {
            List<Community> data = Cdao.getCalls();
            // With no stored community the screen cannot work, so it finishes and returns before
            // touching the key list.
            if (data.size() <= 0) {
                mName.setText("请先添加小区");
                ToastUtil.show("请先添加小区");
                finish();
                return;
            } else {
                Community community = data.get(0);
                String community_name = community.getCommunity_name();
                // The community id is both a request field and the key of the offline key-list
                // cache.
                mCommunity_id = community.getCommunity_id();
                mName.setText(community_name);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // canqing is false right after a key is picked, because onActivityResult runs before
        // onResume. The picked key is then kept instead of being replaced by a reload. Example:
        // pick key A, return, and mYaoShis is still [A]. After the next open result sets canqing
        // to true, the following resume reloads the full list.
        if (SharedPreUtils.getBoolean("cankaimen", true, this)) {
            if (canqing && !mCanjia) {
                mYaoShis.clear();
                getData();
            }
        } else {
            if (canqing && !mCanjia) {
                mYaoShis.clear();
                mKeys.clear();
                mTiTle.setText("自动开门已关闭,点击此处选择钥匙");
            }
        }

    }

    /*
     * 初始化音频池
     * */
    private void loadSound() {


        // SoundPool with at most 2 streams on the system audio stream. Loading runs on a separate
        // thread, and each returned sound id is stored under its key in mSoundPoolMap.
        mSndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);

        new Thread() {
            public void run() {
                mSoundPoolMap.put(0, mSndPool.load(LLKActivity1.this,
                        R.raw.kacha, 1));
                mSoundPoolMap
                        .put(1, mSndPool.load(LLKActivity1.this, R.raw.chenggong,
                                1));
            }
        }.start();
    }

    /**
     * Dispatches the screen's buttons by view id. The settings button sets canqing so the key list
     * is reloaded when the user comes back, since settings such as "cankaimen" may have changed.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case io.rong.callkit.R.id.back:
                    onBackPressed();
                    break;
                case R.id.ll_fangketongxing:
                    context.startActivity(new Intent(context, VisitorPasses.class));

                    break;
                case R.id.ll_kaimen:

                    startActivity(new Intent(context, KaiMenJiLuActivity.class));
                    break;
                case R.id.ll_shenqingyaoshi:
                    startActivity(new Intent(context, ShenQingYaoShiActivity.class));


                    break;


                // Opens the key list with request code 2. A key chosen there arrives in
                // onActivityResult with result code 100.
                case R.id.rl_yaoshiliebiao:
                    startActivityForResult(new Intent(LLKActivity1.this, YaoShiLieBiaoActivity.class), 2);
                    break;
                case R.id.setting:
                    Intent intent = new Intent(LLKActivity1.this, ZhinengshebeiSettingActivity.class);
                    canqing = true;
                    startActivity(intent);
                    break;


            }
        }
    }

    private String mShare_img;
    private String mShare_title;
    private String mShare_url;
    private String mShare_intro;
    private CommunitDao mDao;
    private String key_id;
    private String door_eq_id;
    private boolean mCanjia = false;
    private boolean mKailan = false;
    private RelativeLayout mYaoShiLieBiao;
    private String mSdkKey;
    private boolean canqing = true;

    /**
     * Request 2 returns from the key list. Result code 100 carries the chosen key under "data",
     * and other results leave the current state alone.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2) {
            if (resultCode == 100) {
                // Blocks the reload in the onResume that follows, so the chosen key stays the only
                // entry in mYaoShis.
                canqing = false;
                mData = (YaoShi) data.getExtras().getSerializable("data");
                // mSn and mSmd_opwd now allow password and remote opening for this key.
                mSn = mData.getDevice_sncode();
                mSmd_opwd = mData.getSmd_opwd();
                mMiMaName = mData.getDoor_eq_name();
                String door_eq_name = mData.getDoor_eq_name();
                String deviceId = mData.getDeviceId();
                mYaoShis.clear();
                mYaoShis.add(mData);
                mKeys.clear();
                mTiTle.setText("当前钥匙:" + door_eq_name + "(" + deviceId + ")");


            }

        } else {
            // Request code 1: RESULT_OK opens the door at once with the current keys. Cancelling
            // only shows a reminder to check that Bluetooth is on.
            switch (requestCode) {
                case 1:
                    switch (resultCode) {
                        case RESULT_OK:
                            mKailan = false;
                            mTiTle.setText("开门中...");
                            //打开蓝牙,或者搜索蓝牙列表
                            opendoor();
                            break;
                        case RESULT_CANCELED:
                            mKailan = false;
                            Toast.makeText(this, "请检查本地蓝牙是否正常开启!", Toast.LENGTH_SHORT).show();
                            break;
                    }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestLocationPermission() {
        // Asks for fine location, which BLE scanning needs from API 23 on. The request code is
        // REQUEST_PERMISSION_LOCATION_CODE, the code onRequestPermissionsResult checks.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_LOCATION_CODE);

    }

    /**
     * Same location-permission gate as opendoor(), but this version hands the given keys and
     * mYaoShis to BleOper instead of BluetoothHelper. It skips the call while BleOper reports an
     * open in progress.
     */
    private void opendoor(List<String> keys) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Toast.makeText(this, "定位权限仅用于app运行使用", Toast.LENGTH_LONG).show();
                }
                requestLocationPermission();
            } else {
                if (!mBleOper.isOpenIng()) {
                    mBleOper.openDoor(keys, mYaoShis);
                    mTiTle.setText("开门中...");
                }
            }

        } else {
            if (!mBleOper.isOpenIng()) {
                mBleOper.openDoor(keys, mYaoShis);
                mTiTle.setText("开门中...");
            }

        }
    }

    /**
     * When the location request is granted, opendoor() runs again, so the shake that asked for
     * permission still opens the door. A denial, or empty results from a cancelled prompt, does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_LOCATION_CODE) {
            // 定位权限
            boolean isOK = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (isOK) {

                opendoor();
            }
        }
    }

    /**
     * Also unregisters here, matching onPause. Unregistering a listener that is not registered has
     * no effect.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mSensorManager.unregisterListener(mShakeListener);
    }

    /**
     * Drops any BleOper connection when the screen loses focus, and stops shake detection.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mBleOper != null) {
            mBleOper.DisConnect();
        }

        mSensorManager.unregisterListener(mShakeListener);
    }

    /**
     * Turns BleOper states into handler messages so the UI changes run on the main thread. State 8
     * is success (118). States 1, 2, 3, 5, 7, 9, 10, 11, 12 and 19 become 119 with the state in
     * arg1. Any other state is ignored.
     */
    @Override
    public void onOpenState(int state, String message) {
        switch (state) {
            case 5:
                //未找到设备
                Message msg5 = new Message();
                msg5.what = 119;
                msg5.arg1 = state;

                mHandler.sendMessage(msg5);
                break;
            case 19:
                //设备连接失败
                Message msg4 = new Message();
                msg4.what = 119;
                msg4.arg1 = state;

                mHandler.sendMessage(msg4);
                break;
            case 1:
                Message msg1 = new Message();
                msg1.what = 119;
                msg1.arg1 = state;

                mHandler.sendMessage(msg1);
                break;
            case 2:
                //开门密钥错误
                Message msg2 = new Message();
                msg2.what = 119;
                msg2.arg1 = state;

                mHandler.sendMessage(msg2);
                break;
            case 3:
                //与设备通信异常
                Message msg = new Message();
                msg.what = 119;
                msg.arg1 = state;
                mHandler.sendMessage(msg);
                break;
            case 7:
                //设备连接失败
                Message msg9 = new Message();
                msg9.what = 119;
                msg9.arg1 = state;
                mHandler.sendMessage(msg9);
                break;
            case 8:
                //开门成功
                mHandler.sendEmptyMessage(118);
                break;
            case 9:
                Message msg7 = new Message();
                msg7.what = 119;
                msg7.arg1 = state;
                mHandler.sendMessage(msg7);
                break;
            case 10:
                Message msg6 = new Message();
                msg6.what = 119;
                msg6.arg1 = state;
                mHandler.sendMessage(msg6);
                break;
            case 11:
                //设备未响应
                Message msg11 = new Message();
                msg11.what = 119;
                msg11.arg1 = state;
                mHandler.sendMessage(msg11);
                break;
            case 12:
                Message msg12 = new Message();
                msg12.what = 119;
                msg12.arg1 = state;
                mHandler.sendMessage(msg12);
                break;
        }
    }


    /**
     * saoyisao fetches the owner QR code, and the dialog it shows is dismissed by the -223 reply.
     * ll_erweima opens the scanner and finishes this screen. The password and remote items need a
     * picked key (mSn) and otherwise open the key list first.
     */
    @Override
    public void onMenuSelected(SMItemLayout view, int position) {
        switch (view.getId()) {

            case R.id.saoyisao:
                getErWeiMa();
                mMyDialog.show();
                break;
            case R.id.ll_erweima:
                mOpen_type = "SCAN";
                startActivity(new Intent(context, MipcaActivityCapture.class).putExtra("id", 520).putExtra("from", "扫码开门"));
                finish();
                break;
            case R.id.ll_mima:
                if (TextUtils.isEmpty(mSn)) {
                    startActivityForResult(new Intent(LLKActivity1.this, YaoShiLieBiaoActivity.class), 2);
                    ToastUtil.show("请先选择钥匙");
                } else {
                    mimaKaiMen();
                    mMyDialog.show();
                }
                break;
            case R.id.ll_yuancheng:
                if (TextUtils.isEmpty(mSn)) {
                    startActivityForResult(new Intent(LLKActivity1.this, YaoShiLieBiaoActivity.class), 2);
                    ToastUtil.show("请先选择钥匙");
                } else {
                    yuanchengKaiMen();
                    mMyDialog.show();
                }
                break;
        }

    }

    /**
     * Same mapping as onOpenState, for the BluetoothHelper path: 8 becomes 118, and the listed
     * failure states become 119 with the state in arg1.
     */
    @Override
    public void openBluetoothCallBack(int state, String message) {
        switch (state) {
            case 5:
                //未找到设备
                Message msg5 = new Message();
                msg5.what = 119;
                msg5.arg1 = state;
                mHandler.sendMessage(msg5);
                break;
            case 19:
                //设备连接失败
                Message msg4 = new Message();
                msg4.what = 119;
                msg4.arg1 = state;
                mHandler.sendMessage(msg4);
                break;
            case 1:
                Message msg1 = new Message();
                msg1.what = 119;
                msg1.arg1 = state;
                mHandler.sendMessage(msg1);
                break;
            case 2:
                //开门密钥错误
                Message msg2 = new Message();
                msg2.what = 119;
                msg2.arg1 = state;
                mHandler.sendMessage(msg2);
                break;
            case 3:
                //与设备通信异常
                Message msg9 = new Message();
                msg9.what = 119;
                msg9.arg1 = state;
                mHandler.sendMessage(msg9);
                break;
            case 7:
                //设备连接失败
                Message msg = new Message();
                msg.what = 119;
                msg.arg1 = state;
                mHandler.sendMessage(msg);
                break;
            case 8:
                //开门成功
                mHandler.sendEmptyMessage(118);
                break;
            case 9:
                Message msg7 = new Message();
                msg7.what = 119;
                msg7.arg1 = state;
                mHandler.sendMessage(msg7);
                break;
            case 10:
                Message msg6 = new Message();
                msg6.what = 119;
                msg6.arg1 = state;
                mHandler.sendMessage(msg6);
                break;
            case 11:
                //设备未响应
                Message msg11 = new Message();
                msg11.what = 119;
                msg11.arg1 = state;
                mHandler.sendMessage(msg11);
                break;
            case 12:
                Message msg12 = new Message();
                msg12.what = 119;
                msg12.arg1 = state;
                mHandler.sendMessage(msg12);
                break;
        }
    }

    /**
     * 执行开门
     */
    private void zhixingkaimen() {
        // Needs the BLE system feature and API 18 or above. Opening runs as a posted SHAKE_START
        // followed by SHAKE_END 1400 ms later. Example: two calls 300 ms apart start only one
        // open, because isShake is still true at the second call. Every open started here is
        // logged as "SHAKE".
        if (CheckIsBLE() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

            if (!isShake) {
                mOpen_type = "SHAKE";
                mHandler.sendEmptyMessage(SHAKE_START);
                mHandler.sendEmptyMessageDelayed(SHAKE_END, DURATION_TIME * 2);
            }
        } else {
            ToastUtil.show("您的手机不支持蓝牙开门,请使用二维码开门");
            mTiTle.setText("不支持蓝牙开门");
        }
    }


    /**
     * Checks the system feature flag only. It does not check whether Bluetooth is currently
     * switched on.
     */
    private boolean CheckIsBLE() {
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            //不支持BLE4.0
            return false;

        } else {
            //支持BLE4.0
            return true;

        }
    }

    /**
     * 动画效果
     */
    public void startAnim() {
        //左边
        AnimationSet leftSet = new AnimationSet(true);
        // The left image moves left by 30% of its own width over 700 ms. A second move of +30%
        // starts at 700 ms, so the two cancel and the image ends where it began.
        TranslateAnimation leftOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -0.3f, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        leftOut.setDuration(DURATION_TIME);
        TranslateAnimation leftBack = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        leftBack.setDuration(DURATION_TIME);
        leftBack.setStartOffset(DURATION_TIME);
        leftSet.addAnimation(leftOut);
        leftSet.addAnimation(leftBack);
        mZou.startAnimation(leftSet);

        //右边
        AnimationSet rightSet = new AnimationSet(true);
        // The right image mirrors the left one: out to the right by 30%, then back, over the same
        // 1400 ms.
        TranslateAnimation rightOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        rightOut.setDuration(DURATION_TIME);
        TranslateAnimation rightBack = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -0.3f, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        rightBack.setDuration(DURATION_TIME);
        rightBack.setStartOffset(DURATION_TIME);
        rightSet.addAnimation(rightOut);
        rightSet.addAnimation(rightBack);
        mYou.startAnimation(rightSet);


        // The click sound (key 0) starts with the right image's outward move. Like all sounds it
        // can be turned off with the "canshengyin" preference.
        rightOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.d("yaoyiyao", "动画开始执行了");
                if (SharedPreUtils.getBoolean("canshengyin", true, LLKActivity1.this)) {
                    mSndPool.play(mSoundPoolMap.get(0), (float) 0.5, (float) 0.5, 0, 0, (float) 1);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d("yaoyiyao", "动画结束执行了");

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * BluetoothHelper open path. On API 23 and up, it first needs location permission. Without it,
     * permission is requested and the open is retried from onRequestPermissionsResult. Only the
     * first key's MAC is passed, with an empty string when there are no keys. Below API 23 there
     * is neither the permission check nor the busy check on BleOper.
     */
    private void opendoor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Toast.makeText(this, "定位权限仅用于app运行使用", Toast.LENGTH_LONG).show();
                }
                requestLocationPermission();
            } else {
                if (!mBleOper.isOpenIng()) {
                    String mac = "";
                    if (mYaoShis != null && mYaoShis.size() > 0) {
                        mac = mYaoShis.get(0).getBluetooth_mac();
                    }
                    bluetoothHelper.openDoor(mKeys, mac);
                    mTiTle.setText("开门中...");
                }
            }

        } else {
            String mac = "";
            if (mYaoShis != null && mYaoShis.size() > 0) {
                mac = mYaoShis.get(0).getBluetooth_mac();
            }
            bluetoothHelper.openDoor(mKeys, mac);
            mTiTle.setText("开门中...");
        }
    }

    /**
     * 传感器
     */
    public class ShakeListener implements SensorEventListener {

        /**
         * Treats an x or y reading of at least 10 m/s² in either direction as a shake. Example: x
         * = 12.3 triggers, while a phone lying still (x ≈ 0, y ≈ 0, z ≈ 9.8) does not, because z
         * is never checked.
         */
        @Override
        public void onSensorChanged(SensorEvent event) {

            // 获取传感器类型
            int sensorType = event.sensor.getType();
            float[] values = event.values;
            float x = values[0]; // x轴方向的重力加速度，向右为正
            float y = values[1]; // y轴方向的重力加速度，向前为正
            float z = values[2]; // z轴方向的重力加速度，向上为正

            if (sensorType == Sensor.TYPE_ACCELEROMETER) {

                //达到指定状态
                if (Math.abs(x) >= 10 || Math.abs(y) >= 10) {
                    // While the prize or QR popup is showing, shakes are ignored so the user can
                    // deal with the popup first.
                    if (mPopupWindow1 != null && mPopupWindow1.isShowing()) {
                        return;
                    } else if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        return;
                    }
                    // During an automatic open (homeKai), shakes are ignored until SHAKE_END
                    // clears the flag.
                    if (!homeKai) {
                        zhixingkaimen();
                    }

                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    /**
     * Releases the SoundPool and its loaded sounds, and unregisters the sensor listener once more.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSensorManager.unregisterListener(mShakeListener);
        mSndPool.release();
    }


    /**
     * Starts the lottery with a save token from getZhongJiang (mTag 0). The community and city
     * come from the first stored community and are left out if none is stored. The reply arrives
     * as -200. Without a network, only a toast appears.
     */
    public void dianjichoujang(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            try {
                List<Community> calls = mDao.getCalls();
                if (calls.size() > 0) {
                    Community community = calls.get(0);
                    map.put("subd[community_id]", community.getCommunity_id());
                    map.put("subd[city_id]", community.getCity_id());
                }

            } catch (SQLException e) {
                e.printStackTrace();
            }
            map.put("subd[from_type]", "SH");
            map.put("save_token", save_token);
            Encrypt.setMap(map, "ml_api", "coupon", "lottery_start");
            map.toString();
            Futil.xutils(Command.TextUrl, map, mHandler, -200);
        } else {
            ToastUtil.show("无网络");
        }
    }


    /**
     * Asks the server for a door password for the picked device (mSn). The reply (-221) closes the
     * loading dialog that onMenuSelected shows after this call.
     */
    public void mimaKaiMen() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("device_sncode", mSn);
            Encrypt.setMap(map, "ml_api", "sde", "get_door_pwd");
            map.toString();
            Futil.xutils(Command.TextUrl, map, mHandler, -221);
         } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Asks the server to open the picked device remotely, sending its serial and opening password.
     * The reply (-222) closes the loading dialog and shows the server's text.
     */
    public void yuanchengKaiMen() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("device_sncode", mSn);
            map.put("smd_opwd", mSmd_opwd);
            Encrypt.setMap(map, "ml_api", "sde", "net_open_door");
            map.toString();
            Futil.xutils(Command.TextUrl, map, mHandler, -222);
        } else {
            ToastUtil.show("无网络");
        }
    }


    /**
     * Fetches a save token with a request built directly as xUtils body parameters. The module,
     * action and operation fields are set here, together with an access token and a save id from
     * Encrypt. State "1" passes the token on according to mTag. State "4" asks for a token again
     * with the same arguments.
     */
    public void getZhongJiang(String module_name, String op_type, String operation) {

        Map<String, String> temp = new HashMap<String, String>();
        temp.put("m", module_name);
        temp.put("f", op_type);
        temp.put("a", operation);
        temp.put("app_id", "YOUR_APP_ID");
        temp.put("app_secret", "YOUR_APP_SECRET");
        String access_token = Encrypt.getString(module_name, op_type, operation);
        temp.put("access_token", access_token);
        temp.put(Command.save_id, Encrypt.getSaveString());
        RequestParams requestParams = new RequestParams(Command.TextUrl);
        Set<Map.Entry<String, String>> entries = temp.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            requestParams.addBodyParameter(key, value);
        }
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String state = jsonObject.getString("state");
                    if (state.equals("1")) {
                        JSONObject returnData = jsonObject.getJSONObject("return_data");
                        String save_token = returnData.getString("save_token");
                        if (mTag == 0) {
                            dianjichoujang(save_token);
                        } else if (mTag == 1) {
                            dianjilingjang(save_token);
                        }
                    } else if (state.equals("4")) {
                        getZhongJiang("ml_api", "app_config", "get_save_token");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // No token: the claim's loading dialog is closed and the user told.
                mMyDialog.dismiss();
                ToastUtil.show("网络错误！");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Claims the prize with a save token (mTag 1) and the coupon id from the lottery reply. If
     * reading the first community's city fails for any reason, including an empty list, "0" is
     * sent instead. The reply arrives as -201.
     */
    public void dianjilingjang(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("subd[mobile_phone]", SharedPreUtils.getString("mobile_phone", context));
            map.put("subd[coupon_id]", mCoupon_id);
            try {
                map.put("subd[city_id]", CommunitDao.getInstance(context).getCalls().get(0).getCity_id());
            } catch (Exception e) {
                map.put("subd[city_id]", "0");
            }
            map.put("subd[from_type]", "SH");
            map.put("save_token", save_token);
            Encrypt.setMap(map, "ml_api", "coupon", "lottery_receive");
            Futil.xutils(Command.TextUrl, map, mHandler, -201);

        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Prize popup showing the amount. Cancel just closes it. The claim button closes it, shows the
     * loading dialog, and requests a token with mTag 1, so the token leads to the claim.
     */
    private void showRedHot(String jine) {
        View convertView = LayoutInflater.from(this).inflate(R.layout.redhot1, null);

        mPopupWindow = new PopupWindow(convertView,
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // 使其聚集 ,要Touch有效,这是必须的
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);

        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        backgroundAlpha(0.5f);
        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.setAnimationStyle(R.style.redhot);

        TextView juan = (TextView) convertView.findViewById(R.id.jine);
        juan.setText(jine);
        //取消领取
        ImageView cancel = (ImageView) convertView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        //立即领取
        Button btn_share = (Button) convertView.findViewById(R.id.share);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                getZhongJiang("ml_api", "app_config", "get_save_token");
                mMyDialog.show();
                mTag = 1;

            }
        });


        // Consumes outside touches only when the popup is not focusable. Since setFocusable(true)
        // was called above, this returns false, and outside taps go on to dismiss the popup.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE
                        && !mPopupWindow
                        .isFocusable()) {
                    return true;
                }
                return false;
            }
        });


        // 设置好参数之后再show

        mPopupWindow.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);

            }
        });
    }

    /**
     * Password popup. The password gets 3 dp of letter spacing. The expiry line is empty when the
     * server gives no expire_time, and otherwise asks the user to use the password before that
     * time.
     */
    private void showMiMaWindow(String mima, String expire_time) {
        View convertView = LayoutInflater.from(this).inflate(R.layout.mima, null);

        mPopupWindow2 = new PopupWindow(convertView,
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LetterSpacingTextView mimaText = (LetterSpacingTextView) convertView.findViewById(R.id.mima);
        mimaText.setSpacing(DensityUtil.dip2px(LLKActivity1.this, 3));
        mimaText.setText(mima);
        TextView snname = (TextView) convertView.findViewById(R.id.snname);
        if (TextUtils.isEmpty(expire_time)) {
            snname.setText("");
        } else {

            snname.setText("请在" + expire_time + "前使用");
        }
        // 使其聚集 ,要Touch有效,这是必须的
        mPopupWindow2.setTouchable(true);
        mPopupWindow2.setFocusable(true);

        mPopupWindow2.setBackgroundDrawable(new BitmapDrawable());

        backgroundAlpha(0.5f);
        mPopupWindow2.setAnimationStyle(R.style.mypopwindow_anim_style);

        mPopupWindow2.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无效
            }
        });


        // 设置好参数之后再show

        mPopupWindow2.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        mPopupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);

            }
        });
    }

    /**
     * QR popup for the owner code. The expiry line is filled only when qrc_invalid_time is
     * non-empty, and the code image is generated before the popup is shown.
     */
    private void showPopupWindow(String qr_code, String qrc_invalid_time) {
        View convertView = LayoutInflater.from(this).inflate(R.layout.erweimaitem, null);

        mPopupWindow1 = new PopupWindow(convertView,
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ImageView iv = (ImageView) convertView.findViewById(R.id.img_erweima);
        TextView time = (TextView) convertView.findViewById(io.rong.imkit.R.id.time);
        if (!TextUtils.isEmpty(qrc_invalid_time)) {
            time.setText("请在" + qrc_invalid_time + "前使用");
        }

        shengcheng(iv, qr_code);

        // 使其聚集 ,要Touch有效,这是必须的
        mPopupWindow1.setTouchable(true);
        mPopupWindow1.setFocusable(true);

        mPopupWindow1.setBackgroundDrawable(new BitmapDrawable());

        backgroundAlpha(0.5f);
        mPopupWindow1.setAnimationStyle(R.style.mypopwindow_anim_style);

        mPopupWindow1.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无效
            }
        });


        // 设置好参数之后再show

        mPopupWindow1.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        mPopupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);

            }
        });
    }

    /**
     * Encodes the trimmed text as a QR bitmap with the app logo in it, using size argument 200. If
     * encoding returns null, the image view keeps whatever it showed before.
     */
    private void shengcheng(ImageView qrView, String qrText) {
        Bitmap logoBitmap = BitmapFactory.decodeResource(
                getResources(), R.drawable.logo);
        Bitmap qrCodeBitmap = EncodingHandler.enCodeStringWithLogo(qrText
                .trim(), this, logoBitmap, 200);
        if (qrCodeBitmap != null) {
            qrView.setImageBitmap(qrCodeBitmap);
        }

    }

    public void backgroundAlpha(float bgAlpha) {
    }

    /**
     * Requests the owner QR code. The city comes from the first community of queryAll and the
     * community id from the first of getCalls. A database error leaves both out of the request.
     * The reply arrives as -223.
     */
    public void getErWeiMa() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "sde", "get_owner_qrc");
            map.put("user_id", SharedPreUtils.getString("member_id", LLKActivity1.this));
            map.put("session_key", SharedPreUtils.getString("session_key", LLKActivity1.this));
            try {
                List<Community> communitys = mDao.queryAll();
                map.put("city_id", communitys.get(0).getCity_id());
                List<Community> calls = mDao.getCalls();
                map.put("community_id", calls.get(0).getCommunity_id());
            } catch (SQLException e) {
                e.printStackTrace();
            }

            map.toString();
            Futil.xutils(Command.TextUrl, map, mHandler, -223);
        }
    }

    /**
     * Requests up to 50 keys per page for the current community, city and room. Online, the reply
     * arrives as -167.
     */
    public void getData() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "sde", "get_my_sdkeys");
            map.put("user_id", SharedPreUtils.getString("member_id", LLKActivity1.this));
            map.put("session_key", SharedPreUtils.getString("session_key", LLKActivity1.this));
            try {
                List<Community> communitys = mDao.queryAll();
                map.put("city_id", communitys.get(0).getCity_id());
                List<Community> calls = mDao.getCalls();
                map.put("community_id", calls.get(0).getCommunity_id());
                map.put("room_id", communitys.get(0).getRoom_id());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            map.put("per_pager_nums", "50");
            map.toString();
            Futil.xutils(Command.TextUrl, map, mHandler, -167);
        } else {
            // Offline, the last cached key-list reply for this community is replayed as a -167
            // message, so the keys still load. If no cache can be parsed, no message is sent and
            // the key list stays as it is.
            mTiTle.setText("未连接网络");
            if (!TextUtils.isEmpty(mCommunity_id)) {
                JSONObject jsonObject = null;
                String saveString = SharedPreUtils.getString(mCommunity_id, context);
                Message message = mHandler.obtainMessage(-167);
                try {
                    jsonObject = new JSONObject(saveString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    message.obj = jsonObject;
                    mHandler.sendMessage(message);
                }
            } else {
                ToastUtil.show("请检查网络设置!");
            }
        }
    }

    /**
     * Logging takes two requests: a save token (reply -10000), then submitOpenLog submits the log.
     * Offline, no log is sent.
     */
    private void chuanrizhi() {
        if (Futil.isNetworkConnected()) {
            // Step one of logging: a save id from Encrypt is exchanged for a save token, which
            // arrives at the handler as -10000.
            String save_id = Encrypt.getSaveString();
            Encrypt.GetSaveToken(save_id, mHandler, -10000);
        }
    }

    /**
     * Linear search returning the first key whose sdkKey equals the given one, or null if none
     * matches. Example: with keys [A, B, A] and sdkKey "A", the first A is returned, and its door
     * and key ids go into the open log.
     */
    private YaoShi chaxunshebei(String sdkKey) {
        YaoShi dataBean = null;
        for (int i = 0; i < mYaoShis.size(); i++) {
            YaoShi candidate = mYaoShis.get(i);
            if (candidate.getSdkKey().equals(sdkKey)) {
                dataBean = candidate;
                break;
            }

        }
        return dataBean;
    }
}
