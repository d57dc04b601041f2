/*
 * An activity that adds nothing of its own to BaseActivity.
 */
package com.sellenex.discovery.shopping.shangchengxiangqing;

import com.sellenex.yijiamen.BaseActivity;

public class HotMoreFood extends BaseActivity {
}
