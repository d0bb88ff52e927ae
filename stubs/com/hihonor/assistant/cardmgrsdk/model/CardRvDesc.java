// Stand-in for the maker's card manager SDK remote-view description, which can't be had here.
package com.hihonor.assistant.cardmgrsdk.model;

import android.widget.RemoteViews;

public class CardRvDesc {
    private int cardViewType;
    private String rvSize;
    private RemoteViews remoteViews;

    public int getCardViewType() {
        return cardViewType;
    }

    public void setCardViewType(Integer cardViewType) {
        this.cardViewType = cardViewType == null ? 0 : cardViewType;
    }

    public String getRvSize() {
        return rvSize;
    }

    public void setRvSize(String rvSize) {
        this.rvSize = rvSize;
    }

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public void setRemoteViews(RemoteViews remoteViews) {
        this.remoteViews = remoteViews;
    }
}
