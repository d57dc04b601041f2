package com.sellenex.zhineng.activity;

import com.sellenex.yijiamen.BaseActivity;

public class ShenQingYaoShiActivity extends BaseActivity {
}
