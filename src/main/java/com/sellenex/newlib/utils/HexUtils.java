/*
 * Builds parts of a key payload: getTimeHex turns the time since a reference instant into a padded
 * decimal minute count, and getHex gives a one-digit check value over a string.
 */
package com.sellenex.newlib.utils;

import android.text.TextUtils;

import java.math.BigInteger;
import java.util.Calendar;

public class HexUtils {

    /**
     * Returns -1 for null or empty input, otherwise a value from 0 to 8. For example, "AB" gives
     * 65+66+500 = 631, and 631 % 9 = 1.
     */
    public static int getHex(String value){
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        return checkDigit(value.toCharArray());
    }

    /**
     * 校验值：字符之和加500后对9取余
     */
    private static int checkDigit(char[] data) {
        if (data != null && data.length > 0) {
            int temp = 0;
            for (int i = 0; i < data.length; i++) {
                temp = temp + data[i];
            }
            temp = temp + 500;
            return temp % 9;
        }
        return -1;
    }

    /**
     * 获取当前时间戳 获取相差的分钟，补零到7位
     */
    public static String getTimeHex(long timestamp){
        if (timestamp < 0) {
            return "";
        }
        long nowTimestamp = Calendar.getInstance().getTimeInMillis();
        // For example, 90 seconds elapsed gives value 1, returned as "0000001". Counts longer than
        // 7 digits make l negative, so they come back unpadded.
        long seconds = nowTimestamp/1000 - timestamp/1000;
        long value = seconds / 60;
        String hex;
        try {
            hex = "";
            String valueStr = String.valueOf(value);
            int l = 7-valueStr.length();
            for (int i = 0; i < l; i++) {
                hex+="0";
            }
            hex += valueStr;
        } catch (Exception e) {
            hex = Long.toHexString(new BigInteger(String.valueOf(seconds) , 16).longValue());
        }
        return hex;
    }
}
