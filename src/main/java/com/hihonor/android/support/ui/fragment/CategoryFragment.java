/*
 * Serves as two home page components. The "component" argument set by FragmentFactory selects
 * either the device list held by HomeActivity or the categories fetched from the support server.
 * UpdatableFragment calls loadItems on a worker thread and renders the rows with getItemText. A
 * tap builds the search extras for SearchResultActivity, using either the device's offering code
 * or the category's code.
 */
package com.hihonor.android.support.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hihonor.android.support.SupportSDK;
import com.hihonor.android.support.bean.CategoryBean;
import com.hihonor.android.support.bean.Device;
import com.hihonor.android.support.global.CoreManager;
import com.hihonor.android.support.net.self.BaseResp;
import com.hihonor.android.support.net.self.SupportServerApiService;
import com.hihonor.android.support.ui.HomeActivity;
import com.hihonor.android.support.ui.SearchResultActivity;
import com.hihonor.android.support.utils.device.ScreenUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device category (the host's devices) or the app category (help categories from the support
 * server), chosen by the "component" argument. Tapping an entry searches the help content of that
 * device or category.
 */
public class CategoryFragment extends UpdatableFragment {
    /**
     * Must match the key that FragmentFactory writes the component name under.
     */
    static final String ARG_COMPONENT = "component";

    static final String DEVICE_CATEGORY = "device_category";

    private static final String TAG = "CategoryFragment";

    private static final int SECTION_GAP_DP = 16;

    private boolean isDeviceCategoryEnable;

    /**
     * Tells the app category that the device category is shown above it, so it keeps a gap to it.
     */
    public void setDeviceCategoryEnable(boolean isEnable) {
        this.isDeviceCategoryEnable = isEnable;
    }

    private boolean isDeviceCategory() {
        Bundle args = getArguments();
        // A missing argument, or any other name such as "app_category", counts as the app
        // category.
        return args != null && DEVICE_CATEGORY.equals(args.getString(ARG_COMPONENT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The gap is added only to the app category, and only when setDeviceCategoryEnable(true)
        // was called before the view is created.
        if (!isDeviceCategory() && isDeviceCategoryEnable) {
            view.setPadding(0, ScreenUtil.dip2px(SECTION_GAP_DP), 0, 0);
        }
        return view;
    }

    @Override
    protected List<Object> loadItems(Context context) {
        if (isDeviceCategory()) {
            // Copies the devices into a new list that is handed to the host.
            return new ArrayList<>(HomeActivity.getDevices());
        }
        List<Object> result = new ArrayList<>();
        if (CoreManager.supportServerUrl == null) {
            Log.e(TAG, "no support server url, no categories");
            return result;
        }
        // A missing support request leaves the country code null, and it is passed on as null.
        String countryCode = SupportSDK.getSupportReq() == null ? null : SupportSDK.getSupportReq().getCountryCode();
        try {
            BaseResp<List<CategoryBean>> resp = SupportServerApiService.getApiService(CoreManager.supportServerUrl)
                    .categories(SupportServerApiService.authorization(), CoreManager.appId, countryCode)
                    .execute().body();
            if (resp != null && Integer.valueOf(0).equals(resp.getCode()) && resp.getData() != null) {
                result.addAll(resp.getData());
            }
        } catch (IOException | RuntimeException e) {
            // A failed request is logged and the empty list is returned, so the component shows no
            // rows.
            Log.e(TAG, "load categories error: " + e.getMessage());
        }
        return result;
    }

    @Override
    protected Class<?> getItemClass() {
        return isDeviceCategory() ? Device.class : CategoryBean.class;
    }

    @Override
    protected CharSequence getItemText(Object item) {
        if (item instanceof Device) {
            Device device = (Device) item;
            // A device without a name is shown, and searched for, by its offering code.
            return device.getName() != null ? device.getName() : device.getOfferingCode();
        }
        return item instanceof CategoryBean ? ((CategoryBean) item).getName() : "";
    }

    @Override
    protected void onItemClick(Object item) {
        Intent intent = new Intent(getActivity(), SearchResultActivity.class);
        if (item instanceof Device) {
            Device device = (Device) item;
            intent.putExtra(SearchResultActivity.EXTRA_QUERY, getItemText(item).toString());
            // The device search uses the product category set by the preload thread, which is null
            // if the config failed to load.
            intent.putExtra(SearchResultActivity.EXTRA_CATEGORY, CoreManager.productCategoryCode);
            intent.putExtra(SearchResultActivity.EXTRA_OFFERINGS, device.getOfferingCode());
        } else if (item instanceof CategoryBean) {
            CategoryBean category = (CategoryBean) item;
            intent.putExtra(SearchResultActivity.EXTRA_QUERY, category.getName());
            // A category search sets no offerings, so SearchResultActivity reads null for them.
            intent.putExtra(SearchResultActivity.EXTRA_CATEGORY, category.getCode());
        } else {
            // Items of any other type open nothing.
            return;
        }
        startActivity(intent);
    }
}
