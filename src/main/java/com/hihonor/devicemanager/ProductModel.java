/*
 * Describes a product: its id, descriptive strings, version, adjustable flag and the ServiceModel
 * list that makes up its services. JSON keys such as prdID and serviceList map onto the fields.
 * The parcel form writes seven fields in an order the Parcel constructor reads back in exactly the
 * same sequence, so both must change together.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import util2.DeepCopy;

public class ProductModel extends DeepCopy implements Parcelable
{
    public static final Parcelable.Creator<ProductModel> CREATOR = new Parcelable.Creator<ProductModel>()
    {
        @Override
        public ProductModel createFromParcel(Parcel source)
        {
            return new ProductModel(source);
        }
        
        @Override
        public ProductModel[] newArray(int size)
        {
            return new ProductModel[size];
        }
    };
    
    @JSONField(name = "prdID")
    private String productId;
    
    @JSONField(name = "basicInfo")
    private String basicInfo;
    
    @JSONField(name = "title")
    private String title;
    
    @JSONField(name = "description")
    private String description;
    
    /**
     * Starts as an empty list, but JSON input or the parcel may still set it to null, which the
     * getter guards against.
     */
    @JSONField(name = "serviceList")
    private List<ServiceModel> serviceModelList = new ArrayList<>();
    
    @JSONField(name = "version")
    private String version;
    
    @JSONField(name = "adjustable")
    private boolean adjustable = false;
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public String toString()
    {
        // compressProfile appears here but is neither parcelled nor set by any method shown.
        return "{prodId=" + productId + ", ver=" + version + ", adjust=" + adjustable +
            ", compPro=" + compressProfile + "}";
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(productId);
        dest.writeString(basicInfo);
        dest.writeString(title);
        dest.writeString(description);
        // writeList stores each element together with its class, which is why the reader passes
        // ServiceModel's class loader.
        dest.writeList(serviceModelList);
        dest.writeString(version);
        // The boolean goes out as byte 1 or 0; the constructor treats any nonzero byte as true.
        dest.writeByte((byte) (adjustable ? 1 : 0));
    }
    
    public ProductModel()
    {
    }
    
    public List<ServiceModel> getServiceModelList()
    {
        // A null list becomes an immutable empty list, so callers can iterate but adding to it
        // throws; otherwise the live list is returned and changes to it affect this object.
        if (null == serviceModelList)
        {
            return Collections.emptyList();
        }
        return serviceModelList;
    }
    
    public ProductModel(Parcel source)
    {
        productId = source.readString();
        basicInfo = source.readString();
        title = source.readString();
        description = source.readString();
        // The class loader lets each ServiceModel element be found and rebuilt from the class name
        // writeList stored.
        serviceModelList = source.readArrayList(ServiceModel.class.getClassLoader());
        version = source.readString();
        adjustable = source.readByte() != 0;
    }
    
    /**
     * Not parcelled, so it is 0 after createFromParcel.
     */
    private int compressProfile;
}
