// Stand-in for the vivo push SDK (not served by any registry here): the members this app calls.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    /** Reported by turnOnPush before initialize was given a config that agrees to the privacy statement. */
    public static final int ERROR_PRIVACY_NOT_AGREED = 101;
    private static PushClient instance;
    private PushConfig config;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize(PushConfig config) {
        this.config = config;
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(config != null && config.isAgreePrivacyStatement() ? 0 : ERROR_PRIVACY_NOT_AGREED);
    }
}
