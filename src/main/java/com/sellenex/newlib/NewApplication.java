/*
 * Keeps the Application in a static field for code that has no Context, such as
 * BluetoothClientManager. Only the first getInstance call stores its argument; later calls return
 * the same instance and ignore theirs.
 */
package com.sellenex.newlib;

import android.app.Application;

public class NewApplication {
    public static Application mApplication;
    private static NewApplication instance;

    private NewApplication(Application application) {
        mApplication = application;
    }

    public static NewApplication getInstance(Application application) {
        if (instance == null) {
            instance = new NewApplication(application);
        }
        return instance;
    }
}
