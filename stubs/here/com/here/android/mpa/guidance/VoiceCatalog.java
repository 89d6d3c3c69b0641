// Stand-in for the HERE Android SDK (not served here): the voice catalog; no voice server is reachable here, so the catalog downloads empty and no voice is installed.
package com.here.android.mpa.guidance;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class VoiceCatalog {
    private static final VoiceCatalog INSTANCE = new VoiceCatalog();

    private final List<VoiceSkin> localVoiceSkins = new ArrayList<>();
    private final List<VoicePackage> catalogList = new ArrayList<>();

    public enum Error {
        NONE,
        /** No catalog package has the requested id. */
        NOT_FOUND
    }

    public interface OnDownloadDoneListener {
        void onDownloadDone(Error error);
    }

    public static VoiceCatalog getInstance() {
        return INSTANCE;
    }

    public List<VoiceSkin> getLocalVoiceSkins() {
        return new ArrayList<>(localVoiceSkins);
    }

    public VoiceSkin getLocalVoiceSkin(long id) {
        for (VoiceSkin skin : localVoiceSkins) {
            if (skin.getId() == id) return skin;
        }
        return null;
    }

    public List<VoicePackage> getCatalogList() {
        return new ArrayList<>(catalogList);
    }

    public void downloadCatalog(OnDownloadDoneListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDownloadDone(Error.NONE));
    }

    /**
     * Installs the catalog package with that id as a local voice skin.
     */
    public void downloadVoice(long id, OnDownloadDoneListener listener) {
        VoicePackage found = null;
        for (VoicePackage voicePackage : catalogList) {
            if (voicePackage.getId() == id) found = voicePackage;
        }
        final VoicePackage voicePackage = found;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (voicePackage == null) {
                listener.onDownloadDone(Error.NOT_FOUND);
                return;
            }
            if (getLocalVoiceSkin(id) == null) localVoiceSkins.add(new VoiceSkin(id, voicePackage.getMarcCode()));
            listener.onDownloadDone(Error.NONE);
        });
    }
}
