// Stand-in for RongCloud RTC 3.x: the video render view; a plain empty FrameLayout (no video here).
package cn.rongcloud.rtc.engine.view;

import android.content.Context;
import android.widget.FrameLayout;

public class RongRTCVideoView extends FrameLayout {
    public RongRTCVideoView(Context context) {
        super(context);
    }
}
