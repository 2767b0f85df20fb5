// Stands in for Alibaba Mobile Analytics' page hits: logged only, as there is no analytics server.
package com.alibaba.sdk.android.man;

import android.app.Activity;
import android.util.Log;

public class MANPageHitHelper {
    public void pageAppear(Activity activity) {
        Log.i("MAN", "appear " + activity.getClass().getSimpleName());
    }

    public void pageDisAppear(Activity activity) {
        Log.i("MAN", "disappear " + activity.getClass().getSimpleName());
    }
}
