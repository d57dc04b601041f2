/*
 * Declares no members, so all behaviour is inherited from BaseActivity.
 */
package com.sellenex.my.microshop;

import com.sellenex.yijiamen.BaseActivity;

public class MicroShop extends BaseActivity {
}
