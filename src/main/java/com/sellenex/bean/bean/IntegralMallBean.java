/*
 * Holds no fields itself. Its nested ReturnDataBean describes one goods, and SellerInfoBean inside
 * it describes the seller. Apart from setNumber there are no setters, and every value, prices and
 * stock included, stays a string.
 */
package com.sellenex.bean.bean;

/**
 * Goods of the mall lists, each with its seller.
 */
public class IntegralMallBean {

    /**
     * Eighteen getters return the fields unchanged; none converts text to numbers, so any price or
     * stock arithmetic must parse the strings first.
     */
    public static class ReturnDataBean {
        private String goods_id;
        private String goods_name;
        private String goods_thumb;
        private String goods_stock;
        private String goods_intro;
        private String market_price;
        private String vip_price;
        private String purchase_price;
        private String need_points;
        private String standard;
        private String expiration_date;
        private String is_gifts;
        private String is_fav;
        private String audit_state;
        private String courier_fee;
        private String sold_nums;
        /**
         * This seller_id sits beside the one inside seller_info; they are separate fields and
         * nothing keeps them equal.
         */
        private String seller_id;
        private SellerInfoBean seller_info;
        /**
         * Has a setter but no getter, so it can be written into an item but not read back through
         * this class.
         */
        private String number;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getGoods_stock() {
            return goods_stock;
        }

        public String getGoods_intro() {
            return goods_intro;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getVip_price() {
            return vip_price;
        }

        public String getPurchase_price() {
            return purchase_price;
        }

        public String getNeed_points() {
            return need_points;
        }

        public String getStandard() {
            return standard;
        }

        public String getExpiration_date() {
            return expiration_date;
        }

        public String getIs_gifts() {
            return is_gifts;
        }

        public String getIs_fav() {
            return is_fav;
        }

        public String getAudit_state() {
            return audit_state;
        }

        public String getCourier_fee() {
            return courier_fee;
        }

        public String getSold_nums() {
            return sold_nums;
        }

        public String getSeller_id() {
            return seller_id;
        }

        /**
         * Null unless something fills it, since no default object is created here.
         */
        public SellerInfoBean getSeller_info() {
            return seller_info;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        /**
         * Both fields are private and have no accessors, so no method exposes the seller's id or
         * name.
         */
        public static class SellerInfoBean {
            private String seller_id;
            private String seller_name;
        }
    }
}
