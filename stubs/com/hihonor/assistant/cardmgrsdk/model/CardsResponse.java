// Stand-in for the maker's card manager SDK card list reply, which can't be had here.
package com.hihonor.assistant.cardmgrsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CardsResponse implements Parcelable {
    public static final Creator<CardsResponse> CREATOR = new Creator<CardsResponse>() {
        @Override
        public CardsResponse createFromParcel(Parcel in) {
            return new CardsResponse(in);
        }

        @Override
        public CardsResponse[] newArray(int size) {
            return new CardsResponse[size];
        }
    };

    private boolean cardListChange;
    private final List<CardInfo> cardInfoList;

    public CardsResponse(boolean cardListChange, List<CardInfo> cardInfoList) {
        this.cardListChange = cardListChange;
        this.cardInfoList = cardInfoList == null ? new ArrayList<>() : cardInfoList;
    }

    protected CardsResponse(Parcel in) {
        cardListChange = in.readInt() != 0;
        cardInfoList = new ArrayList<>();
        in.readTypedList(cardInfoList, CardInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cardListChange ? 1 : 0);
        dest.writeTypedList(cardInfoList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<CardInfo> getCardInfoList() {
        return cardInfoList;
    }

    public void setCardListChange(boolean cardListChange) {
        this.cardListChange = cardListChange;
    }
}
