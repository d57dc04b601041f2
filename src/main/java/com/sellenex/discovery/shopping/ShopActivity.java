/*
 * An activity that adds nothing of its own to BaseActivity.
 */
package com.sellenex.discovery.shopping;

import com.sellenex.yijiamen.BaseActivity;

public class ShopActivity extends BaseActivity {
}
