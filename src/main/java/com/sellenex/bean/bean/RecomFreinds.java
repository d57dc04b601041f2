/*
 * Holds one recommended member's avatar, id and nick name, all set through setters, plus a
 * selected flag that stays false until setSelected changes it.
 */
package com.sellenex.bean.bean;

/** A neighbour recommended on the home screen. */
public class RecomFreinds {
    private String avatar;
    private String member_id;
    private String nick_name;
    private boolean selected;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
