package com.sellenex.loginactivity;

import com.sellenex.yijiamen.BaseActivity;

public class QuartersRoleActivity extends BaseActivity {
}
