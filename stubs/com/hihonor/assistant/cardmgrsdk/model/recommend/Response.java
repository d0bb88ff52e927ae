// Stand-in for the maker's card manager SDK recommendation result, which can't be had here.
package com.hihonor.assistant.cardmgrsdk.model.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/** Parcelled as its JSON form. */
public class Response implements Parcelable {
    public static final Creator<Response> CREATOR = new Creator<Response>() {
        @Override
        public Response createFromParcel(Parcel in) {
            Response response = new Gson().fromJson(in.readString(), Response.class);
            return response == null ? new Response() : response;
        }

        @Override
        public Response[] newArray(int size) {
            return new Response[size];
        }
    };

    private List<PageInfo> result;

    public List<PageInfo> getResult() {
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
