/*
 * Screen class that adds no members; its behaviour comes from BaseActivity.
 */
package com.sellenex.wuye;

import com.sellenex.yijiamen.BaseActivity;

public class BianMinFuWu1Activity extends BaseActivity {
}
