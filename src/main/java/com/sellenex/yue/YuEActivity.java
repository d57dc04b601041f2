package com.sellenex.yue;

import com.sellenex.yijiamen.BaseActivity;

/**
 * Declares a BaseActivity subclass that adds no fields or methods.
 */
public class YuEActivity extends BaseActivity {
}
