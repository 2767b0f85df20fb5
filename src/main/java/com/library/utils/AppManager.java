/*
 * Lazy singleton that keeps a list of opened activities, so finishAllActivity can close them all
 * and then forget them.
 */
package com.library.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的Activity栈，退出登录时全部关闭
 */
public class AppManager {

    private static AppManager instance;
    private final List<Activity> mActivities = new ArrayList<>();

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Finished ones are dropped here, since nothing removes them when they close.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            // Walking from the end keeps the indexes valid while entries are removed, so none is
            // skipped.
            if (mActivities.get(i).isFinishing() || mActivities.get(i).isDestroyed()) {
                mActivities.remove(i);
            }
        }
        mActivities.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : mActivities) {
            // Activities that are already finishing are not told to finish again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivities.clear();
    }
}
