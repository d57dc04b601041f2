/*
 * Holds one isRead value, as a string, with only a getter.
 */
package com.sellenex.bean.bean;

public class RedDotBean {
    private String isRead;

    public String getIsRead() {
        return isRead;
    }
}
