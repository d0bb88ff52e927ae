/*
 * Abstract base holding the item-type string that each detail row carries.
 */
package com.hihonor.auto.carservice.model;

public abstract class BaseDetailData {
    protected String mItemType;

    public String getItemType() {
        return mItemType;
    }

    public void setItemType(String itemType) {
        this.mItemType = itemType;
    }
}
