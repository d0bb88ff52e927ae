/*
 * Extends the platform widget-provider record with card settings: order, background, content fill,
 * edit page, description and category as text or resource ids, and the default and
 * recreate-on-rotate flags. These are filled in through setters after the base record is read from
 * a Parcel. Equality and hashing use only the inherited provider component, so two infos for the
 * same provider count as equal whatever their card settings, and a hash set keeps just one of
 * them.
 */
package com.hihonor.auto.carlifeplus.carui.card.widgetcard;

import android.appwidget.AppWidgetProviderInfo;
import android.graphics.drawable.Drawable;
import android.os.Parcel;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * 卡片item信息
 *
 */
public class WidgetCardProviderInfo extends AppWidgetProviderInfo {
    private static final String TAG = "WidgetCardProviderInfo";

    /**
     * Card settings are not part of the Parcel constructor; each starts at the Java default until
     * its setter is called.
     */
    private int mCardOrder;

    private int mCardSize;

    private int mCardBackground;

    private int mCardContentFill;

    private String mCardEditPage;

    private String mCardDesc;

    private int mCardDescriptionResId;

    private String mCardCategory;

    private int mCardCategoryResId;

    private Drawable mPreviewImageDrawable;

    private boolean mIsRecreateWhenRotate;

    private boolean mIsCardDefault;

    /**
     * WidgetCardProviderInfo的构造函数
     *
     * @param in Parcel数据
     */
    public WidgetCardProviderInfo(Parcel in) {
        super(in);
    }

    public void setCardOrder(int cardOrder) {
        this.mCardOrder = cardOrder;
    }

    public void setCardBackground(int cardBackground) {
        this.mCardBackground = cardBackground;
    }

    public void setCardContentFill(int cardContentFill) {
        this.mCardContentFill = cardContentFill;
    }

    public void setCardEditPage(String cardEditPage) {
        this.mCardEditPage = cardEditPage;
    }

    public void setCardCategory(String cardCategory) {
        this.mCardCategory = cardCategory;
    }

    public void setIsCardDefault(boolean isCardDefault) {
        this.mIsCardDefault = isCardDefault;
    }

    public void setIsRecreateWhenRotate(boolean recreateWhenRotate) {
        this.mIsRecreateWhenRotate = recreateWhenRotate;
    }

    public void setCardDesc(String cardDesc) {
        this.mCardDesc = cardDesc;
    }

    public void setCardCategoryResId(int cardCategoryResId) {
        this.mCardCategoryResId = cardCategoryResId;
    }

    public void setCardDescriptionResId(int cardDescriptionResId) {
        this.mCardDescriptionResId = cardDescriptionResId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WidgetCardProviderInfo)) {
            return false;
        }
        WidgetCardProviderInfo that = (WidgetCardProviderInfo) obj;
        // Compares only provider, matching hashCode, so infos that differ only in card settings
        // are still equal.
        return this.provider.equals(that.provider);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.provider);
    }

    @NonNull
    @Override
    public String toString() {
        // Lists size, background, content fill, edit page, resource ids and provider; order, text
        // fields and flags are left out.
        return "WidgetCardProviderInfo{"
            + "mCardSize="
            + mCardSize
            + ", mCardBackground="
            + mCardBackground
            + ", mCardContentFill="
            + mCardContentFill
            + ", mCardEditPage='"
            + mCardEditPage
            + '\''
            + ", mCardDescriptionResId="
            + mCardDescriptionResId
            + ", mCardCategoryResId="
            + mCardCategoryResId
            + ", provider="
            + provider
            + '}';
    }
}
