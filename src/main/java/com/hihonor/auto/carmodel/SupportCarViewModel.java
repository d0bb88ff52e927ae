/*
 * Matches car models against a search string by case-insensitive substring, checking each model's
 * title and its group heading. searchCarModels returns a new list and does not post to either
 * LiveData field.
 */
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
     * Upper-cases both sides with Locale.ROOT so the result does not depend on the device
     * language; an empty or null side never matches.
     */
    public final boolean containsIgnoreCase(String text, String query) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(query)) {
            return false;
        }
        return text.toUpperCase(Locale.ROOT).contains(query.toUpperCase(Locale.ROOT));
    }

    public List<SupportCarModel> searchCarModels(Context context, String searchText, List<SupportCarModel> list) {
        long currentTimeMillis = System.currentTimeMillis();
        List<SupportCarModel> arrayList = new ArrayList<>();
        // A null or empty query, or a null or empty model list, gives an empty result rather than
        // the whole input.
        if (!TextUtils.isEmpty(searchText) && !(list == null || list.isEmpty())) {
            for (SupportCarModel supportCarModel : list) {
                // Null entries are skipped. Calling getSortText with a Context here also rewrites
                // each model's stored group title. For example, query "ab" matches the title
                // "xAB1".
                if (supportCarModel != null && (containsIgnoreCase(supportCarModel.getTitleText(), searchText) || containsIgnoreCase(supportCarModel.getSortText(context), searchText))) {
                    LogUtil.logDebug("searchCarModelList", " searchText " + searchText + "  item " + supportCarModel.getTitleText());
                    arrayList.add(supportCarModel);
                }
            }
            LogUtil.logDebug("searchCarModelList", " searchText " + searchText + "  coast " + (System.currentTimeMillis() - currentTimeMillis));
        }
        return arrayList;
    }
}
