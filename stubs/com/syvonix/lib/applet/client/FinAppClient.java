// Stand-in for the mini-program runtime's client (an engine outside this project): keeps which
// applet is open, as set by whoever opens one.
package com.syvonix.lib.applet.client;

public enum FinAppClient {
    INSTANCE;

    private final AppletApiManager appletApiManager = new AppletApiManager();

    public AppletApiManager getAppletApiManager() {
        return appletApiManager;
    }

    public static class AppletApiManager {
        private String currentAppletId;

        public String getCurrentAppletId() {
            return currentAppletId;
        }

        public void setCurrentAppletId(String appletId) {
            currentAppletId = appletId;
        }
    }
}
