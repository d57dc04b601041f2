/*
 * Declares no members, so all behaviour is inherited from BaseActivity.
 */
package com.sellenex.my.setup;

import com.sellenex.yijiamen.BaseActivity;

public class About extends BaseActivity {
}
