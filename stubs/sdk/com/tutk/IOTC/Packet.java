// Stand-in for TUTK IOTCamera (P2P IP camera SDK): little-endian byte helpers, done for real.
package com.tutk.IOTC;

public class Packet {
    public static int byteArrayToInt_Little(byte[] bytes, int from) {
        return (bytes[from] & 0xFF) | (bytes[from + 1] & 0xFF) << 8
                | (bytes[from + 2] & 0xFF) << 16 | (bytes[from + 3] & 0xFF) << 24;
    }

    public static byte[] intToByteArray_Little(int value) {
        return new byte[]{(byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24)};
    }
}
