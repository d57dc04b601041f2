package com.sellenex.loginactivity;

import com.sellenex.yijiamen.BaseActivity;

public class FamilyActivity extends BaseActivity {
}
