/*
 * An activity that adds nothing of its own to BaseActivity.
 */
package com.sellenex.discovery.activity;

import com.sellenex.yijiamen.BaseActivity;

public class ActivityList extends BaseActivity {
}
