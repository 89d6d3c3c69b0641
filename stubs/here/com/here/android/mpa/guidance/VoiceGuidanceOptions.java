// Stand-in for the HERE Android SDK (not served here): the voice guidance settings.
package com.here.android.mpa.guidance;

public class VoiceGuidanceOptions {
    private VoiceSkin voiceSkin;

    VoiceGuidanceOptions() {
    }

    /**
     * Null until a skin is set.
     */
    public VoiceSkin getVoiceSkin() {
        return voiceSkin;
    }

    public void setVoiceSkin(VoiceSkin voiceSkin) {
        this.voiceSkin = voiceSkin;
    }
}
