/*
 * Declares a screen that adds nothing to the shared base activity.
 */
package com.sellenex.paotui.activity;

import com.sellenex.yijiamen.BaseActivity;

public class OnlinePaymentRun extends BaseActivity {
}
