/*
 * goToVideoPlayer opens this screen and passes "url" and "title" as Intent extras. onCreate reads
 * only "url" and starts playback at once, with a standard MediaController for pause and seeking.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.sellenex.yijiamen.BaseActivity;
import com.sellenex.yijiamen.R;

/**
 * Plays a video from a URL.
 */
public class PlayActivity extends BaseActivity {

    public static void goToVideoPlayer(Activity activity, View view, String url, String title) {
        activity.startActivity(new Intent(activity, PlayActivity.class).putExtra("url", url).putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        VideoView video = (VideoView) findViewById(R.id.video);
        video.setMediaController(new MediaController(this));
        // The stream is prepared asynchronously, so start() marks the video to play as soon as it
        // is ready rather than playing instantly.
        video.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        video.start();
    }
}
