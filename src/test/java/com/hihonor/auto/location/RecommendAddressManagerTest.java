package com.hihonor.auto.location;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.hihonor.auto.voice.intent.navigation.NavigationApplicationHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The recommended addresses, asked of the phone assistant by the address card and read by the
 * voice "navigate home" command.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendAddressManagerTest {
    private final List<String> results = new ArrayList<>();

    private final RecommendAddressManager.AddressQueryCallback callback = new RecommendAddressManager.AddressQueryCallback() {
        @Override
        public void onQueryFailed() {
            results.add("failed");
        }

        @Override
        public void onQuerySuccess(List<RecommendAddress> addresses) {
            results.add("found " + addresses.size());
        }
    };

    @Test
    public void voiceGoHomeWithNothingRecommendedOpensTheCommuteSettings() {
        RecommendAddressManager manager = RecommendAddressManager.getInstance();
        manager.queryRecommendAddress(Coordinate.GCJ02, callback);
        manager.init(RuntimeEnvironment.getApplication());
        manager.queryRecommendAddress(Coordinate.GCJ02, callback);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("failed", "found 0"), results);

        NavigationApplicationHelper.startCommuteNavigation("com.autonavi.minimap", "GoHome", "");
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.hihonor.assistant.setting.activities.YoYoCommuteActivity", opened.getComponent().getClassName());
    }
}
