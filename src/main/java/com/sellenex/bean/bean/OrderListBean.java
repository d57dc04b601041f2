/*
 * Models the order-list reply as a list of orders, each with its goods lines. Both orders and
 * goods can be written to a Parcel, so an order can be handed to another screen whole.
 */
package com.sellenex.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of shop/order_list2: one page of the member's orders of one state.
 */
public class OrderListBean {

    /**
     * Has no initial value, so it stays null until something fills it; loop over it only after a
     * null check.
     */
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    /**
     * One order. Its counts and prices are kept as strings, so callers must parse them before
     * doing arithmetic.
     */
    public static class ReturnDataBean implements Parcelable {
        private String gorder_id;
        private String order_no;
        private String order_type;
        private String add_time;
        private String total_price;
        private String goods_nums;
        /**
         * Starts as an empty list, but the Parcel constructor replaces it with whatever
         * createTypedArrayList returns, which is null if a null list was written.
         */
        private List<GoodsBean> goods = new ArrayList<>();

        protected ReturnDataBean(Parcel in) {
            gorder_id = in.readString();
            order_no = in.readString();
            order_type = in.readString();
            add_time = in.readString();
            total_price = in.readString();
            goods_nums = in.readString();
            // Reads the goods last because writeToParcel writes them last; each entry is rebuilt
            // through GoodsBean.CREATOR.
            goods = in.createTypedArrayList(GoodsBean.CREATOR);
        }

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

        public String getGorder_id() {
            return gorder_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getOrder_type() {
            return order_type;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getGoods_nums() {
            return goods_nums;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(gorder_id);
            dest.writeString(order_no);
            dest.writeString(order_type);
            dest.writeString(add_time);
            dest.writeString(total_price);
            dest.writeString(goods_nums);
            // writeTypedList writes the size, then each GoodsBean through its own writeToParcel.
            // It must stay after the six strings to match the read order.
            dest.writeTypedList(goods);
        }

        /**
         * One goods line of an order. Only the name and quantity have getters, but all five fields
         * go through the Parcel, so nothing is lost when the order is passed on.
         */
        public static class GoodsBean implements Parcelable {
            private String goods_id;
            private String goods_name;
            private String goods_price;
            private String goods_img;
            private String goods_nums;

            /**
             * Reads the five strings in the order writeToParcel writes them: id, name, price,
             * image, count.
             */
            protected GoodsBean(Parcel in) {
                goods_id = in.readString();
                goods_name = in.readString();
                goods_price = in.readString();
                goods_img = in.readString();
                goods_nums = in.readString();
            }

            /**
             * Used by createTypedArrayList in the order's Parcel constructor to rebuild each goods
             * line.
             */
            public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
                @Override
                public GoodsBean createFromParcel(Parcel in) {
                    return new GoodsBean(in);
                }

                @Override
                public GoodsBean[] newArray(int size) {
                    return new GoodsBean[size];
                }
            };

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_nums() {
                return goods_nums;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(goods_id);
                dest.writeString(goods_name);
                dest.writeString(goods_price);
                dest.writeString(goods_img);
                dest.writeString(goods_nums);
            }
        }
    }
}
