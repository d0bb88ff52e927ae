// Stand-in for the maker's card manager SDK card bean, which can't be had here.
package com.hihonor.assistant.cardmgrsdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

import java.util.HashMap;

public class CardInfo implements Parcelable {
    public static final Creator<CardInfo> CREATOR = new Creator<CardInfo>() {
        @Override
        public CardInfo createFromParcel(Parcel in) {
            return new CardInfo(in);
        }

        @Override
        public CardInfo[] newArray(int size) {
            return new CardInfo[size];
        }
    };

    private String uniqueId;
    private long updateTime;
    private String business;
    private String businessId;
    private String type;
    private String detailType;
    private String sessionId;
    private long exposureDuration;
    private boolean comparedFlag;
    private int cardDisplayType;
    private int displayResult;
    private String uuid;
    private String title;
    private String widgetClass;
    private String widgetPackage;
    private HashMap<String, String> extras;
    private RemoteViews cardRemoteViews;
    /** Filled on this side from the provider's reply; not parcelled. */
    private CardAdditionInfo cardAdditionInfo;

    public CardInfo() {
    }

    public CardInfo(String uniqueId, long updateTime) {
        this.uniqueId = uniqueId;
        this.updateTime = updateTime;
    }

    @SuppressWarnings("unchecked")
    protected CardInfo(Parcel in) {
        uniqueId = in.readString();
        updateTime = in.readLong();
        business = in.readString();
        businessId = in.readString();
        type = in.readString();
        detailType = in.readString();
        sessionId = in.readString();
        exposureDuration = in.readLong();
        comparedFlag = in.readInt() != 0;
        cardDisplayType = in.readInt();
        displayResult = in.readInt();
        uuid = in.readString();
        title = in.readString();
        widgetClass = in.readString();
        widgetPackage = in.readString();
        extras = (HashMap<String, String>) in.readSerializable();
        cardRemoteViews = in.readInt() != 0 ? RemoteViews.CREATOR.createFromParcel(in) : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uniqueId);
        dest.writeLong(updateTime);
        dest.writeString(business);
        dest.writeString(businessId);
        dest.writeString(type);
        dest.writeString(detailType);
        dest.writeString(sessionId);
        dest.writeLong(exposureDuration);
        dest.writeInt(comparedFlag ? 1 : 0);
        dest.writeInt(cardDisplayType);
        dest.writeInt(displayResult);
        dest.writeString(uuid);
        dest.writeString(title);
        dest.writeString(widgetClass);
        dest.writeString(widgetPackage);
        dest.writeSerializable(extras);
        if (cardRemoteViews != null) {
            dest.writeInt(1);
            cardRemoteViews.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDetailType() {
        return detailType;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getExposureDuration() {
        return exposureDuration;
    }

    public void setExposureDuration(long exposureDuration) {
        this.exposureDuration = exposureDuration;
    }

    public boolean getComparedFlag() {
        return comparedFlag;
    }

    public void setComparedFlag(boolean comparedFlag) {
        this.comparedFlag = comparedFlag;
    }

    public int getCardDisplayType() {
        return cardDisplayType;
    }

    public void setCardDisplayType(int cardDisplayType) {
        this.cardDisplayType = cardDisplayType;
    }

    public int getDisplayResult() {
        return displayResult;
    }

    public void setDisplayResult(int displayResult) {
        this.displayResult = displayResult;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWidgetClass() {
        return widgetClass;
    }

    public void setWidgetClass(String widgetClass) {
        this.widgetClass = widgetClass;
    }

    public String getWidgetPackage() {
        return widgetPackage;
    }

    public void setWidgetPackage(String widgetPackage) {
        this.widgetPackage = widgetPackage;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }

    public RemoteViews getCardRemoteViews() {
        return cardRemoteViews;
    }

    public CardAdditionInfo getCardAdditionInfo() {
        return cardAdditionInfo;
    }

    public void setCardAdditionInfo(CardAdditionInfo cardAdditionInfo) {
        this.cardAdditionInfo = cardAdditionInfo;
    }

    @Override
    public String toString() {
        return "CardInfo{business=" + business + ", businessId=" + businessId + ", type=" + type
                + ", detailType=" + detailType + ", updateTime=" + updateTime + "}";
    }
}
