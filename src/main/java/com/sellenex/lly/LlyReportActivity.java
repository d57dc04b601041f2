/*
 * An activity with no members; all its behavior comes from BaseActivity.
 */
package com.sellenex.lly;

import com.sellenex.yijiamen.BaseActivity;

public class LlyReportActivity extends BaseActivity {
}
