/*
 * Declares an empty public class with no supertype, fields or methods.
 */
package com.sellenex.yijiamen.jpush;

public class MyHWPushService {
}
