/*
 * Holds one supported car model for the alphabet-indexed list and its search, and carries it
 * between components as a Parcelable. A model is built by reading a Parcel, by copying another
 * instance, or through the setters. writeToParcel and the Parcel constructor must keep the same
 * field order. getSortText builds the group heading from firstLetter and brandName through a
 * string resource and caches it in mGroupTitle. Connection kinds are single bits that
 * getAbilityList splits out of a mask, and each model's parcel nests one SupportConnectType of
 * three ints.
 */
package com.hihonor.auto.carmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.hihonor.auto.widget.alphabetindexerlist.HwAlphaIndexerRecyclerMainAdapter;
import com.hihonor.autocommon.R;

import java.util.ArrayList;
import java.util.Arrays;

public class SupportCarModel implements HwAlphaIndexerRecyclerMainAdapter.SortItem, Parcelable {
    /**
     * The *_CONNECT_TYPE constants are distinct single bits (1, 2, 4, 8, 16, 32), so several can
     * be combined in one int mask.
     */
    public static final int BOX_CONNECT_TYPE = 16;
    public static final int CAR_HOTSPOT_CONNECT_TYPE = 8;
    public static final int PHONE_HOTSPOT_CONNECT_TYPE = 4;
    public static final Creator<SupportCarModel> CREATOR = new Creator<SupportCarModel>() {
        @Override
        public SupportCarModel createFromParcel(Parcel parcel) {
            return new SupportCarModel(parcel);
        }

        @Override
        public SupportCarModel[] newArray(int size) {
            return new SupportCarModel[size];
        }
    };
    /**
     * Same bits as the connect types, in ascending order; getAbilityList walks this array, so this
     * order is the order of its returned list.
     */
    public static final int[] ABILITIES = {1, 2, 4, 8, 16, 32};
    private static final String TAG = "SupportCarModel";
    public static final int USB_CONNECT_TYPE = 1;

    public static final int WLAN_CONNECT_TYPE = 2;

    public static final int SCAN_CONNECT_TYPE = 32;

    private int brandId;
    private String brandName;
    private String carModel;
    private String carName;
    private int preferredConnectType;
    private int count;
    private String firstLetter;
    private String mGroupTitle;
    private String[] supportServices;
    private String guideLinkUrl;
    private int vidType;
    private SupportConnectType supportConnectTypes;
    /**
     * Stays 0 for a model built with the no-arg constructor unless setItemType is called.
     */
    private int itemType = 0;
    private int groupId;

    public SupportCarModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, ending with vidType and
     * groupId. Any field that is added or moved must change both methods together, or later values
     * are read from the wrong positions.
     */
    public SupportCarModel(Parcel parcel) {
        this.carModel = parcel.readString();
        this.carName = parcel.readString();
        this.brandName = parcel.readString();
        this.brandId = parcel.readInt();
        this.firstLetter = parcel.readString();
        this.mGroupTitle = parcel.readString();
        this.count = parcel.readInt();
        this.supportServices = parcel.createStringArray();
        this.itemType = parcel.readInt();
        this.preferredConnectType = parcel.readInt();
        this.guideLinkUrl = parcel.readString();
        this.supportConnectTypes = (SupportConnectType) parcel.readParcelable(SupportConnectType.class.getClassLoader());
        vidType = parcel.readInt();
        groupId = parcel.readInt();
    }

    /**
     * Copies another model field by field. supportServices gets a new array, and a null source
     * array becomes an empty array here. supportConnectTypes stays the same object as in the
     * source.
     */
    public SupportCarModel(SupportCarModel networkCarModels) {
        this.carModel = networkCarModels.getCarModel();
        this.carName = networkCarModels.getCarName();
        this.brandName = networkCarModels.getBrandName();
        this.brandId = networkCarModels.getBrandId();
        this.firstLetter = networkCarModels.getFirstLetter();
        this.mGroupTitle = networkCarModels.getGroupTitle();
        this.count = networkCarModels.getCount();
        this.supportServices = networkCarModels.getSupportServices().toArray(new String[0]);
        this.itemType = networkCarModels.getItemType();
        this.preferredConnectType = networkCarModels.getPreferredConnectType();
        this.guideLinkUrl = networkCarModels.getGuideLinkUrl();
        this.supportConnectTypes = networkCarModels.getSupportConnectTypes();
        this.vidType = networkCarModels.getVidType();
        groupId = networkCarModels.getGroupId();
    }

    public String getBrandName() {
        return this.brandName;
    }

