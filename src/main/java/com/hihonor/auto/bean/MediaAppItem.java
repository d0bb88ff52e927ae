/*
 * Holds a media app's package name, display name and icon in public fields; the no-argument
 * constructor fills in empty strings and a null icon.
 */
package com.hihonor.auto.bean;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * 媒体应用Model类
 * @FileName: MediaAppItem
 */
public class MediaAppItem {
    public String packageName; // 应用包名
    public String appName; // 应用名称
    public Drawable icon; // 应用图标

    public MediaAppItem(){
        this("", "", null);
    }
    public MediaAppItem(String packageName, String appName, Drawable icon){
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
    }

    public Drawable getIcon(){
        return icon;
    }

    public String getAppName(){
        // A null appName reads as an empty string, so callers can show it without a check.
        return appName == null ? "" : appName;
    }

    @NonNull
    @Override
    public String toString() {
        return "MediaAppItem{"
            + "mPackageName='"
            + packageName + '\''
            + ", mAppName='"
            + appName + '\''
            + ", mIcon="
            + icon +
            '}';
    }
}
