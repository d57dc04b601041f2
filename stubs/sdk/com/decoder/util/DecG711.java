// Stand-in for the TUTK G.711 decoder (vendor JNI): G.711 A-law (the codec 138 the cameras send) to 16-bit little-endian PCM, decoded for real in Java.
package com.decoder.util;

public class DecG711 {
    public static int g711_decode(byte[] in, long inSize, byte[] out, long[] outSize) {
        int count = (int) Math.min(inSize, out.length / 2);
        for (int i = 0; i < count; i++) {
            int pcm = aLawToLinear(in[i] & 0xFF);
            out[2 * i] = (byte) pcm;
            out[2 * i + 1] = (byte) (pcm >> 8);
        }
        outSize[0] = count * 2L;
        return 0;
    }

    private static int aLawToLinear(int aval) {
        aval ^= 0x55;
        int t = (aval & 0x0F) << 4;
        int seg = (aval & 0x70) >> 4;
        if (seg == 0) {
            t += 8;
        } else {
            t += 0x108;
            t <<= seg - 1;
        }
        return (aval & 0x80) != 0 ? t : -t;
    }
}
