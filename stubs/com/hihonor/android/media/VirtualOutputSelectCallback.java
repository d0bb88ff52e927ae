// Stand-in for the maker's ROM framework class VirtualOutputSelectCallback, which can't be had here
// (the tree's copy of it only throws "Stub!"); on a stock host no virtual output exists.
package com.hihonor.android.media;

public abstract class VirtualOutputSelectCallback {
    public static final int VIRTUAL_OUTPUT_FIXED = 0;

    public static final int VIRTUAL_OUTPUT_FLEXIBLE = 1;

    public static final int OUTPUT_MEDIA = 0;

    public static final int OUTPUT_NAVIGATION = 1;

    public static final int OUTPUT_OTHERS = 2;

    public static final int OUTPUT_EXT_1 = 3;

    public static final int OUTPUT_EXT_2 = 4;

    public static final int OUTPUT_EXT_3 = 5;

    public int getVirtualOutputType() {
        return VIRTUAL_OUTPUT_FIXED;
    }

    public abstract int onSelectVirtualOutput(int usage, int sysUsage);

    public int getCustomizedUsage(int virtualOutput, int sysUsage) {
        return sysUsage;
    }
}
