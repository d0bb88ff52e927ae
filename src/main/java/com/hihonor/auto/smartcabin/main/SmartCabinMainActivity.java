/*
 * Concrete smart-cabin main screen: it supplies the cards CardListProvider returns for key 3 and
 * takes its cabin id from the intent's MIME type. It reads the smartcabin_type extra, defaulting
 * to 2, for logging.
 */
package com.hihonor.auto.smartcabin.main;

import android.os.Bundle;

import java.util.List;

import lib.auto.base.card.provider.CardListProvider;
import lib.auto.base.model.CardItem;
import lib.auto.base.util.AppLogger;
import com.hihonor.auto.utils.IntentUtil;

public class SmartCabinMainActivity extends SmartCabinBaseActivity {
    private static final String TAG = "SmartCabinMainActivity ";

    public int deviceType = 0;

    @Override
    public List<CardItem> getCardItems() {
        return CardListProvider.getCardList(3);
    }

    @Override
    public void setCabinId(String cabinId) {
        super.setCabinId(cabinId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, because the base onCreate passes cabinId to the fragment.
        setCabinId(getIntent().getType());
        super.onCreate(savedInstanceState);
        deviceType = IntentUtil.getIntExtra(getIntent(), "smartcabin_type", 2);
        AppLogger.verbose(TAG, "SmartCabinType: " + deviceType);
    }

}
