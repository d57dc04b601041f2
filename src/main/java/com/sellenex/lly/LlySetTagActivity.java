/*
 * An activity declaring no members, so BaseActivity alone defines its behavior.
 */
package com.sellenex.lly;

import com.sellenex.yijiamen.BaseActivity;

public class LlySetTagActivity extends BaseActivity {
}
