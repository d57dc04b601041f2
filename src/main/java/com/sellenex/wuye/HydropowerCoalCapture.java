/*
 * Declares a BaseActivity subclass that adds no fields or methods.
 */
package com.sellenex.wuye;

import com.sellenex.yijiamen.BaseActivity;

public class HydropowerCoalCapture extends BaseActivity {
}
