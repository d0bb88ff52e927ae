/*
 * Parcelable description of a fence: a key, a type, a parameter Bundle, optional start and end
 * times, and a FenceState. Instances come from create or the field constructor, or are rebuilt
 * from a parcel. Both LocalDateTime fields travel as Serializable values, and the state travels as
 * a nested Parcelable. Of the constructors, only the parcel constructor sets state, so a fence
 * built with create writes a null state.
 */
package com.hihonor.awareness.client.serviceInterface;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.time.LocalDateTime;

/***
 * 围栏.
 */
public class AwarenessFence implements Parcelable {
    private String key = null;

    private String type = null;

    private Bundle parameters = null;

    private LocalDateTime startTime = null;

    private LocalDateTime endTime = null;

    private FenceState state;

    /**
     * Get the unique fence ID
     *
     * @return 唯一围栏ID
     */
    public String getKey() {
        return this.key;
    }

    /**
     * Same as the five-argument constructor; state stays null.
     */
    public static AwarenessFence create(String key, String type, Bundle parameters,
        LocalDateTime startTime, LocalDateTime endTime) {
        return new AwarenessFence(key, type, parameters, startTime, endTime);
    }

    /**
     * Leaves every field null.
     */
    public AwarenessFence() {

    }

    public AwarenessFence(String key, String type, Bundle parameters, LocalDateTime startTime,
        LocalDateTime endTime) {
        this.key = key;
        this.type = type;
        this.parameters = parameters;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /***
     * 反序列化.
     *
     * @param parcel 序列化对象
     */
    public AwarenessFence(Parcel parcel) {
        this.key = parcel.readString();
        this.type = parcel.readString();
        this.parameters = parcel.readBundle();
        // readSerializable returns Object, so the cast is needed; a null written by
        // writeSerializable reads back as null.
        this.startTime = (LocalDateTime) parcel.readSerializable();
        this.endTime = (LocalDateTime) parcel.readSerializable();
        // The FenceState class loader is passed so the nested Parcelable can be found when the
        // fence is read.
        this.state = (FenceState) parcel.readParcelable(FenceState.class.getClassLoader());
    }

    public static final Parcelable.Creator<AwarenessFence> CREATOR = new Parcelable.Creator<AwarenessFence>() {
        @Override
        public AwarenessFence createFromParcel(Parcel parcel) {
            return new AwarenessFence(parcel);
        }

        @Override
        public AwarenessFence[] newArray(int size) {
            return new AwarenessFence[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "AwarenessFence" + '{' + "key='" + this.key + '\'' + ", type='" + this.type + '}';
    }

    /***
     * 序列化定制.
     *
     * @param dest 序列化数据源
     * @param flags 序列化类型
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.type);
        dest.writeBundle(this.parameters);
        dest.writeSerializable(this.startTime);
        dest.writeSerializable(this.endTime);
        // The flags given by the caller are passed on to the nested state.
        dest.writeParcelable(this.state, flags);
    }
}
