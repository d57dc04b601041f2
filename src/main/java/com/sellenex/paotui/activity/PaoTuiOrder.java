package com.sellenex.paotui.activity;

import com.sellenex.yijiamen.BaseActivity;

/**
 * A screen class with no behaviour beyond the base activity.
 */
public class PaoTuiOrder extends BaseActivity {
}
