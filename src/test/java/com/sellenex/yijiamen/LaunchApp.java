/*
 * Control moves from launch through one activity at a time. Each step idles the main looper one
 * second so delayed starts fire, then reads the next started intent from the current activity's
 * shadow. It stops after three steps or when nothing was started. show prints and saves each
 * screen through dump and screenshot.
 */
package com.sellenex.yijiamen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import standin.server.BackendServer;

/**
 * "Start the app": starts the backend stand-in and points the app at it, resolves the manifest's
 * MAIN/LAUNCHER activity, starts it under Robolectric and follows the screens it opens (privacy
 * consent, introduction, login), printing each one's view tree and writing target/NAME.png.
 * Not a *Test, so `mvn test` skips it. Run with
 *   mvn -q test -Dtest=LaunchApp
 * or as a plain main() (JUnitCore with the Robolectric runner):
 *   mvn -q test-compile exec:java -Dexec.mainClass=com.sellenex.yijiamen.LaunchApp -Dexec.classpathScope=test
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Each failure's trace goes to stderr; the exit code is 0 on success and 1 otherwise.
        Result result = JUnitCore.runClasses(LaunchApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "LaunchApp: OK" : "LaunchApp: FAILED");
        // Robolectric leaves a non-daemon thread: exit, or `mvn exec:java` waits for it forever
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The backend stand-in is up and the app points at it before the app starts. */
    @BeforeClass
    public static void startServer() {
        // Checking the property instead of a field reuses a server whose URL is already set in
        // this JVM, such as one started by AppTest.
        if (System.getProperty("yijiamen.server") == null) {
            BackendServer server = BackendServer.start(0);
            System.setProperty("yijiamen.server", server.url());
            System.out.println("backend stand-in: " + server.url());
        }
    }

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app, and the first match is taken; with no match,
        // get(0) throws and the run fails.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        String name = found.get(0).activityInfo.name;
        System.out.println("launcher activity: " + name);
        // The launcher intent is handed to the activity, as a real launch would do.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
        show(activity, "launch");
        Dialog consent = ShadowDialog.getLatestDialog();
        // A dialog counts as the consent only while still showing; tv_agree accepts it, after
        // which the next screen may start.
        if (consent != null && consent.isShowing()) {
            show(consent.getWindow().getDecorView(), "consent");
            consent.findViewById(R.id.tv_agree).performClick();
        }
        for (int step = 0; step < 3 && activity != null; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // A started intent without a component (an implicit one) cannot be built as a class,
            // so the walk ends there too.
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            show(activity, activity.getClass().getSimpleName());
            // Item 2 is taken as the pager's last page, where start_use sits; false skips the
            // scroll animation.
            if (activity instanceof WelcomeActivity) {
                ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2, false);
                show(activity, "WelcomeActivity-last");
                activity.findViewById(R.id.start_use).performClick();
            }
        }
    }

    private static void show(Activity activity, String name) throws IOException {
        show(activity.getWindow().getDecorView(), name);
    }

    private static void show(View root, String name) throws IOException {
        System.out.println("== " + name);
        dump(root, "");
        System.out.println("screenshot: " + screenshot(root, name).getAbsolutePath());
    }

    /** Draws the view's tree into target/NAME.png. */
    public static File screenshot(View view, String name) throws IOException {
        // Pending main-looper work runs first, so the drawn tree is up to date.
        shadowOf(Looper.getMainLooper()).idle();
        // Sizes are clamped to at least 1 because createBitmap rejects zero, as for a view never
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target does not exist,
        // FileOutputStream throws.
        File file = new File("target", name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Prints the tree depth-first, indenting each level two more spaces, and marks INVISIBLE or
     * GONE views as hidden.
     */
    static void dump(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " #" + entryName(view);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * Ids with no resource entry, such as ones made at run time, throw Resources.NotFoundException
     * (a RuntimeException), so the raw number is printed instead.
     */
    private static String entryName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }
}
