package com.sellenex.discovery.shopping;

import com.sellenex.yijiamen.BaseActivity;

public class CascadeCity extends BaseActivity {
}
