/*
 * Declares a screen that adds nothing to the shared base activity.
 */
package com.sellenex.my.zhengwu;

import com.sellenex.yijiamen.BaseActivity;

public class ZhiHuiZhengWuActivity extends BaseActivity {
}
