/*
 * Screen class with an empty body; all behaviour is BaseActivity's.
 */
package com.sellenex.wuye;

import com.sellenex.yijiamen.BaseActivity;

public class KuaidiActivity extends BaseActivity {
}
