// Stand-in for Baidu Map SDK (BikingRouteLine, a biking route from route search): a Parcelable value class.
package com.baidu.mapapi.search.route;

import android.os.Parcel;

import com.baidu.mapapi.search.core.RouteLine;

public class BikingRouteLine extends RouteLine<BikingRouteLine.BikingStep> {
    public BikingRouteLine() {
    }

    protected BikingRouteLine(Parcel in) {
        super(in, BikingStep.CREATOR);
    }

    public static final Creator<BikingRouteLine> CREATOR = new Creator<BikingRouteLine>() {
        @Override
        public BikingRouteLine createFromParcel(Parcel in) {
            return new BikingRouteLine(in);
        }

        @Override
        public BikingRouteLine[] newArray(int size) {
            return new BikingRouteLine[size];
        }
    };

    public static class BikingStep extends NodeStep {
        public BikingStep() {
        }

        protected BikingStep(Parcel in) {
            super(in);
        }

        public static final Creator<BikingStep> CREATOR = new Creator<BikingStep>() {
            @Override
            public BikingStep createFromParcel(Parcel in) {
                return new BikingStep(in);
            }

            @Override
            public BikingStep[] newArray(int size) {
                return new BikingStep[size];
            }
        };
    }
}
