package com.hihonor.android.media;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Chooses a virtual output for an audio usage. The OUTPUT_* values run from 0 to 5 and the
 * VIRTUAL_OUTPUT_* values are 0 and 1, so the two sets overlap and must not be mixed.
 */
public abstract class VirtualOutputSelectCallback {
    /**
     * Source-retained marker types with no members, so they list no allowed values and do no
     * checking at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VirtualOutputSupportType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OutputSelectType {
    }

    /**
     * virtualOutputType id_1
     */
    public static final int VIRTUAL_OUTPUT_FIXED = 0;

    /**
     * virtualOutputType id_2
     */
    public static final int VIRTUAL_OUTPUT_FLEXIBLE = 1;

    /**
     * VirtualOutput id_1
     */
    public static final int OUTPUT_MEDIA = 0;

    /**
     * VirtualOutput id_2
     */
    public static final int OUTPUT_NAVIGATION = 1;

    /**
     * VirtualOutput id_3
     */
    public static final int OUTPUT_OTHERS = 2;

    /**
     * VirtualOutput id_4
     */
    public static final int OUTPUT_EXT_1 = 3;

    /**
     * VirtualOutput id_5
     */
    public static final int OUTPUT_EXT_2 = 4;

    /**
     * VirtualOutput id_6
     */
    public static final int OUTPUT_EXT_3 = 5;

    /**
     * Always throws, so a subclass cannot be built either, because its implicit super() call lands
     * here.
     */
    public VirtualOutputSelectCallback() {
        throw new RuntimeException("Stub!");
    }

    /**
     * getVirtualOutputType
     *
     * @return int subtype
     */
    public int getVirtualOutputType() {
        throw new RuntimeException("Stub!");
    }

    /**
     * onSelectVirtualOutput
     *
     * @param usage the audio usage
     * @param sysUsage api id
     *
     * @return int subtype
     */
    public abstract int onSelectVirtualOutput(int usage, int sysUsage);

    /**
     * getCustomizedUsage
     *
     * @param virtualOutput the virtual output
     * @param sysUsage api id
     *
     * @return int subtype
     */
    public int getCustomizedUsage(int virtualOutput, int sysUsage) {
        throw new RuntimeException("Stub!");
    }
}
