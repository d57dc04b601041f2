/*
 * Runs the incoming door call screen: it shows over the lock screen, rings, and lets the user
 * answer, refuse, hang up, mute, switch the speaker and send an open-door message. A call arrives
 * as an Intent carrying room_id, name and targetId, read in onCreate or onNewIntent. receive()
 * wakes the device, rings and sends RECEIVE to the caller. Answering sends ANSWER and joins the
 * RTC room, after which this Activity listens to room events, subscribes to remote streams,
 * publishes audio and shows remote video in one shared view. A non-null mRongRTCRoom marks a
 * joined call; most endings set mEndText and go through onBack, which rejects or leaves the room
 * depending on it.
 */
package com.sellenex.yunchart.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.rongcloud.rtc.RTCErrorCode;
import cn.rongcloud.rtc.RongRTCEngine;
import cn.rongcloud.rtc.callback.JoinRoomUICallBack;
import cn.rongcloud.rtc.callback.RongRTCResultUICallBack;
import cn.rongcloud.rtc.engine.view.RongRTCVideoView;
import cn.rongcloud.rtc.events.ILocalAudioPCMBufferListener;
import cn.rongcloud.rtc.events.IRemoteAudioPCMBufferListener;
import cn.rongcloud.rtc.events.RTCAudioFrame;
import cn.rongcloud.rtc.events.RongRTCEventsListener;
import cn.rongcloud.rtc.room.RongRTCRoom;
import cn.rongcloud.rtc.stream.MediaType;
import cn.rongcloud.rtc.stream.ResourceState;
import cn.rongcloud.rtc.stream.local.RongRTCCapture;
import cn.rongcloud.rtc.stream.remote.RongRTCAVInputStream;
import cn.rongcloud.rtc.user.RongRTCLocalUser;
import cn.rongcloud.rtc.user.RongRTCRemoteUser;
import cn.rongcloud.rtc.utils.FinLog;

import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.message.CallDoorMessage;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.yijiamen.R;
import com.sellenex.yunchart.modle.CallDoorBean;
import com.sellenex.yunchart.utils.CallDoorUtils;
import com.jalrito.net.download.DownFileDao;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 检测权限
 * 监听房间事件
 */
