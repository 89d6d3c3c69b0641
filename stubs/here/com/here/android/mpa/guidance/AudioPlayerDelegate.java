// Stand-in for the HERE Android SDK (not served here): lets the app take over voice output; true means the app handled it.
package com.here.android.mpa.guidance;

public interface AudioPlayerDelegate {
    boolean playText(String text);

    boolean playFiles(String[] files);
}
