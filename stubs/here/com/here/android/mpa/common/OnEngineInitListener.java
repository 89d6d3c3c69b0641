// Stand-in for the HERE Android SDK (not served here): the engine's initialisation callback.
package com.here.android.mpa.common;

public interface OnEngineInitListener {

    void onEngineInitializationCompleted(Error error);

    enum Error {
        NONE("The engine is initialised.");

        private final String details;

        Error(String details) {
            this.details = details;
        }

        public String getDetails() {
            return details;
        }
    }
}
