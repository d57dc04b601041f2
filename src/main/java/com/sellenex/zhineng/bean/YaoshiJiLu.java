/*
 * Read-only entry of four string fields with getters only; none is parsed, so time and zhuangtai
 * keep their text.
 */
package com.sellenex.zhineng.bean;

public class YaoshiJiLu {
    private String face_img;
    private String room_add;
    private String time;
    private String zhuangtai;

    public String getFace_img() {
        return face_img;
    }

    public String getRoom_add() {
        return room_add;
    }

    public String getTime() {
        return time;
    }

    public String getZhuangtai() {
        return zhuangtai;
    }
}
