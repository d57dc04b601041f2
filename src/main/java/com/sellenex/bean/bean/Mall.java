/*
 * Holds the goods entries shown on the mall page and lets each one travel between screens inside
 * an Android Parcel. The outer types carry no fields of their own and only nest GuessLikeBean.
 */
package com.sellenex.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The mall page; its "guess you like" goods travel between screens as parcels.
 */
public class Mall {

    public static class ReturnDataBean {

        /**
         * Four string fields make up an entry. The Parcel constructor and writeToParcel must keep
         * them in the same order (goods_id, goods_name, goods_thumb, vip_price), or values land in
         * the wrong fields after unparcelling.
         */
        public static class GuessLikeBean implements Parcelable {
            private String goods_id;
            private String goods_name;
            private String goods_thumb;
            private String vip_price;

            protected GuessLikeBean(Parcel in) {
                goods_id = in.readString();
                goods_name = in.readString();
                goods_thumb = in.readString();
                vip_price = in.readString();
            }

            /**
             * Android finds this field by its exact name, CREATOR, to rebuild entries and arrays
             * of them from a Parcel.
             */
            public static final Creator<GuessLikeBean> CREATOR = new Creator<GuessLikeBean>() {
                @Override
                public GuessLikeBean createFromParcel(Parcel in) {
                    return new GuessLikeBean(in);
                }

                @Override
                public GuessLikeBean[] newArray(int size) {
                    return new GuessLikeBean[size];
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

            public String getVip_price() {
                return vip_price;
            }

            /**
             * Zero says the parcel holds no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(goods_id);
                dest.writeString(goods_name);
                dest.writeString(goods_thumb);
                dest.writeString(vip_price);
            }
        }
    }
}
