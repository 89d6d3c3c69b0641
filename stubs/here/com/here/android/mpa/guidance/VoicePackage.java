// Stand-in for the HERE Android SDK (not served here): a voice offered by the catalog.
package com.here.android.mpa.guidance;

public class VoicePackage {
    private final long id;
    private final String marcCode;
    private final boolean tts;

    VoicePackage(long id, String marcCode, boolean tts) {
        this.id = id;
        this.marcCode = marcCode;
        this.tts = tts;
    }

    public long getId() {
        return id;
    }

    public String getMarcCode() {
        return marcCode;
    }

    public boolean isTts() {
        return tts;
    }
}
