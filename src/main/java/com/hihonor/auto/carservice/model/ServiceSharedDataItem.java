/*
 * Data for a shared detail row whose content is an animation file, a text resource, a literal
 * text, or a text resource with an icon. Each constructor fills only its own fields plus the item
 * type and leaves the rest at their defaults.
 */
package com.hihonor.auto.carservice.model;

import androidx.annotation.NonNull;

public class ServiceSharedDataItem extends BaseDetailData {
    public String animationFile;
    public int iconResId;
    /**
     * Stays -1 unless the animation constructor sets it.
     */
    public int repeatCount = -1;
    public String text;
    public int textResId;

    public ServiceSharedDataItem(int textResId, @NonNull String itemType) {
        this.textResId = textResId;
        this.mItemType = itemType;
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

    public void setTextResId(int textResId) {
        this.textResId = textResId;
    }

    @Override
    @NonNull
    public String toString() {
        // Only the item type is printed, whatever content the row carries.
        return "ServiceSharedDataItem{itemType='" + this.mItemType + "'}";
    }

    public ServiceSharedDataItem(String text, @NonNull String itemType) {
        this.text = text;
        this.mItemType = itemType;
    }

    public ServiceSharedDataItem(String animationFile, int repeatCount, @NonNull String itemType) {
        this.animationFile = animationFile;
        this.repeatCount = repeatCount;
        this.mItemType = itemType;
    }

    public ServiceSharedDataItem(int textResId, int iconResId, @NonNull String itemType) {
        this.textResId = textResId;
        this.mItemType = itemType;
        this.iconResId = iconResId;
    }
}
