// Stand-in for Huawei's HMS push SDK (not served by any registry here): the members this app calls.
package com.huawei.hms.support.common;

import android.app.Application;

public enum ActivityMgr {
    INST;

    private Application application;

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
