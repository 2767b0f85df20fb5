// Stands in for imgsel's ISNav: opens the picker in camera mode for an Activity or a Fragment.
package com.yuyh.library.imgsel.widget;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.yuyh.library.imgsel.ISCameraConfig;
import com.yuyh.library.imgsel.ImgSelActivity;

public final class ISNav {
    private static final ISNav INSTANCE = new ISNav();

    private ISNav() {
    }

    public static ISNav getInstance() {
        return INSTANCE;
    }

    /** source: the Activity or androidx Fragment that gets the result. */
    public void toCameraActivity(Object source, ISCameraConfig config, int requestCode) {
        if (source instanceof Fragment) {
            Fragment fragment = (Fragment) source;
            Intent intent = ImgSelActivity.cameraIntent(fragment.requireContext(), config);
            fragment.startActivityForResult(intent, requestCode);
        } else if (source instanceof Activity) {
            Activity activity = (Activity) source;
            activity.startActivityForResult(ImgSelActivity.cameraIntent(activity, config), requestCode);
        }
    }
}
