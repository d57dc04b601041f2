/*
 * One member in a post's like list: id, nickname, sex and avatar strings. Only nick_name can be
 * read back; the other three can only be set.
 */
package com.sellenex.lly;

public class like_list {
    private String member_id;
    private String nick_name;
    private String sex;
    private String avatar;

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
