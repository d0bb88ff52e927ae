package com.hihonor.auto.carmodel;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hihonor.auto.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SupportCarViewModel extends ViewModel {
    public final MutableLiveData<List<SupportCarModel>> supportedCarModels = new MutableLiveData();
    public final MutableLiveData<List<SupportCarModel>> searchResults = new MutableLiveData();

    /**
     * Uses Locale.ROOT so case mapping does not depend on the device locale. A null or empty
     * string on either side gives false, so an empty query matches nothing.
     */
    public final boolean containsIgnoreCase(String str, String str2) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return false;
        }
        return str.toUpperCase(Locale.ROOT).contains(str2.toUpperCase(Locale.ROOT));
    }

    /**
     * Never returns null: an empty query or list gives an empty list. An item matches on its title
     * or group title. getSortText also refreshes each item's cached group title when context is
     * non-null.
     */
    public List<SupportCarModel> searchCarModels(Context context, String str, List<SupportCarModel> list) {
        long currentTimeMillis = System.currentTimeMillis();
        List<SupportCarModel> arrayList = new ArrayList<>();
        if (!TextUtils.isEmpty(str) && !(list == null || list.isEmpty())) {
            for (SupportCarModel supportCarModel : list) {
                if (supportCarModel != null && (containsIgnoreCase(supportCarModel.getTitleText(), str) || containsIgnoreCase(supportCarModel.getSortText(context), str))) {
                    LogUtil.logDebug("searchCarModelList", " searchText " + str + "  item " + supportCarModel.getTitleText());
                    arrayList.add(supportCarModel);
                }
            }
            LogUtil.logDebug("searchCarModelList", " searchText " + str + "  coast " + (System.currentTimeMillis() - currentTimeMillis));
        }
        return arrayList;
    }
}
