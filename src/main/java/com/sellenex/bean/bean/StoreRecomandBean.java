/*
 * Carries a store's recommended goods entries. Each entry can be written to and rebuilt from an
 * Android Parcel so it can be passed between screens, and its twelve fields are exposed through
 * getters only.
 */
package com.sellenex.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A store's recommended goods.
 */
public class StoreRecomandBean {

    /**
     * Twelve strings, all read-only from outside. Prices, stock and points stay text, so a caller
     * parses them before comparing or adding.
     */
    public static class ReturnDataBean implements Parcelable {
        private String goods_id;
        private String goods_name;
        private String goods_thumb;
        private String goods_stock;
        private String market_price;
        private String vip_price;
        private String purchase_price;
        private String need_points;
        private String standard;
        private String expiration_date;
        private String is_gifts;
        /**
         * A string here, unlike the int seller_id column of ShopCart, so copying an entry into the
         * cart needs a conversion.
         */
        private String seller_id;

        /**
         * Reads the twelve strings in exactly the order writeToParcel writes them. A new field
         * must be added at the same place in both, or every later field shifts.
         */
        protected ReturnDataBean(Parcel in) {
            goods_id = in.readString();
            goods_name = in.readString();
            goods_thumb = in.readString();
            goods_stock = in.readString();
            market_price = in.readString();
            vip_price = in.readString();
            purchase_price = in.readString();
            need_points = in.readString();
            standard = in.readString();
            expiration_date = in.readString();
            is_gifts = in.readString();
            seller_id = in.readString();
        }

        /**
         * Android looks this field up by the name CREATOR to rebuild entries and typed arrays of
         * them.
         */
        public static final Creator<ReturnDataBean> CREATOR = new Creator<ReturnDataBean>() {
            @Override
            public ReturnDataBean createFromParcel(Parcel in) {
                return new ReturnDataBean(in);
            }

            @Override
            public ReturnDataBean[] newArray(int size) {
                return new ReturnDataBean[size];
            }
        };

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

        public String getSeller_id() {
            return seller_id;
        }

        /**
         * No file descriptors are written, so zero.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Each writeString pairs one-to-one with a readString in the Parcel constructor; flags are
         * not used.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(goods_id);
            dest.writeString(goods_name);
            dest.writeString(goods_thumb);
            dest.writeString(goods_stock);
            dest.writeString(market_price);
            dest.writeString(vip_price);
            dest.writeString(purchase_price);
            dest.writeString(need_points);
            dest.writeString(standard);
            dest.writeString(expiration_date);
            dest.writeString(is_gifts);
            dest.writeString(seller_id);
        }
    }
}
