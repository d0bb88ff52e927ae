/*
 * Holds one invocation of a device action: identifying strings, lists of input and output values,
 * an error code and a cache setting. It travels as JSON through the field annotations and across
 * processes as a Parcelable. The write order in writeToParcel and the read order in the Parcel
 * constructor must match field by field, because a Parcel stores values by position, not by name.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

import util2.DeepCopy;

/**
 * @class Action
 */
public class Action extends DeepCopy implements Parcelable {
    @JSONField(name = "actionId")
    private String actionId ;

    @JSONField(name = "actionName")
    private String actionName;

    @JSONField(name = "actionDescription")
    private String actionDescription;

    /**
     * Created here because the Parcel constructor fills both lists in place with readTypedList
     * rather than assigning new ones.
     */
    @JSONField(name = "inData")
    private List<ActionData> inData = new ArrayList<>();

    @JSONField(name = "outData")
    private List<ActionData> outData = new ArrayList<>();

    @JSONField(name = "errcode")
    private int errcode;

    /**
     * Starts at -1 rather than the int default 0, so an Action that never gets a cache value
     * writes -1 to JSON and to the Parcel.
     */
    @JSONField (name = "useCache")
    private int useCache = -1;

    /**
     * Action构造函数.
     */
    public Action() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "{" + "actId=" + actionId
                + ", actNm=" + actionName
                + ", actDes=" + actionDescription
                + ", inData=" + inData
                + ", outData=" + outData
                + ", errCode=" + errcode
                + ", useCache=" + useCache
                + '}';
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(actionId);
        dest.writeString(actionName);
        dest.writeString(actionDescription);
        // Each ActionData is written through its own writeToParcel, so reading the list back needs
        // ActionData.CREATOR, as the constructor below uses.
        dest.writeTypedList(inData);
        dest.writeTypedList(outData);
        dest.writeInt(errcode);
        dest.writeInt(useCache);
    }

    public static final Creator<Action> CREATOR = new Creator<Action>() {
        @Override
        public Action createFromParcel(Parcel in) {
            return new Action(in);
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel wrote: three strings, two ActionData lists, then
     * the two ints. Swapping any pair would assign values to the wrong fields without any error.
     */
    public Action(Parcel in) {
        actionId = in.readString();
        actionName = in.readString();
        actionDescription = in.readString();
        in.readTypedList(inData, ActionData.CREATOR);
        in.readTypedList(outData, ActionData.CREATOR);
        errcode = in.readInt();
        useCache = in.readInt();
    }
}
