/*
 * Car settings screen that inflates the shared content layout and places a
 * CarSettingsAudioControlsFragment in its container, supplying a focus log tag and its class name.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.carsettings.fragement.CarSettingsAudioControlsFragment;

public class CarSettingsAudioControlsActivity extends CarSettingsBaseActivity {
    @Override
    public String getFocusTag() {
        return ":Focus CarSettingsAudioControlsActivity ";
    }

    @Override
    public String getName() {
        return CarSettingsAudioControlsActivity.class.getName();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The layout has to be in place before showControlsFragment, which looks up
        // car_setting_content_container.
        setContentView(R.layout.car_settings_content_layout);
        showControlsFragment();
    }

    public final void showControlsFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace clears any fragment already in the container before adding the new controls
        // fragment.
        transaction.replace(R.id.car_setting_content_container, new CarSettingsAudioControlsFragment());
        transaction.commit();
    }
}