public class DoorCallActivity extends Activity implements RongRTCEventsListener,
        View.OnClickListener {
    /**
     * Used only as the tag for log lines.
     */
    private static final String TAG = "MainActivity";
    private FrameLayout localContainer;

    private RongRTCVideoView local;

    private RongRTCLocalUser mLocalUser;
    private RongRTCRoom mRongRTCRoom;
    private View mCallInLL;
    private View mCallOutLL;
    private ImageView mMic;
    private ImageView mSpeaker;
    private TextView mWeiZhi;
    private TextView mState;

    /**
     * Room id from the launch intent with every "/" removed; it is also the id passed to quitRoom
     * in onDestroy.
     */
    private String mRoomId = "";

    private boolean mMicMuted = false;
    /**
     * Starts true, so the speaker is switched on when joinRoom's success callback applies this
     * value.
     */
    private boolean mOpenSpeaker = true;

    private AlertDialog mAlertDialog;
    /**
     * Used both for the first microphone request and for the repeat request from the rationale
     * dialog; onRequestPermissionsResult does not compare it.
     */
    private static final int REQUESTCODE = 100;
    /**
     * Created with the Activity on the main thread and handed to Futil.xutils as the target for
     * the reply of the remote open request, under code -222.
     */
    private Handler mHandler = new Handler();


    /**
     * Chat account of the caller. RECEIVE, ANSWER and REJECT are all addressed to it, and an empty
     * value closes the screen at once.
     */
    private String mTargetId;
    /**
     * Caller display name, shown in mWeiZhi only when it is not empty.
     */
    private String mName;
    /**
     * Toasted when a reject has been sent or the room is left. Refusing from the ringing screen
     * does not set it, so that path shows this initial value unless another path changed it first.
     */
    private String mEndText = "拒接来电";
    private DialogPermission dialogPermission;
    /** Held from the first call until onDestroy, which gives the lock screen back. */
    private KeyguardManager.KeyguardLock mKeyguardLock;

    /**
     * 接听
     *
     * @param context
     * @param room_id
     * @param name
     */
    public synchronized static void intentToDoorCallActivity(Context context, String room_id, String name, String targetId) {
        // NEW_TASK is added because the given Context may not be an Activity, and Android requires
        // that flag when starting an Activity from such a context.
        Intent intent = new Intent(context, DoorCallActivity.class);
        intent.putExtra("room_id", room_id);
        intent.putExtra("name", name);
        intent.putExtra("targetId", targetId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * Asks the server to open a door: the stored member id and session key, the device serial and
     * password go into a form map, Encrypt.setMap is given the map with the "net_open_door" call
     * names, and Futil.xutils posts it with mHandler as the reply target. Without a network
     * connection only a toast is shown.
     */
    public void yuanchengKaiMen(String device_sncode, String smd_opwd) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_id", SharedPreUtils.getString("member_id", "", DownFileDao.mContext));
            params.put("session_key", SharedPreUtils.getString("session_key", "", DownFileDao.mContext));
            params.put("device_sncode", device_sncode);
            params.put("smd_opwd", smd_opwd);
            Encrypt.setMap(params, "ml_api", "sde", "net_open_door");
            params.toString();
            Futil.xutils(Command.TextUrl, params, mHandler, -222);
        } else {
            ToastUtil.show("无网络");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // A further call delivered to the running screen is read the same way as in onCreate, and
        // a missing room or target closes the screen.
        mRoomId = intent.getStringExtra("room_id").replace("/", "");
        mTargetId = intent.getStringExtra("targetId");
        mName = intent.getStringExtra("name");

        if (TextUtils.isEmpty(mRoomId) || TextUtils.isEmpty(mTargetId)) {
            finish();
            return;
        }

        // The caller name replaces the previous one only when the new intent carries a non-empty
        // name.
        if (mWeiZhi != null && !TextUtils.isEmpty(mName)) {
            mWeiZhi.setText(mName);
        }

        // A call already joined gives way: its room is left and the answer buttons come back.
        if (mRongRTCRoom != null) {
            mEndText = "挂断成功";
            removeListener();
            quit();
            mRongRTCRoom = null;
            inRoomFail();
        }

        // The check above already closed the screen for an empty room id, so this rings and sends
        // RECEIVE for the new call, with the answer buttons restored by inRoomFail.
        if (!TextUtils.isEmpty(mRoomId)) {

            receive();
        } else {

            onBack();
        }
        super.onNewIntent(intent);
    }

    /**
     * A sticky subscriber, so a CallDoorBean posted before this screen registered is delivered as
     * soon as onCreate registers. Only a close value of "HANGUP" acts; any other value is ignored.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onCallChage(CallDoorBean data) {

        if (data != null) {
            if (data.getClose().equals("HANGUP")) {
                Log.d("hujiao", "onReceived:EVENbus挂断");
                // Clearing the sticky events keeps the next call screen from receiving this hangup
                // again when it registers.
                EventBus.getDefault().removeAllStickyEvents();//消息处理完毕,移除sticky消息
                // mEndText has to be set before quit(), because quit's callbacks show it in a toast.
                // If no room was joined, quit() does nothing and no reject is sent.
                mEndText = "访客已挂断";
                quit();
                stopRing();
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window flags and the feature request come before setContentView; Android throws if
        // requestWindowFeature is called after content is set.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);//保留状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);//Activity去除logo和头
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//页面保持常亮
        // Together with wakeUpAndUnlock in receive(), this lets the ringing screen appear and
        // light up while the device is locked.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);//锁屏时显示并点亮屏幕
        setContentView(R.layout.main_activity_layout);
        initView();
        // Both PCM listeners return an empty array for every frame; onDestroy sets them back to
        // null.
        RongRTCCapture.getInstance().setRemoteAudioPCMBufferListener(new IRemoteAudioPCMBufferListener() {
            @Override
            public byte[] onRemoteBuffer(RTCAudioFrame rtcAudioFrame) {
                return new byte[0];
            }
        });
        RongRTCCapture.getInstance().setLocalAudioPCMBufferListener(new ILocalAudioPCMBufferListener() {
            @Override
            public byte[] onLocalBuffer(RTCAudioFrame rtcAudioFrame) {
                return new byte[0];
            }
        });
        // "/" characters are stripped from the room id, so "a/b" becomes "ab", before it is used
        // to join or leave the room.
        mRoomId = getIntent().getStringExtra("room_id").replace("/", "");
        mTargetId = getIntent().getStringExtra("targetId");
        mName = getIntent().getStringExtra("name");

        if (TextUtils.isEmpty(mRoomId) || TextUtils.isEmpty(mTargetId)) {
            finish();
            return;
        }

        if (!TextUtils.isEmpty(mName)) {
            mWeiZhi.setText(mName);
        }

        // Registering here delivers any pending sticky CallDoorBean at once, so a hangup posted
        // before the screen opened is handled during onCreate.
        EventBus.getDefault().register(this);

        if (!TextUtils.isEmpty(mRoomId)) {

            receive();
        } else {

            onBack();
        }
        // The microphone is requested while the call still rings; the answer button checks again
        // and does nothing until it is granted.
        checkSelfPermission();
    }

    /**
     * Returns true before Android M, where permissions are granted at install, or when
     * RECORD_AUDIO is already held. Otherwise it starts the system request and returns false, so
     * the caller must not go on; the user taps answer again after granting.
     */
    private boolean checkSelfPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUESTCODE);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each denied entry gets its own dialog, and mAlertDialog keeps only the last one. A
        // permission name containing "CAMERA" picks the camera label; any other, here
        // RECORD_AUDIO, picks the microphone label.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                final String permission = permissions[i];
                boolean shouldRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                String name = permission.contains("CAMERA") ? "相机" : "麦克风";

                // A true rationale means the user denied but may still be asked, so OK repeats the
                // request. False means the system will not show the prompt again, so OK opens this
                // app's settings page instead.
                if (shouldRationale) {
                    mAlertDialog = new AlertDialog.Builder(this)
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(DoorCallActivity.this, new String[]{permission}, REQUESTCODE);
                                }
                            }).setTitle("温馨提示").setMessage("请授予" + name + "权限,用于音视频通话").create();

                    mAlertDialog.show();

                } else {
                    mAlertDialog = new AlertDialog.Builder(this)
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // From API 9 the standard application details action with a
                                    // package URI is used; below that the settings activity is
                                    // targeted by class name with the package as an extra.
                                    if (Build.VERSION.SDK_INT >= 9) {
                                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    } else if (Build.VERSION.SDK_INT <= 8) {
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                        intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                                    }
                                    startActivity(intent);
                                }
                            }).setTitle("温馨提示").setMessage("请授予" + name + "权限,用于音视频通话").create();

                    mAlertDialog.show();

                }
            }

        }
    }

    /**
     * 停止响铃
     */
    public void stopRing() {
        // Called on several paths per call, for example answering calls it in joinRoom and again
        // in onClick, and once more in onDestroy.
        CallDoorUtils.getInstance().stopRing();
    }

    /**
     * The keyguard lock is created on the first call and reused afterwards, so onDestroy can
     * re-enable the one that was disabled.
     */
    public void wakeUpAndUnlock(Context context) {

        //屏锁管理器
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (mKeyguardLock == null) {
            mKeyguardLock = km.newKeyguardLock("unLock");
        }
        //解锁
        mKeyguardLock.disableKeyguard();
        //获取电源管理器对象
        PowerManager pm = (PowerManager) context.getSystemService(POWER_SERVICE);
        // If the screen is off, a wake lock with ACQUIRE_CAUSES_WAKEUP turns it on and is released
        // straight away. FLAG_KEEP_SCREEN_ON from onCreate then keeps it lit while this window
        // shows.
        boolean screenOn = pm.isScreenOn();
        if (!screenOn) {
            //获取PowerManager.WakeLock对象,后面的参数是Log中的tag
            @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                    PowerManager.SCREEN_DIM_WAKE_LOCK
                    , "bright"); //点亮屏幕
            wl.acquire();
            wl.release();//释放
        }
    }

    private void receive() {
        // Stopping first means a ring already playing from an earlier call is ended before a new
        // ring starts.
        wakeUpAndUnlock(this);
        stopRing();
        CallDoorUtils.getInstance().onIncomingCallRinging(this);
        // Tells the caller that the call reached this device, sent from the stored chat account
        // with the stored nickname. Every callback is empty, so a failed send leaves no trace on
        // screen.
        CallDoorUtils.callAnyOne("RECEIVE"
                , SharedPreUtils.getString("chat_account", this)
                , mTargetId
                , SharedPreUtils.getString("nick_name", this), "", "", new IRongCallback.ISendMediaMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {

                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                    }

                    @Override
                    public void onProgress(Message message, int i) {

                    }

                    @Override
                    public void onCanceled(Message message) {

                    }
                });
    }

    private void initView() {
        // A single video view is created here and reused for every remote video stream; it is
        // placed into localContainer only by addRemoteUsersView.
        local = RongRTCEngine.getInstance().createVideoView(this);
        localContainer = (FrameLayout) findViewById(R.id.local_container);

        // The name TextView is looked up with an id from io.rong.callkit's R class rather than
        // this app's R.
        mWeiZhi = (TextView) findViewById(io.rong.callkit.R.id.name);
        mState = (TextView) findViewById(R.id.tv_call_state);
        mCallInLL = findViewById(R.id.ll_voice_control);
        mCallOutLL = findViewById(R.id.ll_coming_call);
        mSpeaker = (ImageView) findViewById(R.id.speaker);
        mMic = (ImageView) findViewById(R.id.mic);
        // The screen starts with the incoming-call row visible and the in-call controls hidden.
        inRoomFail();
        findViewById(R.id.btn_answer_call).setOnClickListener(this);
        findViewById(R.id.btn_refuse_call).setOnClickListener(this);
        findViewById(R.id.btn_hangup_call).setOnClickListener(this);
        findViewById(R.id.iv_handsfree).setOnClickListener(this);
        findViewById(R.id.ll_mute).setOnClickListener(this);
        findViewById(R.id.kaimen).setOnClickListener(this);
    }

    private void inRoomSuss() {
        // Switches from the answer and refuse row (mCallOutLL) to the in-call controls
        // (mCallInLL).
        mCallInLL.setVisibility(View.VISIBLE);
        mCallOutLL.setVisibility(View.GONE);
    }

    private void inRoomFail() {
        // The reverse of inRoomSuss; also used when joining fails and when a new call replaces a
        // joined one.
        mCallInLL.setVisibility(View.GONE);
        mCallOutLL.setVisibility(View.VISIBLE);
    }

    /**
     * 加入房间
     */
    private void joinRoom() {
        // Joining starts only after the ring stops, so a failed join leaves the buttons without a
        // ring.
        stopRing();
        RongRTCEngine.getInstance().joinRoom(mRoomId, new JoinRoomUICallBack() {
            @Override
            protected void onUiSuccess(RongRTCRoom rongRTCRoom) {
                // The room and local user are stored before the helpers run, because each helper
                // checks mRongRTCRoom or mLocalUser and does nothing while it is null.
                // addRemoteUsersView runs last and ends the call when nobody else is in the room.
                inRoomSuss();

                mRongRTCRoom = rongRTCRoom;
                mLocalUser = mRongRTCRoom.getLocalUser();

                //输出到外置扬声器
                setEnableSpeakerphone(mOpenSpeaker);
                //监听房间内事件
                setEventListener();
                //订阅流
                subscribeAll();
                //发布本地流
                publishDefaultStream();
                addRemoteUsersView();
            }

            @Override
            protected void onUiFailed(RTCErrorCode rtcErrorCode) {

                // On failure the answer row comes back and mRongRTCRoom stays null, so a later
                // onBack sends a reject instead of leaving a room.
                inRoomFail();

            }
        });
    }

    private void setEnableSpeakerphone(boolean enable) {
        // Communication mode is set each time the speaker changes; onDestroy puts the audio mode
        // back to MODE_NORMAL. The log text is the same whether enable is true or false.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            FinLog.v("RongRTCCapture", "setSpeakerphoneOn :16842766");
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(enable);
        }
    }

    private void setEventListener() {
        // Registration is what routes onUserLeft, onLeaveRoom, onReceiveMessage and the other
        // event callbacks below to this Activity.
        if (mRongRTCRoom != null) {
            mRongRTCRoom.registerEventsListener(this);
        }
    }

    private void removeListener() {
        // Like setEventListener, a no-op until a room was joined.
        if (mRongRTCRoom != null) {
            mRongRTCRoom.unRegisterEventsListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown undoes what setup changed: audio mode, ring, keyguard, PCM listeners, room
        // listener, room membership and EventBus registration.
        super.onDestroy();
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        stopRing();
        if (mKeyguardLock != null) {
            mKeyguardLock.reenableKeyguard();
        }
        // The capture singleton would otherwise keep this Activity through its listeners.
        RongRTCCapture.getInstance().setRemoteAudioPCMBufferListener(null);
        RongRTCCapture.getInstance().setLocalAudioPCMBufferListener(null);
        removeListener();
        // Leaves by mRoomId even when no room was joined or the room was already left; both
        // results are ignored.
        RongRTCEngine.getInstance().quitRoom(mRoomId, new RongRTCResultUICallBack() {
            @Override
            public void onUiSuccess() {
            }

            @Override
            public void onUiFailed(RTCErrorCode rtcErrorCode) {

            }
        });
        EventBus.getDefault().unregister(this);

    }

    /**
     * 添加远端图像
     */
    private void addRemoteUsersView() {
        // For every video stream of every remote user the container is cleared and the one shared
        // view is bound, so with two video streams the last one in iteration order is the one
        // shown.
        if (mRongRTCRoom != null) {
            final Collection<RongRTCRemoteUser> remoteUsers = mRongRTCRoom.getRemoteUsers().values();//筛选出房间内所有用户
            if (remoteUsers != null && remoteUsers.size() > 0) {
                for (RongRTCRemoteUser remoteUser : remoteUsers) {
                    List<RongRTCAVInputStream> remoteUserStreams = remoteUser.getRemoteAVStreams();
                    for (RongRTCAVInputStream stream : remoteUserStreams) {//将远端流添加到页面
                        if (stream.getMediaType() == MediaType.VIDEO) {
                            localContainer.removeAllViews();
                            localContainer.addView(local);
                            stream.setRongRTCVideoView(local);
                        }
                    }
                }
            } else {
                // An empty room after joining means the caller has gone, so the call ends through
                // onBack, which leaves the room.
                mEndText = "访客已挂断";
                onBack();
            }
        }
    }

    private void subscribeAll() {
        // Subscribes all streams of the users present at join time; users who publish later are
        // handled in onRemoteUserPublishResource. Results are only logged.
        if (mRongRTCRoom != null) {

            final Collection<RongRTCRemoteUser> remoteUsers = mRongRTCRoom.getRemoteUsers().values();//筛选出房间内所有用户
            for (RongRTCRemoteUser remoteUser : remoteUsers) {
                Log.d(TAG, "subscribeAll: id=" + remoteUser.getUserId());
                remoteUser.subscribeAvStream(remoteUser.getRemoteAVStreams(), new RongRTCResultUICallBack() {
                    @Override
                    public void onUiSuccess() {
                        Log.d(TAG, "onUiSuccess: 订阅远端门禁成功");
                    }

                    @Override
                    public void onUiFailed(RTCErrorCode rtcErrorCode) {
                        Log.d(TAG, "onUiSuccess: 订阅远端门禁失败");
                    }
                });
            }


        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 发布本地流
     */
    private void publishDefaultStream() {
        // The default video stream is disabled before publishing, so only microphone audio is sent
        // to the other side.
        if (mLocalUser != null) {
            mLocalUser.getDefaultVideoStream().setResourceState(ResourceState.DISABLED);
            mLocalUser.publishDefaultAVStream(new RongRTCResultUICallBack() {
                @Override
                public void onUiSuccess() {
                    Toast.makeText(DoorCallActivity.this, "发布资源成功", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onUiFailed(RTCErrorCode rtcErrorCode) {
                    Toast.makeText(DoorCallActivity.this, "发布资源失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 获取新的视频显示view
     */
    private RongRTCVideoView getNewVideoView() {
        // Creates a new view on each call, unlike the single view kept in local.
        Log.i(TAG, "getNewVideoView()");
        return RongRTCEngine.getInstance().createVideoView(this);
    }

    @Override
    public void onRemoteUserPublishResource(RongRTCRemoteUser remoteUser, List<RongRTCAVInputStream> streams) {
        // Walks all streams the user now has, not only the new list passed in, and binds each
        // video stream to the shared view before subscribing to all of them.
        List<RongRTCAVInputStream> remoteUserStreams = remoteUser.getRemoteAVStreams();
        for (RongRTCAVInputStream stream : remoteUserStreams) {
            Log.d("jihuo", "onRemoteUserPublishResource: id=" + remoteUser.getUserId());
            if (stream.getMediaType() == MediaType.VIDEO) {
                stream.setRongRTCVideoView(local);
            }
        }
        Log.d(TAG, "subscribeAll: id=" + remoteUser.getUserId());
        remoteUser.subscribeAvStream(remoteUser.getRemoteAVStreams(), new RongRTCResultUICallBack() {
            @Override
            public void onUiSuccess() {
                Toast.makeText(DoorCallActivity.this, "订阅成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onUiFailed(RTCErrorCode rtcErrorCode) {
                Toast.makeText(DoorCallActivity.this, "订阅失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRemoteUserUnPublishResource(RongRTCRemoteUser remoteUser, List<RongRTCAVInputStream> streams) {

    }


    @Override
    public void onUserJoined(RongRTCRemoteUser remoteUser) {

    }

    @Override
    public void onUserLeft(RongRTCRemoteUser remoteUser) {

        // The guard skips the work while the screen is already finishing, so a call that onBack
        // already ended is not ended twice.
        if (isFinishing()) {
            return;
        }
        // Only a leaving user with a video stream ends the call; a user without video streams
        // leaving changes nothing.
        List<RongRTCAVInputStream> remoteUserStreams = remoteUser.getRemoteAVStreams();
        for (int i = 0; i < remoteUserStreams.size(); i++) {
            boolean isVideo = remoteUserStreams.get(i).getMediaType() == MediaType.VIDEO;
            if (isVideo) {
                mEndText = "访客网络故障已挂断";
                onBack();
                break;
            }
        }
    }

    @Override
    public void onUserOffline(RongRTCRemoteUser remoteUser) {
        // Handled the same way as onUserLeft: ends the call only when the user going offline had a
        // video stream.
        if (isFinishing()) {
            return;
        }
        List<RongRTCAVInputStream> remoteUserStreams = remoteUser.getRemoteAVStreams();
        for (int i = 0; i < remoteUserStreams.size(); i++) {
            boolean isVideo = remoteUserStreams.get(i).getMediaType() == MediaType.VIDEO;
            if (isVideo) {
                mEndText = "访客网络故障已挂断";
                onBack();
                break;
            }
        }
    }

    @Override
    public void onLeaveRoom() {
        // Reports that this client left the room; while finishing it is ignored, otherwise the
        // call ends with the network-lost text.
        if (isFinishing()) {
            return;
        }
        mEndText = "网络断开";
        onBack();
    }

    @Override
    public void onVideoTrackAdd(String userId, String tag) {

    }

    @Override
    public void onFirstFrameDraw(String tag, String mediaType) {

    }

    @Override
    public void onRemoteUserVideoStreamEnabled(RongRTCRemoteUser remoteUser, RongRTCAVInputStream avInputStream, boolean isDisabled) {

    }

    @Override
    public void onRemoteUserAudioStreamMute(RongRTCRemoteUser remoteUser, RongRTCAVInputStream avInputStream, boolean isMute) {

    }


    @Override
    public void onReceiveMessage(Message message) {
        // The guard keeps a message that arrives after teardown from touching the views.
        if (isDestroyed()) {
            return;
        }
        MessageContent msg = message.getContent();
        if (msg instanceof CallDoorMessage) {
            final CallDoorMessage callDoorMessage = (CallDoorMessage) msg;
            // Only a CallDoorMessage in state "OPEN" updates the status line, with the sender name
            // placed before the fixed text.
            if (callDoorMessage.getState().equals("OPEN")) {

                String name = callDoorMessage.getName();
                mState.setText(name + "已授权开门");
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //开门
            case R.id.kaimen:
                // Opening the door is possible only after the room is joined, since opendoor sends
                // through mRongRTCRoom.
                if (mRongRTCRoom != null && !TextUtils.isEmpty(mRoomId)) {

                    opendoor();
                }
                break;
            //接听
            case R.id.btn_answer_call:
                // ANSWER is sent before joining and neither waits for the other; without the
                // microphone permission nothing happens and the phone keeps ringing.
                if (checkSelfPermission()) {
                    answer();
                    joinRoom();
                    stopRing();
                }
                break;
            //拒接
            case R.id.btn_refuse_call:
                // Refusing keeps the current mEndText; with no room joined onBack sends REJECT,
                // after a join it leaves the room.
                onBack();
                break;
            //挂断
            case R.id.btn_hangup_call:

                // Hanging up sets its text first because onBack's async callbacks read mEndText
                // later.
                mEndText = "挂断成功";
                onBack();

                break;
            case R.id.ll_mute:
                // mMicMuted true means the microphone is muted. It starts false, so the call begins
                // unmuted.
                mMicMuted = !mMicMuted;
                RongRTCCapture.getInstance().muteMicrophone(mMicMuted);
                if (!mMicMuted) {

                    mMic.setImageResource(R.drawable.em_icon_mute_normal);
                } else {

                    mMic.setImageResource(R.drawable.em_icon_mute_on);
                }
                break;
            case R.id.iv_handsfree:
                //开启免提
                mOpenSpeaker = !mOpenSpeaker;
                setEnableSpeakerphone(mOpenSpeaker);
                if (mOpenSpeaker) {
                    mSpeaker.setImageResource(R.drawable.em_icon_speaker_on);
                } else {
                    mSpeaker.setImageResource(R.drawable.em_icon_speaker_normal);
                }
                break;
        }
    }

    private void opendoor() {
        // Sends an "OPEN" CallDoorMessage with the user's stored nickname into the joined room;
        // onClick has already checked that mRongRTCRoom is not null. Every send callback is empty.
        CallDoorMessage message = CallDoorMessage.obtain("OPEN", SharedPreUtils.getString("nick_name", this), "OPEN");
        mRongRTCRoom.sendMessage(mRoomId, message, new IRongCallback.ISendMediaMessageCallback() {

            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }

            @Override
            public void onProgress(Message message, int i) {

            }

            @Override
            public void onCanceled(Message message) {

            }
        });
    }

    private void reject() {
        // Tells the caller the call was refused, with a fixed text and the stored nickname.
        // mEndText is read when the send succeeds, so the value set before onBack is the one
        // shown.
        CallDoorUtils.callAnyOne("REJECT", "拒绝开门"
                , mTargetId
                , SharedPreUtils.getString("nick_name", this), "", "", new IRongCallback.ISendMediaMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    // The mEndText toast appears only if the reject is actually sent.
                    @Override
                    public void onSuccess(Message message) {
                        Toast.makeText(DoorCallActivity.this, mEndText, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                    }

                    @Override
                    public void onProgress(Message message, int i) {

                    }

                    @Override
                    public void onCanceled(Message message) {

                    }
                });
    }

    private void answer() {
        // Sent to the caller before joinRoom runs; its result is not awaited and every callback is
        // empty.
        CallDoorUtils.callAnyOne("ANSWER", "等待接听"
                , mTargetId
                , SharedPreUtils.getString("nick_name", this), "", "", new IRongCallback.ISendMediaMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {

                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                    }

                    @Override
                    public void onProgress(Message message, int i) {

                    }

                    @Override
                    public void onCanceled(Message message) {

                    }
                });
    }

    /**
     * If no room was joined, the caller is told the call was rejected. Otherwise the room is left.
     * Either way the ring stops and the screen closes. Callers must set mEndText first, because both
     * paths read it later in async callbacks.
     */
    public void onBack() {
        // Ending the call also stops the ring and closes the screen, whichever branch runs.
        Log.d("hujiao", "onBack: 执行了");
        if (mRongRTCRoom == null) {

            reject();
        } else {

            quit();

        }
        stopRing();
        finish();
    }

    private void quit() {
        // Leaves by the joined room's own id and does nothing when no room was joined.
        // mRongRTCRoom is not cleared here, so onNewIntent sets it to null itself.
        if (mRongRTCRoom != null) {
            RongRTCEngine.getInstance().quitRoom(mRongRTCRoom.getRoomId(), new RongRTCResultUICallBack() {
                @Override
                public void onUiSuccess() {
                    // The same mEndText is shown whether leaving succeeds or fails.
                    Toast.makeText(DoorCallActivity.this, mEndText, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onUiFailed(RTCErrorCode rtcErrorCode) {

                    // onDestroy later calls quitRoom again with mRoomId, so leaving is attempted a
                    // second time whatever this result is.
                    Toast.makeText(DoorCallActivity.this, mEndText, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // The back key is swallowed, so it cannot close the screen without the reject or room exit
        // that onBack sends.
        return;
    }

}
