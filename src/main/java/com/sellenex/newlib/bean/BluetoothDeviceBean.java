package com.sellenex.newlib.bean;

/**
 * A door device found by a search. Sorting puts the strongest signal (highest RSSI) first.
 */
public class BluetoothDeviceBean implements Comparable<BluetoothDeviceBean> {
    private String name;
    private String address;
    private int single;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSingle(int single) {
        this.single = single;
    }

    @Override
    public int compareTo(BluetoothDeviceBean other) {
        return Integer.compare(other.single, single);
    }
}
