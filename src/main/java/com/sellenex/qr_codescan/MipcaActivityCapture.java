package com.sellenex.qr_codescan;

import com.sellenex.yijiamen.BaseActivity;

public class MipcaActivityCapture extends BaseActivity {
}
