/*
 * Declares a screen adding nothing to BaseActivity's inherited behaviour.
 */
package com.sellenex.wuye;

import com.sellenex.yijiamen.BaseActivity;

public class ZhinengjiajuActivity extends BaseActivity {
}
