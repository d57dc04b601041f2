/*
 * Holds a community's business facilities (supermarket, hospital, post office, bank and other) as
 * five strings that can cross screens in an Android Parcel. The enclosing ReturnDataBean only
 * nests BusinessBean.
 */
package com.sellenex.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Details of a community; its business part lists the facilities nearby.
 */
public class VillageDetailsBean {

    public static class ReturnDataBean {

        public static class BusinessBean implements Parcelable {
            private String supermarket;
            private String hospital;
            private String post_office;
            private String bank;
            private String other;

            /**
             * Builds an empty entry whose five fields are all null.
             */
            public BusinessBean() {
            }

            /**
             * Reads the five strings in the same order writeToParcel writes them: supermarket,
             * hospital, post office, bank, other. Reordering one side alone mixes the fields up.
             */
            protected BusinessBean(Parcel in) {
                supermarket = in.readString();
                hospital = in.readString();
                post_office = in.readString();
                bank = in.readString();
                other = in.readString();
            }

            /**
             * Android requires this exact field name to rebuild a BusinessBean, or an array of
             * them, from a Parcel.
             */
            public static final Creator<BusinessBean> CREATOR = new Creator<BusinessBean>() {
                @Override
                public BusinessBean createFromParcel(Parcel in) {
                    return new BusinessBean(in);
                }

                @Override
                public BusinessBean[] newArray(int size) {
                    return new BusinessBean[size];
                }
            };

            public String getSupermarket() {
                return supermarket;
            }

            public String getHospital() {
                return hospital;
            }

            public String getPost_office() {
                return post_office;
            }

            public String getBank() {
                return bank;
            }

            public String getOther() {
                return other;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * A null field is written as a null string and read back as null, so an unset facility
             * survives the round trip.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(supermarket);
                dest.writeString(hospital);
                dest.writeString(post_office);
                dest.writeString(bank);
                dest.writeString(other);
            }
        }
    }
}
