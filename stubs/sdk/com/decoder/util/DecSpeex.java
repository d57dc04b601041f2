// Stand-in for the TUTK Speex decoder (vendor JNI): not decoded here; every frame comes out as silence.
package com.decoder.util;

import java.util.Arrays;

public class DecSpeex {
    public static int InitDecoder(int sampleRate) {
        return 0;
    }

    public static int Decode(byte[] in, int inSize, short[] out) {
        Arrays.fill(out, (short) 0);
        return 0;
    }

    public static int UninitDecoder() {
        return 0;
    }
}
