/*
 * Plain mutable holder for one pay-card entry: a label, an int icon value, an item type string and
 * an Intent, with a getter and setter for each. toString prints all four fields.
 */
package app.data;

import android.content.Intent;

public class PayCardItemInfo {
    public String mLabel;
    public int mIcon;
    public String mItemType;
    public Intent mIntent;

    public int getIcon() {
        return mIcon;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public String getItemType() {
        return mItemType;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
    }

    public void setItemType(String itemType) {
        mItemType = itemType;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    @Override
    public String toString() {
        // Null fields print as "null". The Intent is shown through its own toString.
        return "PayCardItemInfo{mLabel='" + this.mLabel + '\'' + ", mIcon=" + this.mIcon + ", mItemType='" + this.mItemType + '\'' + ", mIntent=" + this.mIntent + '}';
    }
}
