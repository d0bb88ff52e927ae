/*
 * Gson model of the audio-transfer flags in the capability JSON; the fields have no accessors.
 */
package app.capability2;

import com.google.gson.annotations.SerializedName;

/**
 * audioSwitch
 *
 */
public class AudioSwitch {
    @SerializedName("audioAutoTransfer")
    private boolean audioAutoTransfer;

    @SerializedName("multiAudioStream")
    private boolean multiAudioStream;

}
