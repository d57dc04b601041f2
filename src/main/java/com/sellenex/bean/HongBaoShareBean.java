/*
 * Gson maps the lottery reply onto this wrapper, whose single return_data object carries the
 * message, the share flag and the coupon fields. objectFromData returns null for null or empty
 * text.
 */
package com.sellenex.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Reply of coupon/lottery_receive.
 */
public class HongBaoShareBean {
    private ReturnDataBean return_data;

    public static HongBaoShareBean objectFromData(String str) {
        return new Gson().fromJson(str, HongBaoShareBean.class);
    }

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    /**
     * Being Serializable lets the object be put into an Intent or Bundle. coupon_name and
     * coupon_amount have setters only, so they can be written but not read back here.
     */
    public static class ReturnDataBean implements Serializable {
        private String info;
        private String is_share_coupon;
        private String coupon_name;
        private String coupon_amount;

        public String getInfo() {
            return info;
        }

        public String getIs_share_coupon() {
            return is_share_coupon;
        }

        public void setCoupon_name(String coupon_name) {
            this.coupon_name = coupon_name;
        }

        public void setCoupon_amount(String coupon_amount) {
            this.coupon_amount = coupon_amount;
        }
    }
}
