/*
 * Gives the ordinal positions of four Capability enum constants as int indexes; the values move if
 * that enum's constant order changes.
 */
package app.capability;

import com.hihonor.dmsdpsdk.common.Capability;

public class CapabilityIndex {
    /**
     * 麦克风能力索引
     */
    public static final int MIC_INDEX = Capability.MIC.ordinal();

    /**
     * 扬声器能力索引
     */
    public static final int SPEAKER_INDEX = Capability.SPEAKER.ordinal();

    /**
     * 屏幕能力索引
     */
    public static final int DISPLAY_INDEX = Capability.DISPLAY.ordinal();

    /**
     * 相机能力索引
     */
    public static final int CAMERA_INDEX = Capability.CAMERA.ordinal();
}
