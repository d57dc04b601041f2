/*
 * One comment under a post: the commenter's id, nickname, sex and avatar, the comment text, post
 * and comment ids, place, time, and reply fields. Every field is a String. Only nick_name and
 * comment have getters; every other field can only be set.
 */
package com.sellenex.lly;

public class comment_list2 {
    private String member_id;
    private String nick_name;
    private String sex;
    private String avatar;
    private String comment;
    private String news_id;
    private String newscom_id;
    private String post_location;
    private String post_time;
    /**
     * is_my_reply and is_replay are flag strings, and this class gives their values no meaning.
     */
    private String is_my_reply;
    private String is_replay;
    /**
     * reply_member_id and re_nick_name have setters only, so nothing in this class reads them
     * back.
     */
    private String reply_member_id;
    private String re_nick_name;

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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public void setNewscom_id(String newscom_id) {
        this.newscom_id = newscom_id;
    }

    public void setPost_location(String post_location) {
        this.post_location = post_location;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }

    public void setIs_my_reply(String is_my_reply) {
        this.is_my_reply = is_my_reply;
    }

    public void setIs_replay(String is_replay) {
        this.is_replay = is_replay;
    }

    public void setReply_member_id(String reply_member_id) {
        this.reply_member_id = reply_member_id;
    }

    public void setRe_nick_name(String re_nick_name) {
        this.re_nick_name = re_nick_name;
    }
}
