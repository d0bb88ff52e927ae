/*
 * Gson model of the hardwareFusionService flags for camera, speaker, mic and modem. Only camera
 * has a getter, and absent keys read as false.
 */
package app.capability2;

import com.google.gson.annotations.SerializedName;

/**
 * HardwareFusionService
 *
 */
public class HardwareFusionService {
    @SerializedName("camera")
    private boolean camera;

    @SerializedName("speaker")
    private boolean speaker;

    @SerializedName("mic")
    private boolean mic;

    @SerializedName("modem")
    private boolean modem;

    public boolean getCamera() {
        return camera;
    }
}
