/*
 * Carries an errand fare as a value with no setters: base price, goods price, juli, night price,
 * and start and end strings. It can travel between screens in a Parcel. writeToParcel writes four
 * doubles and then two strings. The Parcel constructor reads them back in that same order through
 * the main constructor, so the two must always change together.
 */
package com.sellenex.paotui.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** The fare of an errand: price, goods price, minutes (juli), night fee and its hours. */
public class JiaGeQuJianBean implements Parcelable {
    private double price;
    private double shangpinprice;
    private double juli;
    private double yejianprice;
    private String start;
    private String end;

    public JiaGeQuJianBean(double price, double shangpinprice, double juli, double yejianprice, String start, String end) {
        this.price = price;
        this.shangpinprice = shangpinprice;
        this.juli = juli;
        this.yejianprice = yejianprice;
        this.start = start;
        this.end = end;
    }

    protected JiaGeQuJianBean(Parcel in) {
        // Reads must follow writeToParcel's order exactly. All four numbers are doubles, so
        // swapping two of them would swap fields silently.
        this(in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble(), in.readString(), in.readString());
    }

    public double getPrice() {
        return price;
    }

    public double getShangpinprice() {
        return shangpinprice;
    }

    public double getJuli() {
        return juli;
    }

    public double getYejianprice() {
        return yejianprice;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(price);
        dest.writeDouble(shangpinprice);
        dest.writeDouble(juli);
        dest.writeDouble(yejianprice);
        // Parcel.writeString accepts null, so a null start or end comes back as null.
        dest.writeString(start);
        dest.writeString(end);
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild the object from a Parcel.
     */
    public static final Creator<JiaGeQuJianBean> CREATOR = new Creator<JiaGeQuJianBean>() {
        @Override
        public JiaGeQuJianBean createFromParcel(Parcel in) {
            return new JiaGeQuJianBean(in);
        }

        @Override
        public JiaGeQuJianBean[] newArray(int size) {
            return new JiaGeQuJianBean[size];
        }
    };
}
