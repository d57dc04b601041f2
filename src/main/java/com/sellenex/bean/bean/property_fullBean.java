/*
 * Parses the property/intro reply with Gson into a property office's phone, full name, manager and
 * logo, plus a list of rolling notices, each with an id, title and post time.
 */
package com.sellenex.bean.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * The reply of property/intro: the property office of a community and its rolling notices.
 */
public class property_fullBean {
    private ReturnDataBean return_data;

    /**
     * Gson maps JSON keys to fields of the same name, and a missing key leaves its field null.
     * Text that is not valid JSON makes fromJson throw JsonSyntaxException; null or empty input
     * gives null.
     */
    public static property_fullBean objectFromData(String str) {
        return new Gson().fromJson(str, property_fullBean.class);
    }

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public static class ReturnDataBean {
        private String property_telephone;
        private String property_full_name;
        private String manager;
        private String property_logo;
        /**
         * Null when the reply has no roll_notice key, so check it before looping.
         */
        private List<RollNoticeBean> roll_notice;

        public String getProperty_telephone() {
            return property_telephone;
        }

        public String getProperty_full_name() {
            return property_full_name;
        }

        public String getManager() {
            return manager;
        }

        public String getProperty_logo() {
            return property_logo;
        }

        public List<RollNoticeBean> getRoll_notice() {
            return roll_notice;
        }

        public static class RollNoticeBean {
            private String article_id;
            private String article_title;
            private String post_time;

            public String getArticle_id() {
                return article_id;
            }

            public String getArticle_title() {
                return article_title;
            }

            public String getPost_time() {
                return post_time;
            }
        }
    }
}
