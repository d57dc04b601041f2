// Stand-in for TUTK IOTCamera (P2P IP camera SDK): one received frame; codec and flags are read from the FRAMEINFO header as the real one does.
package com.tutk.IOTC;

public class AVFrame {
    private final short codecId;
    private final byte flags;
    private final int size;

    public AVFrame(long frameNo, byte state, byte[] frameInfo, byte[] data, int size) {
        this.codecId = (short) ((frameInfo[0] & 0xFF) | (frameInfo[1] & 0xFF) << 8);
        this.flags = frameInfo[2];
        this.size = size;
    }

    public short getCodecId() {
        return codecId;
    }

    public byte getFlags() {
        return flags;
    }

    public int getFrmSize() {
        return size;
    }

    /** Flag bits 2..5 hold the sample rate index. */
    public static int getSamplerate(byte flags) {
        switch ((flags & 0xFF) >>> 2) {
            case 1: return 11025;
            case 2: return 12000;
            case 3: return 16000;
            case 4: return 22050;
            case 5: return 24000;
            case 6: return 32000;
            case 7: return 44100;
            case 8: return 48000;
            default: return 8000;
        }
    }
}
