/*
 * Smart cabin description screen. It supplies three fixed page slices, each pairing a title
 * string, a content string and an animation file name, to the base activity's pagers. It also sets
 * its page types for data reporting and sets its title from the connect status string formatted
 * with the cpos_name string.
 */
package com.hihonor.auto.smartcabin.connect;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.model.PageSlice;

import com.hihonor.auto.R;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.utils.IntentUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Smart Cabin 主页面
 *
 */
public class SmartCabinConnectDescActivity extends SmartCabinBaseActivity {

    /**
     * A single fixed-size list shared by every instance. The base activity reads it directly, and
     * the card adapter copies it.
     */
    public static final List<PageSlice> itemList =
            Arrays.asList(
                    new PageSlice(
                            R.string.connect_desc_one,
                            R.string.connect_desc_one_content,
                            "screen_share_animation.json"),
                    new PageSlice(
                            R.string.connect_desc_two,
                            R.string.connect_desc_two_content,
                            "address_tranfer.json"),
                    new PageSlice(
                            R.string.connect_desc_third,
                            R.string.connect_desc_third_content,
                            "app_transfer.json"));

    @Override
    public List<PageSlice> getItemList() {
        return itemList;
    }

    @Override
    public void initPageType() {
        super.initPageType();
        mCurrentPage = DataReporterEnum.PageTypeEnum.SMART_CARBIN_MAIN_ACTIVITY.toNumber();
        // The previous page comes from the ENTER_PAGE_TYPE intent extra. The unknown page type is
        // used when the extra is absent.
        mFromPageType =
                IntentUtil.getIntExtra(
                        getIntent(),
                        "ENTER_PAGE_TYPE",
                        DataReporterEnum.PageTypeEnum.UNKNOWN_ACTIVITY.toNumber());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The base onCreate has already built the layout and fragment, so only the title is set
        // here.
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.connect_status_title_desc, getString(R.string.cpos_name)));
    }
}
