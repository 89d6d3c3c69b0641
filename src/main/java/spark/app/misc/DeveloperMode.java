package spark.app.misc;

/**
 * Per-feature flags stay off unless the master devMode switch is on.
 */
public class DeveloperMode {

    /**
     * default mode is false, when the mode is true need to log developer mode.
     */
    private static boolean devMode = false;

    /**
     * Delegates to the enum, so both entry points read the same master flag.
     */
    public static boolean isDevMod() {
        return Mode.isDevMode();
    }

    public enum Mode {
        /**
         * in the testing mode changing the API URL.
         *
         */
        STAGING(true),
        /**
         * in the testing mode changing the API URL.
         *
         */
        ELAD_STAGING(false),
        /**
         * if relevant using opngo service.
         *
         */

        OPNGO_STAGING(true),
        /**
         * mock locations.
         *
         */
        SIMULATION_MODE(false),
        /**
         * Show traffic on the map.
         *
         */
        SHOW_TRAFFIC_ON_MAP(true),
        /**
         * when user in status parked but just jet in ring location
         *
         */
        SLOW_DOWN_POPUP_JUST_IN_RING(false),
        /**
         * notification sound
         *
         */
        SOUND_NOTIFICATION(false),
        /**
         * show navigation buttons
         *
         */
        SHOW_NAVIGATION_BUTTONS(false),
        /**
         * show real location
         *
         */
        SHOW_REAL_LOCATION(false),
        /**
         * show debug toast
         *
         */
        SHOW_DEBUG_TOAST(true),
        /**
         * show heading
         *
         */
        SHOW_HEADING(false),
        /**
         * show route type
         *
         */
        SHOW_ROUTE_TYPE(false),
        /**
         * send bug text logs
         *
         */
        SEND_BUG_TEXT(false),
        /**
         * show hint all time
         *
         */
        SHOW_HINT_ALL_TIME(false),
        /**
         * show on boarding
         *
         */
        SHOW_ON_BOARDING(false),
        /**
         * show Data C Pin
         *
         */
        SHOW_DATA_C_PIN(false),
        /**
         * show Set Home Dialog
         *
         */
        SHOW_SET_HOME(false),
        /**
         * Forced offline whisper fetching
         *
         */
        OFFLINE_WHISPER(false),
        /**
         * show pedestrian route
         *
         */
        SHOW_PEDESTRIAN(false),
        /**
         * show didParked dialog
         *
         */
        SHOW_DID_PARKED(false),
        /**
         * show on street popup
         *
         */
        SHOW_ON_STREET_POPUP(false),

        /**
         * show get started dialog
         *
         */
        SHOW_GET_STARTED(false);


        /**
         * Per-flag value set by the constructor; mode() ignores it while devMode is false.
         */
        private boolean mode;

        Mode(boolean mode) {
            this.mode = mode;
        }

        public static boolean isDevMode() {
            return devMode;
        }

        public static void changeDevMode(boolean mode) {
            devMode = mode;
        }

        /**
         * "DEV_MODE" goes to the master switch. Any other key must equal an enum name exactly,
         * case included, and unknown keys are ignored.
         */
        public static void changeModeByKey(String key, boolean enabled) {
            if ("DEV_MODE".equals(key)) {
                changeDevMode(enabled);
            } else {
                Mode actualModeToChange = null;
                for (Mode mode : values()) {
                    if (mode.name().equals(key)) {
                        actualModeToChange = mode;
                        break;
                    }
                }
                if (actualModeToChange != null) {
                    // Calls the instance overload, which sets only this flag's own value.
                    actualModeToChange.changeModeByKey(enabled);
                }
            }
        }

        public void changeModeByKey(boolean enabled) {
            mode = enabled;
        }

        /**
         * get dev mode only if master dev mode is true
         *
         */
        public boolean mode() {
            // Both must be true; for example, STAGING starts true but still returns false while
            // devMode is false.
            return devMode && mode;
        }
    }


}
