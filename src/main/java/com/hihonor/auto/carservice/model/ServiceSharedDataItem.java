package com.hihonor.auto.carservice.model;

import androidx.annotation.NonNull;

/**
 * Each constructor fills a different subset of fields. Unset ints stay 0 and unset strings stay
 * null, except repeatCount.
 */
public class ServiceSharedDataItem extends BaseDetailData {
    public String animationFile;
    public int iconResId;
    /**
     * Defaults to -1. Only the animation constructor replaces it with the caller's value.
     */
    public int repeatCount = -1;
    public String text;
    public int textResId;

    public ServiceSharedDataItem(int i10, @NonNull String str) {
        this.textResId = i10;
        this.mItemType = str;
    }

    public String getAnimationFile() {
        return this.animationFile;
    }

    public int getRepeatCount() {
        return this.repeatCount;
    }

    public String getText() {
        return this.text;
    }

    public int getTextResId() {
        return this.textResId;
    }

    public void setTextResId(int i10) {
        this.textResId = i10;
    }

    @Override
    @NonNull
    public String toString() {
        return "ServiceSharedDataItem{itemType='" + this.mItemType + "'}";
    }

    public ServiceSharedDataItem(String str, @NonNull String str2) {
        this.text = str;
        this.mItemType = str2;
    }

    /**
     * The animation form: an animation file name plus a repeat count. AddressSavedActivity passes
     * -1.
     */
    public ServiceSharedDataItem(String str, int i10, @NonNull String str2) {
        this.animationFile = str;
        this.repeatCount = i10;
        this.mItemType = str2;
    }

    /**
     * The text resource comes first, then the icon resource, then the item type.
     */
    public ServiceSharedDataItem(int i10, int i11, @NonNull String str) {
        this.textResId = i10;
        this.mItemType = str;
        this.iconResId = i11;
    }
}
