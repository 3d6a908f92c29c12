// Stand-in for Honor's push SDK (not served by any registry here): the members this app calls.
package com.hihonor.push.sdk;

import android.content.Context;
import java.util.UUID;

public class HonorPushClient {
    /** Reported by getPushToken before init. */
    public static final int ERROR_NOT_INITIALIZED = 8001;
    private static final HonorPushClient instance = new HonorPushClient();
    private Context context;
    private String pushToken;

    public static HonorPushClient getInstance() {
        return instance;
    }

    public void init(Context context, boolean isAutoInitEnabled) {
        this.context = context;
        pushToken = UUID.randomUUID().toString();
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        if (context == null) {
            callback.onFailure(ERROR_NOT_INITIALIZED, "HonorPushClient is not initialized");
        } else {
            callback.onSuccess(pushToken);
        }
    }
}
