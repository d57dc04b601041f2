/*
 * Keeps a list of the activities registered with it and can finish them all at once, then empty
 * the list. One lazily created instance is shared.
 */
package com.sellenex.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens of the sign-up flow, so that they can be closed together.
 */
public class ClassManager {

    private static ClassManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static ClassManager getInstance() {
        if (instance == null) {
            instance = new ClassManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        // Loops over a copy, so removeActivity calls made during the loop cannot break the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
