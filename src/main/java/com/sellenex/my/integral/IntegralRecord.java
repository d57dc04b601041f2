/*
 * Declares no members, so all behaviour is inherited from BaseActivity.
 */
package com.sellenex.my.integral;

import com.sellenex.yijiamen.BaseActivity;

public class IntegralRecord extends BaseActivity {
}
