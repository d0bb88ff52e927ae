/*
 * Exposes two one-off lookups as LiveData for a settings screen: the connect-type summary text
 * from ConnectTypeInfo, and the flag from PackageUtils.isHicarModeEnabled. Each call builds a new
 * LiveData holding a snapshot taken at call time, so later changes do not reach observers.
 */
package com.hihonor.auto.carlifeplus.settings.viewmodel;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hihonor.auto.utils.PackageUtils;

import galdera.lifecycle.ConnectTypeInfo;

/**
 * ConnectTypeInfo视图模型类，用于获取连接类型信息和Carlife支持状态。
 *
 */
public class ConnectTypeInfoViewModelModel extends ViewModel {
    public ConnectTypeInfo helper = ConnectTypeInfo.getInstance();

    /**
     * 获取连接类型。
     *
     * @param context 上下文。
     * @return 连接类型的LiveData。
     */
    public MutableLiveData<String> getConnectType(Context context) {
        MutableLiveData<String> mutableLiveData = new MutableLiveData<>();
        // setValue runs at once on the calling thread, which LiveData requires to be the main
        // thread.
        mutableLiveData.setValue(helper.getConnectTypeSummary(context));
        return mutableLiveData;
    }

    /**
     * 判断Carlife是否支持。
     *
     * @param context 上下文。
     * @return 是否支持的LiveData。
     */
    @SuppressLint("NewApi")
    public MutableLiveData<Boolean> isGalderaSupported(Context context) {
        MutableLiveData<Boolean> mutableLiveData = new MutableLiveData<>();
        mutableLiveData.setValue(PackageUtils.isHicarModeEnabled(context));
        return mutableLiveData;
    }
}
