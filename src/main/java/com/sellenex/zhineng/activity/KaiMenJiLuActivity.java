/*
 * Activity declaring no members of its own; it runs as BaseActivity does.
 */
package com.sellenex.zhineng.activity;

import com.sellenex.yijiamen.BaseActivity;

public class KaiMenJiLuActivity extends BaseActivity {
}
