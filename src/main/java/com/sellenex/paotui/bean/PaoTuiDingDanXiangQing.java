/*
 * Holds one errand order record: id, type, status, post and errand times, start and end addresses,
 * start phone and paid fee. Every field is a string, including the times, the status and the fee,
 * so callers must convert them before comparing or computing with them.
 */
package com.sellenex.paotui.bean;

/** Errand orders. */
public class PaoTuiDingDanXiangQing {

    public static class ReturnDataBean {
        private String legwork_id;
        private String leg_type;
        private String status;
        private String post_time;
        private String legwork_time;
        private String address_start;
        private String address_end;
        private String tel_start;
        /**
         * The fee is text, not a number.
         */
        private String pay_fee;

        public String getLegwork_id() {
            return legwork_id;
        }

        public String getLeg_type() {
            return leg_type;
        }

        public String getStatus() {
            return status;
        }

        public String getPost_time() {
            return post_time;
        }

        public String getLegwork_time() {
            return legwork_time;
        }

        public String getAddress_start() {
            return address_start;
        }

        public String getAddress_end() {
            return address_end;
        }

        public String getTel_start() {
            return tel_start;
        }

        public String getPay_fee() {
            return pay_fee;
        }
    }
}
