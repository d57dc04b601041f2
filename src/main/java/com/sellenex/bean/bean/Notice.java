/*
 * Plain holder of one notice: its title, its hit count and its post time, all kept as text.
 */
package com.sellenex.bean.bean;

public class Notice {
    private String article_title;
    private String hits;
    private String post_time;

    public String getArticle_title() {
        return article_title;
    }

    public String getHits() {
        return hits;
    }

    public String getPost_time() {
        return post_time;
    }
}
