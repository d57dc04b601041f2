/*
 * Declares no members, so all behaviour is inherited from BaseActivity.
 */
package com.sellenex.my.district;

import com.sellenex.yijiamen.BaseActivity;

public class ParkingInformation extends BaseActivity {
}
