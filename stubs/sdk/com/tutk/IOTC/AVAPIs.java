// Stand-in for TUTK AV (audio/video/IO control over an IOTC session, native libAVAPIs): an in-memory camera. IO control frames are queued per channel; IOCtrl 768 starts audio (answered by 811 with stream id and codec 138, G.711 A-law) and 769 stops it; audio frames are a 440 Hz sine encoded to A-law in Java, 320 samples (40 ms, 8 kHz, 16-bit mono) each.
package com.tutk.IOTC;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AVAPIs {
    public static final int AV_ER_INVALID_ARG = -20000;
    public static final int AV_ER_INVALID_SID = -20010;
    public static final int AV_ER_TIMEOUT = -20011;
    public static final int AV_ER_DATA_NOREADY = -20012;

    private static final int IOCTRL_AUDIOSTART = 768;
    private static final int IOCTRL_AUDIOSTOP = 769;
    private static final int IOCTRL_AUDIOSTART_RESP = 811;
    private static final int CODEC_G711A = 138;
    private static final byte FLAGS_8K_16BIT_MONO = 0x02;
    private static final int FRAME_SAMPLES = 320;
    private static final long FRAME_MS = 40;

    private static int nextAvIndex;
    private static final Map<Integer, Channel> channels = new HashMap<>();

    private static class Channel {
        final int sid;
        final int channel;
        final ArrayDeque<Object[]> ioCtrl = new ArrayDeque<>();
        boolean audioOn;
        long audioStart;
        int frames;

        Channel(int sid, int channel) {
            this.sid = sid;
            this.channel = channel;
        }
    }

    /**
     * The account, password, timeout and servType are ignored here, so any session IOTCAPIs
     * reports open gets the next index, whereas the native call authenticates with the device and
     * can fail or time out.
     */
    public static synchronized int avClientStart(int sid, String account, String password, long timeoutSec,
                                                 int[] servType, int channel) {
        if (!IOTCAPIs.isOpen(sid)) {
            return AV_ER_INVALID_SID;
        }
        int avIndex = nextAvIndex++;
        channels.put(avIndex, new Channel(sid, channel));
        return avIndex;
    }

    /**
     * Only types 768 and 769 change anything here and the payload is never read, whereas the
     * native call sends every IO control with its data to the device.
     */
    public static synchronized int avSendIOCtrl(int avIndex, int type, byte[] data, int size) {
        Channel c = channels.get(avIndex);
        if (c == null) {
            return AV_ER_INVALID_SID;
        }
        if (type == IOCTRL_AUDIOSTART) {
            c.audioOn = true;
            c.audioStart = System.currentTimeMillis();
            c.frames = 0;
            byte[] reply = new byte[8];
            System.arraycopy(Packet.intToByteArray_Little(c.channel), 0, reply, 0, 4);
            System.arraycopy(Packet.intToByteArray_Little(CODEC_G711A), 0, reply, 4, 4);
            c.ioCtrl.add(new Object[]{IOCTRL_AUDIOSTART_RESP, reply});
            AVAPIs.class.notifyAll();
        } else if (type == IOCTRL_AUDIOSTOP) {
            c.audioOn = false;
        }
        return 0;
    }

    public static synchronized int avRecvIOCtrl(int avIndex, int[] type, byte[] buf, int len, int timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (true) {
            Channel c = channels.get(avIndex);
            if (c == null) {
                return AV_ER_INVALID_SID;
            }
            Object[] frame = c.ioCtrl.poll();
            if (frame != null) {
                byte[] data = (byte[]) frame[1];
                if (data.length > len) {
                    return AV_ER_INVALID_ARG;
                }
                type[0] = (Integer) frame[0];
                System.arraycopy(data, 0, buf, 0, data.length);
                return data.length;
            }
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                return AV_ER_TIMEOUT;
            }
            try {
                AVAPIs.class.wait(left);
            } catch (InterruptedException e) {
                return AV_ER_TIMEOUT;
            }
        }
    }

    /**
     * Audio frames are synthesized here from a sine paced by the wall clock, whereas the native
     * call returns frames received from the device.
     */
    public static synchronized int avRecvAudioData(int avIndex, byte[] buf, int len, byte[] frameInfo, int infoLen,
                                                   int[] frameNo) {
        Channel c = channels.get(avIndex);
        if (c == null) {
            return AV_ER_INVALID_SID;
        }
        if (!c.audioOn || System.currentTimeMillis() < c.audioStart + c.frames * FRAME_MS) {
            return AV_ER_DATA_NOREADY;
        }
        if (len < FRAME_SAMPLES || infoLen < 16) {
            return AV_ER_INVALID_ARG;
        }
        for (int i = 0; i < FRAME_SAMPLES; i++) {
            long n = (long) c.frames * FRAME_SAMPLES + i;
            buf[i] = linearToALaw((int) (8000 * Math.sin(2 * Math.PI * 440 * n / 8000.0)));
        }
        java.util.Arrays.fill(frameInfo, 0, 16, (byte) 0);
        frameInfo[0] = (byte) CODEC_G711A;
        frameInfo[1] = (byte) (CODEC_G711A >> 8);
        frameInfo[2] = FLAGS_8K_16BIT_MONO;
        frameInfo[4] = 1;
        System.arraycopy(Packet.intToByteArray_Little((int) (c.frames * FRAME_MS)), 0, frameInfo, 12, 4);
        frameNo[0] = c.frames++;
        return FRAME_SAMPLES;
    }

    static synchronized void closeSession(int sid) {
        Iterator<Channel> it = channels.values().iterator();
        while (it.hasNext()) {
            if (it.next().sid == sid) {
                it.remove();
            }
        }
        AVAPIs.class.notifyAll();
    }

    /** G.711 A-law encoding of one 16-bit sample (ITU-T G.711, as in the reference g711.c). */
    private static byte linearToALaw(int pcm) {
        int mask;
        pcm >>= 3;
        if (pcm >= 0) {
            mask = 0xD5;
        } else {
            mask = 0x55;
            pcm = -pcm - 1;
        }
        int seg = 0;
        int end = 0x1F;
        while (seg < 8 && pcm > end) {
            seg++;
            end = (end << 1) | 1;
        }
        if (seg >= 8) {
            return (byte) (0x7F ^ mask);
        }
        int aval = seg << 4;
        aval |= seg < 2 ? (pcm >> 1) & 0x0F : (pcm >> seg) & 0x0F;
        return (byte) (aval ^ mask);
    }
}