    public String getCarModel() {
        return this.carModel;
    }

    public String getCarName() {
        return this.carName;
    }

    public int getCount() {
        return this.count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFirstLetter() {
        return this.firstLetter;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupTitle() {
        return this.mGroupTitle;
    }

    @Override
    public int getBrandId() {
        return this.brandId;
    }

    @Override
    public String getSortText(Context context) {
        if (context != null) {
            this.mGroupTitle = context.getString(R.string.car_model_group_title_format, new Object[]{this.firstLetter, this.brandName});
        }
        return this.mGroupTitle;
    }

    @Override
    public ArrayList<String> getSupportServices() {
        // Returns a fresh list on each call, so callers may change it without touching the model;
        // a null array gives an empty list.
        ArrayList<String> serviceList = new ArrayList<>();
        if (supportServices != null) {
            serviceList.addAll(Arrays.asList(supportServices));
        }
        return serviceList;
    }

    @Override
    public String getTitleText() {
        return this.carModel;
    }

    public String getGuideLinkUrl() {
        return this.guideLinkUrl;
    }

    public int getItemType() {
        return this.itemType;
    }

    public int getPreferredConnectType() {
        return this.preferredConnectType;
    }

    /**
     * Keeps each ABILITIES bit that is set in the mask. For example, mask 6 (2|4) gives [2, 4] and
     * mask 0 gives an empty list. Bits above 32 are ignored.
     */
    public ArrayList<Integer> getAbilityList(int abilityMask) {
        ArrayList<Integer> arrayList = new ArrayList();
        for (int ability : ABILITIES) {
            if ((abilityMask & ability) != 0) {
                arrayList.add(Integer.valueOf(ability));
            }
        }
        return arrayList;
    }

    public SupportConnectType getSupportConnectTypes() {
        return this.supportConnectTypes;
    }

    public int getVidType() {
        return this.vidType;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public String toString() {
        // carName, itemType and groupId are not part of this text.
        return "SupportCarModel{carModel='" + carModel + '\'' +
                ", brandName='" + brandName + '\'' +
                ", brandId=" + brandId +
                ", firstLetter='" + firstLetter + '\'' +
                ", mGroupTitle='" + mGroupTitle + '\'' +
                ", count=" + count +
                ", supportServices=" + Arrays.toString(supportServices) +
                ", url = " + guideLinkUrl +
                ", supportConnectTypes=" + supportConnectTypes +
                ", preferredConnectType " + preferredConnectType +
                ", vidType " + vidType + "}";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.carModel);
        parcel.writeString(this.carName);
        parcel.writeString(this.brandName);
        parcel.writeInt(this.brandId);
        parcel.writeString(this.firstLetter);
        parcel.writeString(this.mGroupTitle);
        parcel.writeInt(this.count);
        // writeStringArray accepts a null array, and createStringArray in the Parcel constructor
        // reads it back as null.
        parcel.writeStringArray(this.supportServices);
        parcel.writeInt(this.itemType);
        parcel.writeInt(this.preferredConnectType);
        parcel.writeString(this.guideLinkUrl);
        // The nested object is written by its own writeToParcel and read back with the
        // SupportConnectType class loader.
        parcel.writeParcelable(this.supportConnectTypes, flags);
        parcel.writeInt(this.vidType);
        parcel.writeInt(this.groupId);
    }

    /**
     * Three int connection values; the only constructor reads them from a Parcel, and only galdera
     * has a getter.
     */
    public static class SupportConnectType implements Parcelable {
        public static final Creator<SupportConnectType> CREATOR = new Creator<SupportConnectType>() {
            @Override
            public SupportConnectType createFromParcel(Parcel parcel) {
                return new SupportConnectType(parcel);
            }

            @Override
            public SupportConnectType[] newArray(int size) {
                return new SupportConnectType[size];
            }
        };
        private int galdera;
        private int icce;
        private int magicLink;

        public SupportConnectType(Parcel parcel) {
            // The order is galdera, icce, magicLink, the same as writeToParcel.
            this.galdera = parcel.readInt();
            this.icce = parcel.readInt();
            this.magicLink = parcel.readInt();
        }

        public int getGaldera() {
            return this.galdera;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "SupportConnectType{galdera=" + galdera + ", icce=" + icce + ", magicLink=" + magicLink + '}';
        }

        @Override
        public void writeToParcel(@NonNull Parcel parcel, int flags) {
            parcel.writeInt(this.galdera);
            parcel.writeInt(this.icce);
            parcel.writeInt(this.magicLink);
        }
    }
}
