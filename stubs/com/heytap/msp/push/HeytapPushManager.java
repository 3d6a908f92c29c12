// Stand-in for Heytap's (OPPO) push SDK (not served by any registry here): the members this app calls.
package com.heytap.msp.push;

import android.content.Context;

public class HeytapPushManager {
    private static Context context;

    public static void init(Context context, boolean needLog) {
        HeytapPushManager.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
