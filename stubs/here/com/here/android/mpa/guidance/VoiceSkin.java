// Stand-in for the HERE Android SDK (not served here): a voice installed on the device.
package com.here.android.mpa.guidance;

public class VoiceSkin {
    private final long id;
    private final String marcCode;

    VoiceSkin(long id, String marcCode) {
        this.id = id;
        this.marcCode = marcCode;
    }

    public long getId() {
        return id;
    }

    /**
     * Three-letter language code, e.g. ENG.
     */
    public String getMarcCode() {
        return marcCode;
    }
}
