/*
 * Wraps the privacy reply: return_data holds six settings as strings, readable through getters,
 * with nothing here to change them.
 */
package com.sellenex.bean.bean;

/** The user/privacy reply: the six privacy switches, each "Y" or "N". */
public class PrivacyBean {

    private ReturnDataBean return_data;

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    /**
     * A field that was never set is null, so compare with the constant first, as in
     * "Y".equals(getNews_view()), rather than calling a method on the field.
     */
    public static class ReturnDataBean {

        private String friends_verify;
        private String news_view;
        private String bbs_view;
        private String phone_findme;
        private String meilinno_findme;
        private String address_friend;

        public String getFriends_verify() {
            return friends_verify;
        }

        public String getNews_view() {
            return news_view;
        }

        public String getBbs_view() {
            return bbs_view;
        }

        public String getPhone_findme() {
            return phone_findme;
        }

        public String getMeilinno_findme() {
            return meilinno_findme;
        }

        public String getAddress_friend() {
            return address_friend;
        }
    }
}
