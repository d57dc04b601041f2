/*
 * Shared parse keys, each string equal to its own field name, so a field and its value always
 * match.
 */
package com.sellenex.yijiamen;

public class Constants {

    //解析标识
    public static final String Notification_Type = "Notification_Type";
    public static final String Notification_Content = "Notification_Content";
    public static final String Is_Notice = "Is_Notice";
    public static final String User_Register = "User_Register";

}
