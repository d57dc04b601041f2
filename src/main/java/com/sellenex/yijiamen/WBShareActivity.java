package com.sellenex.yijiamen;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 微博分享需要加这个。
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
