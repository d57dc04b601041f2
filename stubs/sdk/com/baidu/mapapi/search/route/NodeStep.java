// Stand-in for Baidu Map SDK: the shared part of the driving/biking/walking steps (entrance, exit, instructions).
package com.baidu.mapapi.search.route;

import android.os.Parcel;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

abstract class NodeStep extends RouteStep {
    private RouteNode entrance;
    private RouteNode exit;
    private String instructions;

    NodeStep() {
    }

    NodeStep(Parcel in) {
        super(in);
        entrance = in.readParcelable(RouteNode.class.getClassLoader());
        exit = in.readParcelable(RouteNode.class.getClassLoader());
        instructions = in.readString();
    }

    public RouteNode getEntrance() { return entrance; }
    public void setEntrance(RouteNode entrance) { this.entrance = entrance; }
    public RouteNode getExit() { return exit; }
    public void setExit(RouteNode exit) { this.exit = exit; }
    public String getInstructions() { return instructions; }
    public void setInstructions(String instructions) { this.instructions = instructions; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(entrance, flags);
        dest.writeParcelable(exit, flags);
        dest.writeString(instructions);
    }
}
