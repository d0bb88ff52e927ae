/*
 * Describes one action of a device model: an id, a description, an index, integer lists describing
 * the request and response data, and a cache time that defaults to -1. It travels as JSON through
 * the field annotations and across processes as a Parcelable. The order in writeToParcel is index,
 * then id and description, the two lists, then useCache, and the Parcel constructor must read in
 * that same order.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import util2.DeepCopy;

/**
 * @class ActionModel
 */
public class ActionModel extends DeepCopy implements Parcelable {
    /**
     * 动作SketchId
     */
    @JSONField(name = "id")
    private String id;
    /**
     * 动作描述
     */
    @JSONField(name = "description")
    private String description;
    /**
     * 动作索引
     */
    @JSONField(name = "index")
    private int index;
    /**
     * 动作请求数据描述的列表
     */
    @JSONField(name = "inDataList")
    private List<Integer> inDataList;
    /**
     * 动作响应数据描述的列表
     */
    @JSONField(name = "outDataList")
    private List<Integer> outDataList;

    /**
     * actionModel缓存时间，默认是-1
     */
    @JSONField(name = "useCache")
    private int useCache = -1;

    /**
     * ActionModel构造函数.
     */
    public ActionModel() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(id);
        dest.writeString(description);
        // writeList stores each Integer with a type tag, which readArrayList in the constructor
        // uses to rebuild the list.
        dest.writeList(inDataList);
        dest.writeList(outDataList);
        dest.writeInt(useCache);
    }

    public static final Creator<ActionModel> CREATOR = new Creator<ActionModel>() {
        @Override
        public ActionModel createFromParcel(Parcel in) {
            return new ActionModel(in);
        }

        @Override
        public ActionModel[] newArray(int size) {
            return new ActionModel[size];
        }
    };

    public ActionModel(Parcel in) {
        index = in.readInt();
        id = in.readString();
        description = in.readString();
        // A null class loader is passed because the elements are boxed Integers, which Parcel
        // handles as a built-in type without loading any class.
        inDataList = in.readArrayList(null);
        outDataList = in.readArrayList(null);
        useCache = in.readInt();
    }
}
