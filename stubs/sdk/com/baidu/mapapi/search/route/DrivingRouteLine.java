// Stand-in for Baidu Map SDK (DrivingRouteLine, a driving route from route search): a Parcelable value class.
package com.baidu.mapapi.search.route;

import android.os.Parcel;

import com.baidu.mapapi.search.core.RouteLine;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
    public DrivingRouteLine() {
    }

    protected DrivingRouteLine(Parcel in) {
        super(in, DrivingStep.CREATOR);
    }

    public static final Creator<DrivingRouteLine> CREATOR = new Creator<DrivingRouteLine>() {
        @Override
        public DrivingRouteLine createFromParcel(Parcel in) {
            return new DrivingRouteLine(in);
        }

        @Override
        public DrivingRouteLine[] newArray(int size) {
            return new DrivingRouteLine[size];
        }
    };

    public static class DrivingStep extends NodeStep {
        public DrivingStep() {
        }

        protected DrivingStep(Parcel in) {
            super(in);
        }

        public static final Creator<DrivingStep> CREATOR = new Creator<DrivingStep>() {
            @Override
            public DrivingStep createFromParcel(Parcel in) {
                return new DrivingStep(in);
            }

            @Override
            public DrivingStep[] newArray(int size) {
                return new DrivingStep[size];
            }
        };
    }
}
