package com.sellenex.yijiamen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.sellenex.util.SharedPreUtils;
import java.util.function.BooleanSupplier;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
}
