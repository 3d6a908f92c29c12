// Stand-in for the mini-program runtime's process client (an engine outside this project): keeps
// the activity that shows each open applet, as set by whoever opens one.
package com.syvonix.lib.applet.client;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public enum FinAppProcessClient {
    INSTANCE;

    private final Map<String, Activity> appletActivities = new HashMap<>();

    public Activity getAppletProcessActivity(String appletId) {
        return appletActivities.get(appletId);
    }

    public void setAppletProcessActivity(String appletId, Activity activity) {
        appletActivities.put(appletId, activity);
    }
}
