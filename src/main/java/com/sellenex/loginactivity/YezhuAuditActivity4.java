/*
 * Declares no members, so all behaviour is inherited from BaseActivity.
 */
package com.sellenex.loginactivity;

import com.sellenex.yijiamen.BaseActivity;

public class YezhuAuditActivity4 extends BaseActivity {
}
