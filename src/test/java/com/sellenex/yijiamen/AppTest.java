package com.sellenex.yijiamen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sellenex.control.Command;
import com.sellenex.qr_codescan.MipcaActivityCapture;
import com.sellenex.util.SharedPreUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import standin.server.BackendServer;

/** Base of the app's tests: the backend stand-in runs once on a free port of 127.0.0.1 and the app points at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static BackendServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("yijiamen.server", server.url());
        }
    }

    /** A later start of the app: the Application starts again with the consent given on the first one stored. */
    public static void startWithConsent() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreUtils.putString("ProtocolPrivacy", "1", app);
        app.onCreate();
    }

    /** Runs body with the app pointed at a port where no server listens, as when the network fails. */
    public static void unreachable(Runnable body) {
        String url = Command.TextUrl;
        Command.TextUrl = "http://127.0.0.1:1/";
        try {
            body.run();
        } finally {
            Command.TextUrl = url;
        }
    }

    /** Idles the main looper until cond holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The scanner started by scan, its preview surface created so that its camera runs. */
    public static MipcaActivityCapture scanner(Intent scan) {
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) scanner.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : new ArrayList<>(surface.getCallbacks())) c.surfaceCreated(surface);
        return scanner;
    }

    /** A preview frame (NV21, white) of the camera's size showing text as a QR code, or no code for null. */
    public static byte[] frame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 255);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height / 2, size.height / 2);
            for (int y = 0; y < code.getHeight(); y++)
                for (int x = 0; x < code.getWidth(); x++)
                    if (code.get(x, y)) nv21[(y + size.height / 4) * size.width + x + size.width / 4] = 0;
        }
        return nv21;
    }
}
