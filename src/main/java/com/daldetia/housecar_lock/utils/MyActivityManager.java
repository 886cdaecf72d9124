package com.daldetia.housecar_lock.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Keeps the list of live screens (pushed in onCreate, removed in onDestroy). */
public class MyActivityManager {
    private static MyActivityManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized MyActivityManager getInstance() {
        if (instance == null) {
            instance = new MyActivityManager();
        }
        return instance;
    }

    public void pushOneActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeOneActivity(Activity activity) {
        activities.remove(activity);
    }
}
