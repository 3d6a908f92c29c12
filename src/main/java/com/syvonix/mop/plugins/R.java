package com.syvonix.mop.plugins;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int colorAccent = 2131034159;
        public static final int colorPrimary = 2131034160;
        public static final int colorPrimaryDark = 2131034161;

        private color() {
        }
    }

    public static final class drawable {
        public static final int fin_applet_nav_close = 2131165386;

        private drawable() {
        }
    }

    public static final class string {
        public static final int fin_mop_plugins_open_location_service_tip = 2131690122;
        public static final int fin_mop_plugins_recording_failed = 2131690123;

        private string() {
        }
    }
}
