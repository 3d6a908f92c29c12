// Stand-in for the vivo push SDK (not served by any registry here): the members this app calls.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    /** Reported by turnOnPush before initialize was given a config that agrees to the privacy statement. */
    public static final int ERROR_PRIVACY_NOT_AGREED = 101;
    private static final PushClient instance = new PushClient();
    private PushConfig config;

    public static PushClient getInstance(Context context) {
        return instance;
    }

    public void initialize(PushConfig config) {
        this.config = config;
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(config != null && config.isAgreePrivacyStatement() ? 0 : ERROR_PRIVACY_NOT_AGREED);
    }
}
