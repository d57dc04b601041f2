/*
 * A screen class with no behaviour beyond the base activity.
 */
package com.sellenex.paotui.activity;

import com.sellenex.yijiamen.BaseActivity;

public class JiJiaActivity extends BaseActivity {
}
