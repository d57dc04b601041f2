package com.sellenex.yijiamen.jpush;

/**
 * A JPush notification's extras JSON; its id is a notice's article id, or "-1" for a user notice.
 */
public class JPushBean {
    private String id;

    public String getId() {
        return id;
    }
}
