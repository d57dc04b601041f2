package com.sellenex.loginactivity;

import com.sellenex.yijiamen.BaseActivity;

public class ChangeCity1Activity extends BaseActivity {
}
