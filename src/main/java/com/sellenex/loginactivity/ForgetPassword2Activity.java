/*
 * Activity with no members of its own; BaseActivity supplies everything.
 */
package com.sellenex.loginactivity;

import com.sellenex.yijiamen.BaseActivity;

public class ForgetPassword2Activity extends BaseActivity {
}
