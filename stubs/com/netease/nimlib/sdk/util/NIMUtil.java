// Stand-in for NetEase NIM's NIMUtil (no registry here serves it): the members this app calls.
package com.netease.nimlib.sdk.util;

import android.app.Application;
import android.content.Context;

public class NIMUtil {
    /** The main process is the one named after the package; services in their own processes are not. */
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
