/*
 * Wraps a QQ Music folder record as a media queue item that can be sent as a Parcelable. Getters
 * forward to the wrapped folder and fall back to an empty string, -1 or false, with a warning,
 * when it is null. The parcel holds the parent's fields followed by six folder fields in a fixed
 * order: id, type, song-folder flag, main title, subtitle and picture URL. writeToParcelFolderInfo
 * and readFromParcel must keep that order in step. An item rebuilt from a parcel always has a
 * non-null folder, with null strings turned into empty ones.
 */
package com.velvidex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.hihonor.auto.bean.MediaQueueItem;
import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.utils.LogUtils;
import com.tencent.qqmusic.third.api.contract.Data;

public class QqAlbumQueueItem extends MediaQueueItem {
    private static final String TAG = "QqAlbumQueueItem: ";
    /**
     * Returned by getFolderType and written as the type when there is no folder, so an empty item
     * read back from a parcel reports type -1.
     */
    private static final int DEFAULT_INT = -1;
    private Data.FolderInfo mFolderInfo;

    /**
     * The parent constructor reads its fields first, so readFromParcel starts at the folder fields
     * that writeToParcel places after the parent's.
     */
    public QqAlbumQueueItem(Parcel in) {
        super(in);
        readFromParcel(in);
    }

    @Override
    public String getSubTitle() {
        if (mFolderInfo == null) {
            LogUtils.logWarn(TAG, "getSubTitle, folderInfo is null");
            return "";
        }
        return mFolderInfo.getSubTitle();
    }

    public String getFolderId() {
        if (mFolderInfo == null) {
            LogUtils.logWarn(TAG, "getFolderId, folderInfo is null");
            return "";
        }
        return mFolderInfo.getId();
    }

    public Data.FolderInfo getFolderInfo() {
        return mFolderInfo;
    }

    public int getFolderType() {
        if (mFolderInfo == null) {
            LogUtils.logWarn(TAG, "getType, folderInfo is null");
            return DEFAULT_INT;
        }
        return mFolderInfo.getType();
    }

    @NonNull
    @Override
    public String toString() {
        // Each getter logs a warning when the folder is null, so printing an empty item emits
        // several warnings.
        return "QqAlbumQueueItem{" + "type: " + getType() + " title: " + getMainTitle() + " subTitle: " + getSubTitle()
                + " id: " + getFolderId() + " isSongFolder: " + isSongFolder() + " uri: " + getPicUrl() + "}";
    }

    public String getMainTitle() {
        if (mFolderInfo == null) {
            LogUtils.logWarn(TAG, "getMainTitle, folderInfo is null");
            return "";
        }
        return mFolderInfo.getMainTitle();
    }

    public String getPicUrl() {
        if (mFolderInfo == null) {
            LogUtils.logWarn(TAG, "getPicUri, folderInfo is null");
            return "";
        }
        return mFolderInfo.getPicUrl();
    }

    public boolean isSongFolder() {
        if (mFolderInfo == null) {
            LogUtils.logWarn(TAG, "isSongFolder, folderInfo is null");
            return false;
        }
        return mFolderInfo.isSongFolder();
    }

    @Override
    public void writeToParcel(Parcel dest, int parcelableFlags) {
        super.writeToParcel(dest, parcelableFlags);
        writeToParcelFolderInfo(dest);
    }

    public final void readFromParcel(Parcel in) {
        // A fresh FolderInfo is built on every read, so the folder is never null after
        // unparcelling. A writer that had no folder yields id "", type -1, flag false and empty
        // texts.
        mFolderInfo = new Data.FolderInfo();
        mFolderInfo.setId(nullToEmpty(in.readString()));
        mFolderInfo.setType(in.readInt());
        // Any non-zero byte counts as a song folder; the writer only emits 0 or 1.
        mFolderInfo.setSongFolder(in.readByte() != 0);
        mFolderInfo.setMainTitle(nullToEmpty(in.readString()));
        mFolderInfo.setSubTitle(nullToEmpty(in.readString()));
        mFolderInfo.setPicUrl(nullToEmpty(in.readString()));
    }

    public final String nullToEmpty(String string) {
        return (string == null) ? "" : string;
    }

    public final void writeToParcelFolderInfo(Parcel dest) {
        if (mFolderInfo == null) {
            // The null branch writes the same six values in the same order as the else branch,
            // because the reader does not check for absence and would fall out of step otherwise.
            dest.writeString("");
            dest.writeInt(DEFAULT_INT);
            dest.writeByte((byte) 0);
            dest.writeString("");
            dest.writeString("");
            dest.writeString("");
        } else {
            dest.writeString(nullToEmpty(mFolderInfo.getId()));
            dest.writeInt(mFolderInfo.getType());
            dest.writeByte((byte) (mFolderInfo.isSongFolder() ? 1 : 0));
            dest.writeString(nullToEmpty(mFolderInfo.getMainTitle()));
            dest.writeString(nullToEmpty(mFolderInfo.getSubTitle()));
            dest.writeString(nullToEmpty(mFolderInfo.getPicUrl()));
        }
    }

    /**
     * Unlike the parcel constructor, this stores the given reference as is. The protocol field
     * marks the item as coming from QQ Music.
     */
    public QqAlbumQueueItem(Data.FolderInfo folderInfo) {
        super(folderInfo);
        mFolderInfo = folderInfo;
        protocol = CommonMediaConstants.MediaProtocol.QQ_MUSIC;
    }

    public static final Parcelable.Creator<QqAlbumQueueItem> CREATOR = new Parcelable.Creator<QqAlbumQueueItem>() {
        @Override
        public QqAlbumQueueItem createFromParcel(Parcel in) {
            return new QqAlbumQueueItem(in);
        }

        @Override
        public QqAlbumQueueItem[] newArray(int size) {
            return new QqAlbumQueueItem[size];
        }
    };
}
