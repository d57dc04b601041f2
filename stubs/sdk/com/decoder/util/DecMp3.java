// Stand-in for the TUTK MP3 decoder (vendor JNI): not decoded here; gives no output.
package com.decoder.util;

public class DecMp3 {
    public static int InitDecoder(int sampleRate, int bits) {
        return 0;
    }

    public static int Decode(byte[] in, int inSize, byte[] out) {
        return 0;
    }

    public static int UninitDecoder() {
        return 0;
    }
}
