/*
 * Holds the measurements and feature flags that the stack layout reads: widths, the gap between
 * the master card and the parallel stack, card height, scales and style switches. Fields are
 * public and mutable, so callers set the optional flags after construction. Only getCardOffset,
 * isSleeveStyle and isCapsuleLayout derive anything; the other getters return fields as stored.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import androidx.annotation.NonNull;

/**
 *  定义叠加布局需要的基础属性：比如平行栈宽度，主卡宽度，间距，卡片的高度等
 */
public class StackInfo {
    /**
     * Width of the parallel stack; StackViewUtils also combines it with margin to place the pivot
     * for secondary cards.
     */
    public int parallelWidth;
    public int masterWidth;
    public int margin;
    public int cardHeight;
    /**
     * 折叠机全屏
     */
    public boolean foldFullScreen;
    /**
     * 分栈开关，默认true
     */
    public boolean enabled = true;
    /**
     * 胶囊是否开启
     */
    public boolean capsuleEnabled = false;
    /**
     * 是否支持双胶囊显示
     */
    public boolean capsuleSupported = false;
    /**
     * 是否为Lyra设备
     */
    public boolean lyraDevice = false;

    /**
     * Scale returned by getScaleFactor; getCardOffset uses its own fixed shrink amount rather than
     * reading this field.
     */
    public float scaleFactor = 0.9f;

    public float secondaryScale = 0.95F;
    /**
     * 是否为sleeve样式
     */
    public boolean sleeveStyle = false;
    /**
     * 阴影的偏移值
     */
    public int shadowOffset = 24;
    /**
     * 额外高度
     */
    public int extraHeight;
    /**
     * sleeve样式下卡片容器的缩放，默认不缩放
     */
    public float sleeveScale = 1.0f;
    /**
     * sleeve样式下卡片的间距
     */
    public int sleeveSpacing;
    /**
     * 每层卡片露出的顶部高度
     */
    public int topHeight;
    /**
     * 胶囊是否翻转显示
     */
    public boolean capsuleFlipped = false;
    /**
     * 是否使用叠加背景
     */
    public boolean overlayBackground = false;

    /**
     * Leaves cardHeight at 0, so getCardOffset returns just shadowOffset unless extraHeight is
     * set.
     */
    public StackInfo(int parallelWidth, int masterWidth, int margin, boolean isFoldFullScreen) {
        this(parallelWidth, masterWidth, margin, 0, isFoldFullScreen);
    }

    public StackInfo(int parallelWidth, int masterWidth, int margin, int cardHeight, boolean isFoldFullScreen) {
        this.parallelWidth = parallelWidth;
        this.masterWidth = masterWidth;
        this.margin = margin;
        this.cardHeight = cardHeight;
        this.foldFullScreen = isFoldFullScreen;
    }

    /**
     * 获取卡片的高度
     *
     * @return mCardHeight
     */
    public int getCardHeight() {
        return cardHeight;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    /**
     * margin是主卡与平行栈之间的距离
     *
     * @return margin
     */
    public int getMargin() {
        return margin;
    }

    /**
     * 获取主卡片的宽
     * @return mMasterWidth
     */
    public int getMasterWidth() {
        return masterWidth;
    }

    /**
     * 卡片按0.9倍缩小后高度差的一半，再加上阴影偏移
     * @return 偏移值
     */
    public int getCardOffset() {
        // 有额外高度的话取它，否则取卡片的高度
        int dst = extraHeight <= 0 ? cardHeight : extraHeight;
        // 缩小的高度，再除以2
        int offset = (int) (dst * 0.100000024F / 2.0F);
        // Worked example: with extraHeight 0 and cardHeight 1000, 1000 × 0.100000024 / 2 ≈
        // 50.00001 truncates to 50, and adding the default shadowOffset of 24 gives 74.
        return offset + shadowOffset ;
    }

    /**
     * 获取平行栈的宽
     * @return int
     */
    public int getParallelWidth() {
        return parallelWidth;
    }

    /**
     * 缩小的倍数
     * @return float,默认 0.95f
     */
    public float getSecondaryScale() {
        return secondaryScale;
    }

    public float getSleeveScale() {
        return sleeveScale;
    }

    public int getSleeveSpacing() {
        return sleeveSpacing;
    }

    public int getTopHeight() {
        return topHeight;
    }

    public boolean isCapsuleFlipped() {
        return capsuleFlipped;
    }

    public boolean isOverlayBackground() {
        return overlayBackground;
    }


    /**
     * 获取胶囊是否开启
     * @return boolean值
     */
    public boolean isCapsuleEnabled() {
        return capsuleEnabled;
    }

    /**
     * 折叠机全屏
     * @return boolean值
     */
    public boolean isFoldFullScreen() {
        return foldFullScreen;
    }

    public boolean isLyraDevice() {
        return lyraDevice;
    }

    /**
     * Sleeve style is reported only when the flag is set and the device is not in fold full-screen
     * mode, so foldFullScreen overrides sleeveStyle.
     */
    public boolean isSleeveStyle() {
        return sleeveStyle && !foldFullScreen;
    }

    /**
     * 判断是否为胶囊布局：
     * Lyra设备走胶囊布局，
     * 非Lyra设备按是否支持双胶囊判断
     * @return boolean值
     */
    public boolean isCapsuleLayout() {
        // A Lyra device returns true even when capsuleSupported is false; capsuleEnabled is not
        // consulted here.
        if (isLyraDevice()) {
            // Lyra 严格使用胶囊布局
            return true;
        }
        // 非Lyra设备，按照capsuleSupported判断
        return capsuleSupported;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    @NonNull
    public String toString() {
        // Covers the constructor values and the capsule, sleeve and Lyra flags; scales, offsets
        // and the other flags are not printed.
        return "StackInfo [ mParallelWidth " + parallelWidth + " mMasterWidth "
                + masterWidth +" mMargin " + margin
                + " mCardHeight "+cardHeight+" mIsFoldFullScreen " + foldFullScreen + " mIsSupportCapsule " + capsuleSupported + " " +
                "mIsSleeveStyle " + sleeveStyle+" mIsLyraDevice " + lyraDevice + " ]";
    }
}
