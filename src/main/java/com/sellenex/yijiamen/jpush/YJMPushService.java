/*
 * Subclasses JPush's JCommonService with no overrides, inheriting all of its behavior.
 */
package com.sellenex.yijiamen.jpush;

import cn.jpush.android.service.JCommonService;

public class YJMPushService extends JCommonService {
}
