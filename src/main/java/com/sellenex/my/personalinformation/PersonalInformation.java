/*
 * Activity with no members of its own; BaseActivity supplies everything.
 */
package com.sellenex.my.personalinformation;

import com.sellenex.yijiamen.BaseActivity;

public class PersonalInformation extends BaseActivity {
}
