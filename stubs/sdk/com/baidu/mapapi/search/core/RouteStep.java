// Stand-in for Baidu Map SDK (RouteStep, one leg of a route): keeps its way points; subclasses are Parcelable.
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class RouteStep implements Parcelable {
    private List<LatLng> wayPoints = new ArrayList<>();

    protected RouteStep() {
    }

    protected RouteStep(Parcel in) {
        in.readTypedList(wayPoints, LatLng.CREATOR);
    }

    public List<LatLng> getWayPoints() { return wayPoints; }
    public void setWayPoints(List<LatLng> wayPoints) { this.wayPoints = wayPoints; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(wayPoints);
    }
}
