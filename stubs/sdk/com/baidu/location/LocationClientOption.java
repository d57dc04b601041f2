// Stand-in for Baidu Location SDK (LocationClientOption, the request settings): takes them and keeps none.
package com.baidu.location;

/**
 * None of these settings changes the fix that LocationClient sends in this stub.
 */
public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    public void setLocationMode(LocationMode mode) { }
    public void setCoorType(String coorType) { }
    public void setScanSpan(int scanSpan) { }
    public void setIsNeedAddress(boolean need) { }
    public void setOpenGps(boolean open) { }
    public void setLocationNotify(boolean notify) { }
    public void setIsNeedLocationDescribe(boolean need) { }
    public void setIsNeedLocationPoiList(boolean need) { }
    public void setIgnoreKillProcess(boolean ignore) { }
    public void SetIgnoreCacheException(boolean ignore) { }
    public void setEnableSimulateGps(boolean enable) { }
}
