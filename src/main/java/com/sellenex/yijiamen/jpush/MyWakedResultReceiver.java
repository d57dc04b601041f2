/*
 * Subclasses JPush's WakedResultReceiver without overriding anything, so all behavior is
 * inherited.
 */
package com.sellenex.yijiamen.jpush;

import cn.jpush.android.service.WakedResultReceiver;

public class MyWakedResultReceiver extends WakedResultReceiver {
}
