/*
 * Declares no members, so all behaviour is inherited from BaseActivity.
 */
package com.sellenex.my.main;

import com.sellenex.yijiamen.BaseActivity;

public class Friends extends BaseActivity {
}
