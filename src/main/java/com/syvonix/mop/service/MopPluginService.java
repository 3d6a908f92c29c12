package com.syvonix.mop.service;

import android.app.Activity;

/**
 * Keeps the activity that the mop plugin is attached to.
 */
public class MopPluginService {
    private static final MopPluginService INSTANCE = new MopPluginService();
    private Activity activity;

    public static MopPluginService getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
