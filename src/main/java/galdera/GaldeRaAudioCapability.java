package galdera;

import app.voice2.VoiceUtils;

import galdera.vr.GalderaVrClient;

/**
 * Audio capability of the connected GaldeRa car, as reported over its voice channel.
 */
public class GaldeRaAudioCapability {
    private static final GaldeRaAudioCapability INSTANCE = new GaldeRaAudioCapability();

    private GaldeRaAudioCapability() {
    }

    public static GaldeRaAudioCapability getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the car's own microphone is used for voice. False while the car has not answered,
     * as the phone's microphone is used then.
     */
    public boolean isMicAvailable() {
        return !GalderaVrClient.getInstance().isUsePhoneMic();
    }

    /**
     * Whether the car's GaldeRa version supports voice control.
     */
    public boolean isVoiceSupported() {
        return VoiceUtils.isVersionSupported();
    }
}
