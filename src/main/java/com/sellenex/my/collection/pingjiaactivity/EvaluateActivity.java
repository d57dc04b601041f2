/*
 * Declares no members, so all behaviour is inherited from BaseActivity.
 */
package com.sellenex.my.collection.pingjiaactivity;

import com.sellenex.yijiamen.BaseActivity;

public class EvaluateActivity extends BaseActivity {
}
