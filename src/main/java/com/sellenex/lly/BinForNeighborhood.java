/*
 * Holds one neighbourhood post: its author, community, text, place and time, with counts and flags
 * kept as strings. It also holds lists of likes, comments, images and videos, plus one share
 * block. Some fields can only be written and some only read through this class.
 */
package com.sellenex.lly;

import java.util.List;

public class BinForNeighborhood {
    private String news_id;
    private String member_id;
    private String nick_name;
    private String sex;
    private String avatar;
    private String community_id;
    private String community_name;
    private String city_id;
    private String property_id;
    private String news_content;
    private String post_location;
    private String post_time;
    /**
     * nosee, likes, is_like, is_me and comments are strings, so callers compare or parse text
     * rather than numbers.
     */
    private String nosee;
    private String likes;
    private String is_like;
    private String is_me;
    private String comments;
    /**
     * Each list is null until its setter runs.
     */
    private List<like_list> like_list;
    private List<comment_list2> comment_list2;
    private List<Image> images;
    private List<Video> videos;
    /**
     * A single share block rather than a list.
     */
    private Share share;

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    /**
     * sex, avatar, community_id, nosee, likes and comments have setters but no getters, so this
     * class cannot hand them back.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    /**
     * city_id and property_id have getters but no setters, and nothing in this class assigns them,
     * so they read null unless filled some other way.
     */
    public String getCity_id() {
        return city_id;
    }

    public String getProperty_id() {
        return property_id;
    }

    public String getNews_content() {
        return news_content;
    }

    public void setNews_content(String news_content) {
        this.news_content = news_content;
    }

    public String getPost_location() {
        return post_location;
    }

    public void setPost_location(String post_location) {
        this.post_location = post_location;
    }

    public String getPost_time() {
        return post_time;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }

    public void setNosee(String nosee) {
        this.nosee = nosee;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getIs_me() {
        return is_me;
    }

    public void setIs_me(String is_me) {
        this.is_me = is_me;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this object.
     */
    public List<like_list> getLike_list() {
        return like_list;
    }

    /**
     * Keeps the caller's list reference without copying it.
     */
    public void setLike_list(List<like_list> like_list) {
        this.like_list = like_list;
    }

    public List<comment_list2> getComment_list2() {
        return comment_list2;
    }

    public void setComment_list2(List<comment_list2> comment_list2) {
        this.comment_list2 = comment_list2;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }
}
