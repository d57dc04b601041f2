/*
 * Holds permission name strings as constants. Every entry except INTERACT_ACROSS_USERS_FULL is the
 * application package followed by .permission., while that one is a platform permission name.
 */
package com.sellenex.yijiamen;

public final class Manifest {
  /**
   * These fields are compile-time constants, so code that uses them gets the string inlined.
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "com.sellenex.yijiamen.permission.C2D_MESSAGE";

    public static final String JPUSH_MESSAGE = "com.sellenex.yijiamen.permission.JPUSH_MESSAGE";
    public static final String MeiLinReceiver = "com.sellenex.yijiamen.permission.MeiLinReceiver";

    public static final String PROCESS_PUSH_MSG = "com.sellenex.yijiamen.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER = "com.sellenex.yijiamen.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER = "com.sellenex.yijiamen.permission.PUSH_WRITE_PROVIDER";
    public static final String RECEIVE_MSG = "com.sellenex.yijiamen.permission.RECEIVE_MSG";

    public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
    public static final String MIPUSH_RECEIVE = "com.sellenex.yijiamen.permission.MIPUSH_RECEIVE";
  }
}
