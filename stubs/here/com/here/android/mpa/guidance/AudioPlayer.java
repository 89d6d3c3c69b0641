// Stand-in for the HERE Android SDK (not served here): guidance voice output; it plays nothing and keeps the app's delegate.
package com.here.android.mpa.guidance;

public class AudioPlayer {
    private AudioPlayerDelegate delegate;

    AudioPlayer() {
    }

    public void setDelegate(AudioPlayerDelegate delegate) {
        this.delegate = delegate;
    }
}
