/*
 * Activity with no members of its own; BaseActivity supplies everything.
 */
package com.sellenex.my.setup;

import com.sellenex.yijiamen.BaseActivity;

public class AccountSecurity extends BaseActivity {
}
