/*
 * Preference adapter that holds its own copy of the page slices given at construction and loads
 * them into any ServiceShowViewPager it finds in a bound row. In landscape outside fold display
 * mode 1, the pager is filled using the first argument 1 and no indicator is attached. In every
 * other case it is filled using 2, and any HwDotsPageIndicator in the same row is attached to the
 * pager.
 */
package com.hihonor.auto.smartcabin.cardpreference;

import android.content.res.Configuration;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceViewHolder;

import app.model.PageSlice;

import com.hihonor.auto.R;
import com.hihonor.auto.utils.ThemeUtils;
import com.hihonor.auto.widget.ServiceShowViewPager;
import com.hihonor.auto.widget.preference.MyHnCardPreferenceGroupAdapter;
import com.hihonor.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class SmartCabinCardPreferenceGroupAdapter extends MyHnCardPreferenceGroupAdapter {

    /**
     * Filled only in the constructor; every bind reuses this same list.
     */
    public final List<PageSlice> itemList = new ArrayList<>();

    public SmartCabinCardPreferenceGroupAdapter(
            @NonNull PreferenceGroup preferenceGroup, List<PageSlice> itemList) {
        super(preferenceGroup);
        // A null argument leaves the list empty; otherwise the elements are copied in, so later
        // changes to the caller's list do not reach this adapter.
        Optional.ofNullable(itemList).ifPresent(this.itemList::addAll);
    }

    @Override
    public void onBindViewHolder(
            @NonNull PreferenceViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        View bigViewPager = holder.findViewById(R.id.vp_view_pager);
        // Rows without the pager get only the base class binding.
        if (!(bigViewPager instanceof ServiceShowViewPager)) {
            return;
        }

        ServiceShowViewPager serviceShowViewPager = (ServiceShowViewPager) bigViewPager;
        boolean isExpand =
                ThemeUtils.isFoldable()
                        ? ThemeUtils.getFoldDisplayMode() == 1
                        : false;
        boolean isLandscape =
                serviceShowViewPager.getContext().getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE;
        // This is the same landscape and not-expanded test the category uses when deciding on its
        // touch link.
        boolean mustForward = isLandscape && !isExpand;
        if (mustForward) {
            serviceShowViewPager.setIntroductionItems(1, itemList);
        } else {
            serviceShowViewPager.setIntroductionItems(2, itemList);
            View dotsPageIndicator = holder.findViewById(R.id.page_indicator);
            if (dotsPageIndicator instanceof HwDotsPageIndicator) {
                HwDotsPageIndicator hwDotsPageIndicator = (HwDotsPageIndicator) dotsPageIndicator;
                hwDotsPageIndicator.setViewPager(serviceShowViewPager);
            }
        }
    }
}
