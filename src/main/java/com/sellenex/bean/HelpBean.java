/*
 * Data holder for one help card. All seven fields are strings with setters, but only the title and
 * the cover photo have getters, so the other five values can be stored here but not read back
 * through this class.
 */
package com.sellenex.bean;

/** One help-centre card of the home screen. */
public class HelpBean {
    private String article_id;
    private String article_title;
    private String article_url;
    private String remarks;
    private String adress;
    private String cover_photo;
    /**
     * Stored as given; no parsing into a date happens here.
     */
    private String post_time;

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public void setArticle_url(String article_url) {
        this.article_url = article_url;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getCover_photo() {
        return cover_photo;
    }

    public void setCover_photo(String cover_photo) {
        this.cover_photo = cover_photo;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }
}
