package com.hihonor.auto;

import android.content.pm.ApplicationInfo;

import com.android.internal.util.ArrayUtils;

import keystore.AndroidKeyStoreProvider;

/**
 * The application as the tests and the start run create it (robolectric.properties names it): the
 * host's part comes first, what the Android host provides and Robolectric lacks. The key store is
 * registered from the app's own class loader, and the ROM's resource package (package 0x02, the
 * stand-in that the pom builds from stubs/rom-res) is added to the app's resources, and to those of
 * every context made later, such as the car display's, before the app starts.
 */
public class TestHonorAutoApplication extends HonorAutoApplication {
    @Override
    public void onCreate() {
        AndroidKeyStoreProvider.install();
        addRomResources();
        super.onCreate();
    }

    private void addRomResources() {
        String apk = getClass().getClassLoader().getResource("rom-res.apk").getPath();
        getAssets().addAssetPath(apk);
        ApplicationInfo info = getApplicationInfo();
        info.sharedLibraryFiles = ArrayUtils.appendElement(String.class, info.sharedLibraryFiles, apk);
    }
}
