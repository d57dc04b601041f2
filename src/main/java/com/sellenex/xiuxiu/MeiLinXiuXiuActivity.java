package com.sellenex.xiuxiu;

import com.sellenex.yijiamen.BaseActivity;

/**
 * Screen class that adds no members; its behaviour comes from BaseActivity.
 */
public class MeiLinXiuXiuActivity extends BaseActivity {
}
