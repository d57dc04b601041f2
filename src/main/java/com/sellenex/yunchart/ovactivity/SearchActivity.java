/*
 * Activity declaring no members of its own; it runs as BaseActivity does.
 */
package com.sellenex.yunchart.ovactivity;

import com.sellenex.yijiamen.BaseActivity;

public class SearchActivity extends BaseActivity {
}
