/*
 * Activity with no members of its own; BaseActivity supplies everything.
 */
package com.sellenex.my.district;

import com.sellenex.yijiamen.BaseActivity;

public class PrePayment extends BaseActivity {
}
