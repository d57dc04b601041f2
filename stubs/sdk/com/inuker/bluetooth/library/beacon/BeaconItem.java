// Stand-in for BluetoothKit (BeaconItem, one AD structure of an advertisement): length, type and data bytes.
package com.inuker.bluetooth.library.beacon;

public class BeaconItem {
    public int len;
    public int type;
    public byte[] bytes;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(String.format("@Len = %02X, @Type = 0x%02X, @Bytes = (", len, type));
        for (byte b : bytes) sb.append(String.format("%02X ", b));
        return sb.append(")").toString();
    }
}
