// Stand-in for the TUTK ADPCM decoder (vendor JNI): IMA ADPCM (4 bits a sample, low nibble first) to 16-bit little-endian PCM, decoded for real in Java; the state carries over between calls until ResetDecoder.
package com.decoder.util;

public class DecADPCM {
    private static final int[] INDEX_TABLE = {-1, -1, -1, -1, 2, 4, 6, 8, -1, -1, -1, -1, 2, 4, 6, 8};
    private static final int[] STEP_TABLE = {
            7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45, 50, 55, 60, 66, 73, 80,
            88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307, 337, 371, 408, 449, 494, 544,
            598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066, 2272, 2499, 2749,
            3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487,
            12635, 13899, 15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767};

    private static int predicted;
    private static int index;

    public static synchronized int ResetDecoder() {
        predicted = 0;
        index = 0;
        return 0;
    }

    public static synchronized int Decode(byte[] in, int inSize, byte[] out) {
        int written = 0;
        for (int i = 0; i < inSize && written + 4 <= out.length; i++) {
            written = put(out, written, decodeNibble(in[i] & 0x0F));
            written = put(out, written, decodeNibble((in[i] >> 4) & 0x0F));
        }
        return written;
    }

    private static int decodeNibble(int nibble) {
        int step = STEP_TABLE[index];
        int diff = step >> 3;
        if ((nibble & 4) != 0) diff += step;
        if ((nibble & 2) != 0) diff += step >> 1;
        if ((nibble & 1) != 0) diff += step >> 2;
        predicted += (nibble & 8) != 0 ? -diff : diff;
        predicted = Math.max(-32768, Math.min(32767, predicted));
        index = Math.max(0, Math.min(88, index + INDEX_TABLE[nibble]));
        return predicted;
    }

    private static int put(byte[] out, int at, int sample) {
        out[at] = (byte) sample;
        out[at + 1] = (byte) (sample >> 8);
        return at + 2;
    }
}
