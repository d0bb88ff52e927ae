/*
 * Data for one list row: a title, an optional subtitle and image, a position, and the item type
 * the adapter dispatches on. Both constructors require a title and a type. The subtitle is set
 * only by the three-argument constructor, because the class has no setter for it.
 */
package com.hihonor.auto.carservice.model;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public class ListPatternDataItem extends BaseDetailData {
    public Bitmap image;
    public int position;
    public String subtitle;
    public String title;

    public ListPatternDataItem(@NonNull String title, @NonNull String itemType) {
        this.title = title;
        this.mItemType = itemType;
    }

    public Bitmap getImage() {
        return this.image;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getPosition() {
        return this.position;
    }

    public void setImage(Bitmap bitmap) {
        this.image = bitmap;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    @NonNull
    public String toString() {
        // Only the title and item type are printed; subtitle, image and position are left out.
        return "ListPatternDataItem{title='" + this.title + "', itemType='" + this.mItemType + "'}";
    }

    public ListPatternDataItem(@NonNull String title, @NonNull String subtitle, @NonNull String itemType) {
        this.title = title;
        this.mItemType = itemType;
        this.subtitle = subtitle;
    }
}
