// Stand-in for the maker's ROM framework extension HnMediaCodecManager, which can't be had here.
package com.hihonor.android.media;

import android.content.Context;

/**
 * A stock host does not account codec macroblocks, so none are reported.
 */
public class HnMediaCodecManager {
    private static volatile HnMediaCodecManager sInstance;

    /**
     * The macroblock budget of the device's codecs.
     */
    public static class MediaMacroBlockInfo {
        private final int mTotalNum;

        MediaMacroBlockInfo(int totalNum) {
            mTotalNum = totalNum;
        }

        public int getTotalNum() {
            return mTotalNum;
        }
    }

    private HnMediaCodecManager() {
    }

    public static HnMediaCodecManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (HnMediaCodecManager.class) {
                if (sInstance == null) {
                    sInstance = new HnMediaCodecManager();
                }
            }
        }
        return sInstance;
    }

    public MediaMacroBlockInfo getMediaMacroBlockInfo() {
        return new MediaMacroBlockInfo(0);
    }
}
