/*
 * Activity with no members of its own; BaseActivity supplies everything.
 */
package com.sellenex.my.choujiang.ui;

import com.sellenex.yijiamen.BaseActivity;

public class ChouActivity extends BaseActivity {
}
