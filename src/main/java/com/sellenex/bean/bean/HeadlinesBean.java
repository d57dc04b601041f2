/*
 * Only the nested ReturnDataBean holds data: five string fields, all with setters. Just the title,
 * cover photo and tag have getters, so article_id and article_url can be stored but not read
 * through this class.
 */
package com.sellenex.bean.bean;

/** The headlines (头条) of the home screen. */
public class HeadlinesBean {

    public static class ReturnDataBean {
        private String article_id;
        private String article_title;
        private String article_url;
        private String cover_photo;
        private String tag;

        public String getArticle_title() {
            return article_title;
        }

        public String getCover_photo() {
            return cover_photo;
        }

        /**
         * The tag is returned unchanged; nothing here maps tag values to anything.
         */
        public String getTag() {
            return tag;
        }

        public void setArticle_id(String article_id) {
            this.article_id = article_id;
        }

        public void setArticle_title(String article_title) {
            this.article_title = article_title;
        }

        public void setArticle_url(String article_url) {
            this.article_url = article_url;
        }

        public void setCover_photo(String cover_photo) {
            this.cover_photo = cover_photo;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
