// Stand-in for the HERE Android SDK (not served here): the Android context the engine works in.
package com.here.android.mpa.common;

import android.content.Context;

public class ApplicationContext {
    private final Context context;

    public ApplicationContext(Context context) {
        this.context = context;
    }

    Context getContext() {
        return context;
    }
}
