/*
 * Screen class with no members of its own; BaseActivity supplies everything.
 */
package com.sellenex.wuye;

import com.sellenex.yijiamen.BaseActivity;

public class NoticeDetailActivity extends BaseActivity {
}
