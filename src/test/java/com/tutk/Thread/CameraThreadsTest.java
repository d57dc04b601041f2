/*
 * Drives the camera connect, IO-control receive and audio receive threads end to end, then checks
 * what reached the camera listener and the audio track. A listener on each test camera records
 * session result codes and IO control types into shared lists. A Robolectric audio-track listener
 * gathers the PCM bytes that get written. Each test polls these until the expected values appear,
 * then stops and joins the threads. A failed connection is also checked for retrying until stopped
 * and for closing each session ID it reserved.
 */
package com.tutk.Thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.sellenex.yijiamen.AppTest;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVChannel;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioTrack;

/** The IP camera threads connect the stand-in camera, take its IO control and play its G.711 audio. */
public class CameraThreadsTest extends AppTest {

    /**
     * These lists are filled from the worker threads through the listener and read by the test
     * thread, so copy-on-write lists keep the reads consistent without locking.
     */
    private final List<Integer> sessionStates = new CopyOnWriteArrayList<>();
    private final List<Integer> ioCtrlTypes = new CopyOnWriteArrayList<>();
    /**
     * This buffer is guarded by its own monitor, because the audio listener appends to it while
     * the test thread reads it.
     */
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();

    private Camera camera(String uid) {
        Camera camera = new Camera();
        camera.mDevUID = uid;
        camera.mIOTCListeners.add(new IRegisterIOTCListener() {
            @Override
            public void receiveSessionInfo(Camera camera, int resultCode) {
                sessionStates.add(resultCode);
            }

            @Override
            public void receiveIOCtrlData(Camera camera, int avChannel, int type, byte[] data) {
                ioCtrlTypes.add(type);
            }
        });
        return camera;
    }

    @Test
    public void connectsTheCameraAndPlaysItsDecodedG711Audio() throws Exception {
        Camera camera = camera("CAMUID0001");
        ThreadConnectDev connect = new ThreadConnectDev(2, camera);
        connect.start();
        connect.join(5000);
        assertTrue(camera.mSID >= 0);
        assertEquals(Arrays.asList(1, 2), sessionStates);

        AVChannel channel = new AVChannel(0);
        // Gives the channel the AV index from a client start on the connected session, since the
        // receive threads are handed only the channel and the camera.
        channel.setAVIndex(AVAPIs.avClientStart(camera.mSID, "admin", "888888", 20, new int[1], 0));
        camera.mAVChannels.add(channel);
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (AudioTrack track, byte[] data, AudioFormat format) -> {
            synchronized (played) {
                played.write(data, 0, data.length);
            }
        };
        ShadowAudioTrack.addAudioDataListener(listener);
        ThreadRecvIOCtrl ioCtrl = new ThreadRecvIOCtrl(channel, camera);
        ThreadRecvAudio audio = new ThreadRecvAudio(channel, camera);
        ioCtrl.start();
        audio.start();
        // 640 bytes are 320 16-bit samples, exactly the amount the check below reads.
        waitFor(() -> ioCtrlTypes.contains(811) && played.size() >= 640);
        audio.SafeStop();
        ioCtrl.SafeStop();
        audio.join(5000);
        ioCtrl.join(5000);
        ShadowAudioTrack.removeAudioDataListener(listener);

        // The camera sends a 440 Hz tone of amplitude 8000 at 8 kHz; the first frame decodes back to it.
        byte[] pcm;
        synchronized (played) {
            pcm = played.toByteArray();
        }
        for (int n = 0; n < 320; n++) {
            // Samples are little-endian 16-bit: the low byte is masked and the high byte is
            // shifted with its sign. For example, bytes 0x40 then 0x1F give 8000.
            int sample = (short) ((pcm[2 * n] & 0xFF) | (pcm[2 * n + 1] << 8));
            double expected = 8000 * Math.sin(2 * Math.PI * 440 * n / 8000.0);
            // G.711 is lossy, so each decoded sample may differ from the ideal sine by up to 300.
            assertEquals(expected, sample, 300);
        }
    }

    @Test
    public void anUnknownCameraIsRetriedUntilStopped() throws Exception {
        // An empty UID never connects, so the thread keeps retrying and the test has to stop it.
        Camera camera = camera("");
        ThreadConnectDev connect = new ThreadConnectDev(2, camera);
        connect.start();
        waitFor(() -> sessionStates.contains(4));
        connect.SafeStop();
        connect.join(5000);
        assertTrue(!connect.isAlive() && camera.mSID < 0);
        assertEquals(Arrays.asList(1, 4), sessionStates);
    }

    @Test
    public void aRetriedConnectionGivesBackEachSessionIdItReserved() throws Exception {
        // Taking and closing one ID marks where numbering starts, so the IDs above it are the ones
        // the connection attempts reserved.
        int before = IOTCAPIs.IOTC_Get_SessionID();
        IOTCAPIs.IOTC_Session_Close(before);
        Camera camera = camera("");
        ThreadConnectDev connect = new ThreadConnectDev(0, camera);
        connect.start();
        waitFor(() -> sessionStates.contains(4));
        connect.SafeStop();
        connect.join(5000);
        int after = IOTCAPIs.IOTC_Get_SessionID();
        IOTCAPIs.IOTC_Session_Close(after);
        // At least one ID must have been taken between the two probes. Connecting on each of those
        // IDs must report it as invalid, meaning it was given back.
        assertTrue(after > before + 1);
        for (int sid = before + 1; sid < after; sid++) {
            assertEquals(IOTCAPIs.IOTC_ER_INVALID_SID, IOTCAPIs.IOTC_Connect_ByUID_Parallel("CAMUID0001", sid));
        }
    }
}
