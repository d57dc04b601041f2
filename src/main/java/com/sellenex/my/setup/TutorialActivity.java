/*
 * Shows the bundled tutorial image in a zoomable, subsampling view. Glide writes the drawable
 * resource to a file. The view then loads that file through a file Uri and starts at scale 0.9,
 * centred on point (0,0), with orientation 0.
 */
package com.sellenex.my.setup;

import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.sellenex.yijiamen.BaseActivity;
import com.sellenex.yijiamen.R;

import java.io.File;

/**
 * 用户教程
 */
public class TutorialActivity extends BaseActivity {
    private SubsamplingScaleImageView mTutorialImg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_setup_tutorial);
        //返回按钮
        findViewById(io.rong.callkit.R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //展示教程图片
        mTutorialImg = (SubsamplingScaleImageView) findViewById(R.id.tutorial_img);
        // downloadOnly hands back a File rather than a decoded bitmap. That file Uri is what
        // ImageSource.uri is given to load.
        Glide.with(this).load(R.drawable.tutorial).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                 Uri uri = Uri.fromFile(resource);
                mTutorialImg.setImage(ImageSource.uri(uri),new ImageViewState(0.9f,new PointF(0,0),0));
            }
        });
    }
}
