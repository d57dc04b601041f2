// Stand-in for the TUTK G.726 decoder (vendor JNI): not decoded here; gives no output.
package com.decoder.util;

public class DecG726 {
    public static int g726_dec_state_create(byte bitRate, byte packing) {
        return 0;
    }

    public static int g726_decode(byte[] in, long inSize, byte[] out, long[] outSize) {
        outSize[0] = 0;
        return 0;
    }

    public static int g726_dec_state_destroy() {
        return 0;
    }
}
