/*
 * Shows one feedback record loaded from the server and lets the user view its images, play its
 * voice clip, open its video and go on to rate it. onCreate builds the views, wires the clicks and
 * creates the Handler, then initData sends the get_feedback_info request tagged -237. The reply
 * comes back to the Handler, which passes a state "1" reply to formatView to fill the screen. One
 * MediaPlayer is shared by the voice button, the completion listener, onPause and onDestroy, and
 * it is reset after playback so a later tap can set its data source again. The "评价" button opens
 * ComplaintPJActivity with request 100; a success there makes this screen return its "pos" extra
 * and close.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.ImageDetail.ImagePagerActivity;
import com.sellenex.adapter.ComplaintHistoryAdapter;
import com.sellenex.adapter.ImageThreeAdapter1;
import com.sellenex.bean.bean.Feedback;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.LoadPicture;
import com.sellenex.view.MyDialog;
import com.sellenex.wuye.bean.FeedbackHistoryBean;
import com.sellenex.yijiamen.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplaintActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mHeader;
    private TextView mName;
    private TextView mAddress;
    private TextView mTiTle;
    private TextView mTvRight;
    private TextView mContent;
    private RecyclerView mImgList;
    private RecyclerView mImgList1;
    private View mVoice;
    private View mVideo;
    private String mFeedback_id;
    /**
     * URL of the first voice entry, set by formatView; while it is null or empty, a voice tap
     * loads nothing into the player.
     */
    private String mVoiceString;
    private String mVideoString;
    private Context mContext;
    /**
     * Row position read from the "pos" extra (-1 if absent) and returned unchanged to the caller
     * once a rating succeeds.
     */
    private int mPos;
    private TextView mVoice_time;
    private ImageView mAmin;
    private ImageView mVideoImg;
    /**
     * Wave animation taken from mAmin's background in initView, which must run before the
     * completion listener, onPause or a voice tap use it.
     */
    private AnimationDrawable mDrawable;
    private RecyclerView mHistory;
    /**
     * Backing list shared with mAdapter; formatView appends to it and then notifies the adapter.
     */
    private List<FeedbackHistoryBean> mFeedbackHistoryBeen;
    private ComplaintHistoryAdapter mAdapter;
    private TextView mHuiFu;
    private Handler mHandler;
    private AlertDialog mAlertDialog;
    private MediaPlayer mediaPlayer;
    private MyDialog mMyDialog;
    /**
     * Formats the reply time in the device's default time zone.
     */
    private SimpleDateFormat mSdf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        mContext = this;
        mSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A single player is reused for every voice tap instead of being created per playback.
        mediaPlayer = new MediaPlayer();
        // When a clip ends, the wave stops and reset() returns the player to idle, so the next tap
        // can call setDataSource again.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mDrawable.isRunning()) {
                    mDrawable.stop();
                }
                mediaPlayer.reset();
            }
        });
        // initView must come first: setListener uses mVoice and mVideo, and initData writes into
        // mTiTle.
        initView();
        setListener();
        // The Handler has to exist before initData runs, because initData hands it to Futil.xutils
        // to receive the reply.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // -237 is the tag initData gives its request; any other tag falls through and
                // returns false.
                if (msg.what == -237) {
                    mMyDialog.dismiss();
                    JSONObject reply = (JSONObject) msg.obj;
                    String state = reply.optString("state");
                    // A reply without "state" only shows a toast; states other than "1" and "0"
                    // are ignored.
                    if (TextUtils.isEmpty(state)) {
                        ToastUtil.show("数据错误");
                        return false;
                    }
                    if (state.equals("1")) {
                        // The value formatView returns becomes the callback's result.
                        return formatView(reply);
                    } else if (state.equals("0")) {
                        ToastUtil.show(reply.optString("return_data"));
                    }
                }
                return false;
            }
        });
        initData();
        mMyDialog = DialogUtils.GetDialog(ComplaintActivity.this);
        // Offline initData sends nothing, so no reply would close the dialog.
        if (Futil.isNetworkConnected()) {
            mMyDialog.show();
        }
    }

    /**
     * Fills the screen from "return_data" one section at a time, and each section changes its
     * views only when its data is present. Returns true only when "return_data" is missing; every
     * other path returns false.
     */
    private boolean formatView(JSONObject reply) {
        String content;
        JSONObject data = reply.optJSONObject("return_data");
        if (data == null) {
            ToastUtil.show("数据错误");
            return true;
        }
        String state = data.optString("state");
        // Rating is offered only for these two states; otherwise the button stays hidden, as
        // initView left it.
        if (state.equals("已回复") || state.equals("已完成")) {
            mTvRight.setVisibility(View.VISIBLE);
            mTvRight.setText("评价");
        }
        String room_info = data.optString("room_info");
        if (!TextUtils.isEmpty(room_info)) {
            mAddress.setText(room_info);
        }
        String contact_uname = data.optString("contact_uname");
        String is_anonymous = data.optString("is_anonymous");
        // "Y" hides the address row even if room_info was written into it just above.
        if (is_anonymous.equals("Y")) {
            mAddress.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(contact_uname)) {
            mName.setText(contact_uname);
        }
        JSONObject userInfo = data.optJSONObject("user_info");
        if (userInfo != null) {
            String user_head_img = userInfo.optString("avatar");
            if (!TextUtils.isEmpty(user_head_img)) {
                LoadPicture.GlideCacheCircle(ComplaintActivity.this, user_head_img, mHeader);
            }
        }


        // Reply images fill the second grid, mImgList1, and the "ivv_json" images fill mImgList;
        // entries that are not JSON objects are skipped.
        JSONArray replyImages = data.optJSONArray("reply_images");
        if (replyImages != null && replyImages.length() > 0) {
            final List<Feedback.ReturnDataBean.IvvJsonBean.ImagesBean> imageList = new ArrayList<>();
            for (int i = 0; i < replyImages.length(); i++) {
                JSONObject image = replyImages.optJSONObject(i);
                if (image != null) {
                    String file_ico = image.optString("file_ico");
                    String file = image.optString("file");
                    Feedback.ReturnDataBean.IvvJsonBean.ImagesBean imagesBean = new Feedback.ReturnDataBean.IvvJsonBean.ImagesBean();
                    imagesBean.setImages(file_ico);
                    imagesBean.setImages_ico(file);
                    imageList.add(imagesBean);
                }
            }
            mImgList1.setVisibility(View.VISIBLE);
            ImageThreeAdapter1 imageAdapter=new ImageThreeAdapter1(ComplaintActivity.this,imageList);
            imageAdapter.setOnclickListent(new ImageThreeAdapter1.ClickListent() {
                @Override
                public void onClick(int pos) {
                    // The lists are rebuilt on each tap from the imageList captured when the
                    // adapter was set, and pos is the tapped index, sent as "image_index".
                    final ArrayList<String> urls = new ArrayList<String>();
                    final ArrayList<String> urls1 = new ArrayList<String>();
                    for (Feedback.ReturnDataBean.IvvJsonBean.ImagesBean s : imageList) {
                        urls.add(s.getImages());
                    }
                    for (Feedback.ReturnDataBean.IvvJsonBean.ImagesBean s : imageList) {
                        urls1.add(s.getImages_ico());
                    }

                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    intent.putExtra("image_urls", urls1);
                    intent.putExtra("image_index", pos);
                    intent.putExtra("image_urls1", urls1);
                    mContext.startActivity(intent);
                }
            });
            mImgList1.setAdapter(imageAdapter);
            // Three columns, so 5 images lay out as rows of 3 and 2; auto-measure lets the grid
            // take its content's height.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            gridLayoutManager.setAutoMeasureEnabled(true);
            mImgList1.setLayoutManager(gridLayoutManager);
        }

        JSONObject ivvJson = data.optJSONObject("ivv_json");
        if (ivvJson != null) {
            JSONArray imgarray = ivvJson.optJSONArray("images");
            if (imgarray != null && imgarray.length() > 0) {
                final List<Feedback.ReturnDataBean.IvvJsonBean.ImagesBean> imageList = new ArrayList<>();
                for (int i = 0; i < imgarray.length(); i++) {
                    JSONObject image = imgarray.optJSONObject(i);
                    if (image != null) {
                        String images = image.optString("images");
                        String images_ico = image.optString("images_ico");
                        Feedback.ReturnDataBean.IvvJsonBean.ImagesBean imagesBean = new Feedback.ReturnDataBean.IvvJsonBean.ImagesBean();
                        imagesBean.setImages(images);
                        imagesBean.setImages_ico(images_ico);
                        imageList.add(imagesBean);
                    }
                }
                mImgList.setVisibility(View.VISIBLE);
                ImageThreeAdapter1 imageAdapter=new ImageThreeAdapter1(ComplaintActivity.this,imageList);
                imageAdapter.setOnclickListent(new ImageThreeAdapter1.ClickListent() {
                    @Override
                    public void onClick(int pos) {
                        final ArrayList<String> urls = new ArrayList<String>();
                        final ArrayList<String> urls1 = new ArrayList<String>();
                        for (Feedback.ReturnDataBean.IvvJsonBean.ImagesBean s : imageList) {
                            urls.add(s.getImages());
                        }
                        for (Feedback.ReturnDataBean.IvvJsonBean.ImagesBean s : imageList) {
                            urls1.add(s.getImages_ico());
                        }

                        Intent intent = new Intent(mContext, ImagePagerActivity.class);
                        intent.putExtra("image_urls", urls1);
                        intent.putExtra("image_index", pos);
                        intent.putExtra("image_urls1", urls1);
                        mContext.startActivity(intent);
                    }
                });
                mImgList.setAdapter(imageAdapter);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
                gridLayoutManager.setAutoMeasureEnabled(true);
                mImgList.setLayoutManager(gridLayoutManager);
            }

            // Only the first voice entry is used; voice_time gets a trailing double quote, so "12"
            // shows as 12".
            JSONArray voicearray = ivvJson.optJSONArray("voice");
            if (voicearray != null && voicearray.length() > 0) {
                mVoice.setVisibility(View.VISIBLE);
                JSONObject voice = voicearray.optJSONObject(0);
                mVoiceString = voice.optString("voice");
                String voice_time = voice.optString("voice_time");
                mVoice_time.setText(voice_time + "\"");
            }
            JSONArray videoarray = ivvJson.optJSONArray("video");
            // As with voice, only the first video entry is used; its "video_img_ico" is loaded as
            // the thumbnail and its URL is kept for the video tap.
            if (videoarray != null && videoarray.length() > 0) {
                JSONObject video = videoarray.optJSONObject(0);
                if (video != null) {
                    mVideo.setVisibility(View.VISIBLE);
                    mVideoString = video.optString("video");
                    String video_img_ico = video.optString("video_img_ico");
                    LoadPicture.GlideCache(ComplaintActivity.this, video_img_ico, mVideoImg);

                }


            }
        }
        content = data.optString("content");
        if (!TextUtils.isEmpty(content)) {
            mContent.setText(content);
            mContent.setVisibility(View.VISIBLE);
        }
        JSONArray history = data.optJSONArray("feedback_history");
        if (history != null && history.length() > 0) {
            mHistory.setVisibility(View.VISIBLE);
            // History entries are appended to the shared list, not swapped in, and the adapter is
            // told the data changed.
            mFeedbackHistoryBeen.addAll(FeedbackHistoryBean.arrayFeedbackHistoryBeanFromData(history.toString()));
            mAdapter.notifyDataSetChanged();
        }
        String reply_time = data.optString("reply_time");
        String reply_content = data.optString("reply_content");
        if (!TextUtils.isEmpty(reply_content)) {
            mHuiFu.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(reply_time)) {
                // reply_time is given in seconds
                long time = Long.parseLong(reply_time+"000");
                // Appending "000" multiplies the seconds by 1000, so "90" parses to 90000 ms
                // before mSdf formats it; a non-numeric value makes parseLong throw
                // NumberFormatException.
                mHuiFu.setText("回复内容:" + reply_content + "\n回复时间:" + mSdf.format(new Date(time)));
            } else {
                mHuiFu.setText("回复内容:" + reply_content);
            }
        }

        // False tells the Handler the message was not fully consumed, so its own handleMessage
        // also runs.
        return false;
    }

    /**
     * Reads the "title", "feedback_id" and "pos" extras, then, only when online, sends the detail
     * request whose reply reaches mHandler with what = -237.
     */
    private void initData() {
        String title = getIntent().getStringExtra("title");
        mFeedback_id = getIntent().getStringExtra("feedback_id");
        mPos = getIntent().getIntExtra("pos", -1);
        mTiTle.setText(title);
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            // Encrypt.setMap receives the map together with "ml_api", "feedback" and
            // "get_feedback_info" before the user fields are added.
            Encrypt.setMap(map, "ml_api", "feedback", "get_feedback_info");
            // Missing login values are sent as empty strings, because SharedPreUtils is given ""
            // as the default.
            map.put("user_id", SharedPreUtils.getString("member_id", "", this));
            map.put("session_key", SharedPreUtils.getString("session_key", "", this));
            map.put("feedback_id", mFeedback_id);
            Futil.xutils(Command.TextUrl, map, mHandler, -237);
        } else {
            ToastUtil.show("请检查网络");
        }

    }

    private void setListener() {
        findViewById(R.id.back).setOnClickListener(this);
        mVoice.setOnClickListener(this);
        mVideo.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        mDrawable.stop();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            mediaPlayer.reset();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Frees the shared player; nothing touches it after this because the activity is being
        // destroyed.
        mediaPlayer.release();
        super.onDestroy();
    }

    private void initView() {
        mTiTle = (TextView) findViewById(R.id.title);
        mTvRight = (TextView) findViewById(R.id.text_right);
        // The rating button starts hidden, and only formatView shows it for a replied or finished
        // record.
        mTvRight.setVisibility(View.GONE);
        mTvRight.setOnClickListener(this);
        mName = (TextView) findViewById(R.id.tv_name);
        mAddress = (TextView) findViewById(R.id.tv_address);
        mHeader = (ImageView) findViewById(R.id.img_header);
        mContent = (TextView) findViewById(R.id.content);
        mImgList = (RecyclerView) findViewById(R.id.imglist);
        mImgList1 = (RecyclerView) findViewById(R.id.imglist1);
        mVoice = findViewById(R.id.ll_voice);
        mVoice_time = (TextView) findViewById(R.id.luyin_time);
        mAmin = (ImageView) findViewById(R.id.stbo);
        // The background of R.id.stbo must be an AnimationDrawable, otherwise this cast throws
        // ClassCastException.
        mDrawable = (AnimationDrawable) mAmin.getBackground();
        mVideo = findViewById(R.id.rr_shipin);
        mVideoImg = (ImageView) findViewById(R.id.shipin);
        mHistory = (RecyclerView) findViewById(R.id.feedback_history);
        // reverseLayout is true, so item 0 sits at the bottom and later entries stack above it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mHistory.setLayoutManager(linearLayoutManager);
        mFeedbackHistoryBeen = new ArrayList<FeedbackHistoryBean>();
        mAdapter = new ComplaintHistoryAdapter(mFeedbackHistoryBeen, mContext);
        mHistory.setAdapter(mAdapter);
        mHuiFu = (TextView) findViewById(R.id.huifu);
    }

    /**
     * Handles only request 100 from the rating button; on RESULT_OK it passes mPos back and
     * closes, so the caller can find the rated row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("pos", mPos);
            setResult(RESULT_OK, intent);
            onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            // The voice row works as a toggle: while playing, it rewinds the wave to frame 0,
            // stops it and resets the player; otherwise it starts the wave and plays mVoiceString.
            case R.id.ll_voice:
                if (mediaPlayer.isPlaying()) {
                    mDrawable.selectDrawable(0);
                    mDrawable.stop();
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                } else {
                    mDrawable.start();
                    if (!TextUtils.isEmpty(mVoiceString)) {
                        Uri uri = Uri.parse(mVoiceString);
                        try {
                            mediaPlayer.setDataSource(mContext, uri);
                            // prepare() is the synchronous form, so start() runs only once the
                            // source is ready.
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                        } catch (IOException e) {
                            // The voice cannot be played: the wave stops and the player goes back
                            // to idle for the next tap.
                            mDrawable.stop();
                            mediaPlayer.reset();
                            ToastUtil.show("语音播放失败");
                        }
                    }
                }
                break;
            case R.id.rr_shipin:
                if (!TextUtils.isEmpty(mVideoString)) {
                    // The cast holds because mContext is this activity.
                    PlayActivity.goToVideoPlayer((Activity) mContext, v, mVideoString, "");
                }
                break;
            case R.id.text_right:
                Intent intent = new Intent(mContext, ComplaintPJActivity.class);
                intent.putExtra("title", "评价");
                intent.putExtra("feedback_id", mFeedback_id);
                // Request code 100 must match the check in onActivityResult.
                startActivityForResult(intent, 100);
                break;
        }
    }
}
