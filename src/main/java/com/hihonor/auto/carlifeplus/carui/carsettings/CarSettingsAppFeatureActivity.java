/*
 * Car settings screen that inflates the shared content layout and places a
 * CarSettingsAppFeatureFragment in its container, supplying a focus log tag and its class name.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.carsettings.fragement.CarSettingsAppFeatureFragment;

public class CarSettingsAppFeatureActivity extends CarSettingsBaseActivity {
    @Override
    public String getFocusTag() {
        return ":Focus CarSettingsAppFeatureActivity ";
    }

    @Override
    public String getName() {
        return CarSettingsAppFeatureActivity.class.getName();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before showFeatureFragment, because the transaction targets
        // car_setting_content_container inside it.
        setContentView(R.layout.car_settings_content_layout);
        showFeatureFragment();
    }

    public final void showFeatureFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment already sits in the container, so the container never
        // holds two feature fragments at once.
        transaction.replace(R.id.car_setting_content_container, new CarSettingsAppFeatureFragment());
        transaction.commit();
    }
}
