// Stands in for Alibaba Mobile Analytics' user events: logged only, as there is no analytics
// server.
package com.alibaba.sdk.android.man;

import android.util.Log;

public class MANAnalytics {
    public void updateUserAccount(String nick, String userId) {
        Log.i("MAN", "account " + nick + " " + userId);
    }

    public void userRegister(String nick) {
        Log.i("MAN", "register " + nick);
    }
}
