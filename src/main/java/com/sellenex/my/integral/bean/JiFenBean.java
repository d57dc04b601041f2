/*
 * Gson maps the reply onto these classes by field name, through objectFromData. The nested classes
 * expose values only through getters and have no setters, so their contents come solely from the
 * parsed JSON.
 */
package com.sellenex.my.integral.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * Reply of sign/info: the member's points, sign-in run, share task and exchange categories.
 */
public class JiFenBean {

    /**
     * Stays 0 when the reply has no state key.
     */
    private int state;
    private ReturnDataBean return_data;

    /**
     * Gson fills private fields by reflection, so each field name must match its JSON key exactly,
     * tody_integral included. A renamed field silently stays null. A null or empty str yields null
     * rather than a bean.
     */
    public static JiFenBean objectFromData(String str) {
        return new Gson().fromJson(str, JiFenBean.class);
    }

    public int getState() {
        return state;
    }

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    /**
     * Every value is held as a String, so callers that need numbers parse them themselves.
     */
    public static class ReturnDataBean {
        private String integral_ranking;
        private String total_integral;
        private String tody_integral;
        private String finish_task_integral;
        private String tomorrow_integral;
        private String consecutive_days;
        private String tody_is_sign;
        /**
         * Null when the reply has no share_task object.
         */
        private ShareTaskBean share_task;
        /**
         * Null when exchange is absent and empty when it is an empty array; each element becomes
         * an ExchangeBean.
         */
        private List<ExchangeBean> exchange;

        public String getIntegral_ranking() {
            return integral_ranking;
        }

        public String getTotal_integral() {
            return total_integral;
        }

        public String getTody_integral() {
            return tody_integral;
        }

        public String getFinish_task_integral() {
            return finish_task_integral;
        }

        public String getTomorrow_integral() {
            return tomorrow_integral;
        }

        public String getConsecutive_days() {
            return consecutive_days;
        }

        public String getTody_is_sign() {
            return tody_is_sign;
        }

        public ShareTaskBean getShare_task() {
            return share_task;
        }

        public List<ExchangeBean> getExchange() {
            return exchange;
        }

        /**
         * Share task settings; share_images is a single String, not a list.
         */
        public static class ShareTaskBean {
            private String share_integral;
            private String share_integral_more;
            private String share_content;
            private String share_url;
            private String share_title;
            private String share_images;

            public String getShare_integral() {
                return share_integral;
            }

            public String getShare_integral_more() {
                return share_integral_more;
            }

            public String getShare_content() {
                return share_content;
            }

            public String getShare_url() {
                return share_url;
            }

            public String getShare_title() {
                return share_title;
            }

            public String getShare_images() {
                return share_images;
            }
        }

        /**
         * One exchange category entry, with logo, name and intro text.
         */
        public static class ExchangeBean {
            private String sort_logo;
            private String sort_name;
            private String intro;

            public String getSort_logo() {
                return sort_logo;
            }

            public String getSort_name() {
                return sort_name;
            }

            public String getIntro() {
                return intro;
            }
        }
    }
}
