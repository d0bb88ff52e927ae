/*
 * Lists the app's hot questions. loadItems, run by UpdatableFragment on a worker thread, asks the
 * support server for them by app id, country and the product category from the loaded config. A
 * tapped row opens the article's url in WebViewActivity under its plain-text title.
 */
package com.hihonor.android.support.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;

import com.hihonor.android.support.SupportSDK;
import com.hihonor.android.support.bean.ProblemKnowBean;
import com.hihonor.android.support.global.CoreManager;
import com.hihonor.android.support.net.self.BaseResp;
import com.hihonor.android.support.net.self.SupportServerApiService;
import com.hihonor.android.support.ui.WebViewActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The frequently asked problems of the app, from the support server. Tapping one opens its
 * article.
 */
public class HotAskFragment extends UpdatableFragment {
    private static final String TAG = "HotAskFragment";

    @Override
    protected List<Object> loadItems(Context context) {
        List<Object> result = new ArrayList<>();
        if (CoreManager.supportServerUrl == null) {
            Log.e(TAG, "no support server url, no hot asks");
            return result;
        }
        String countryCode = SupportSDK.getSupportReq() == null ? null : SupportSDK.getSupportReq().getCountryCode();
        try {
            BaseResp<List<ProblemKnowBean>> resp = SupportServerApiService.getApiService(CoreManager.supportServerUrl)
                    .hotAsks(SupportServerApiService.authorization(), CoreManager.appId, countryCode,
                            CoreManager.productCategoryCode)
                    .execute().body();
            if (resp != null && Integer.valueOf(0).equals(resp.getCode()) && resp.getData() != null) {
                result.addAll(resp.getData());
            }
        } catch (IOException | RuntimeException e) {
            // An error leaves the list empty, so the component shows no rows.
            Log.e(TAG, "load hot asks error: " + e.getMessage());
        }
        return result;
    }

    @Override
    protected Class<?> getItemClass() {
        return ProblemKnowBean.class;
    }

    @Override
    protected CharSequence getItemText(Object item) {
        String title = ((ProblemKnowBean) item).getKnowledgeTitle();
        // Titles may hold HTML, which is reduced to plain text; a null title becomes empty.
        return title == null ? "" : Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY).toString();
    }

    @Override
    protected void onItemClick(Object item) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        // Uses the same extra keys that SearchResultActivity.openArticle passes to
        // WebViewActivity.
        intent.putExtra("url", ((ProblemKnowBean) item).getUrl());
        intent.putExtra("titleName", getItemText(item).toString());
        startActivity(intent);
    }
}
