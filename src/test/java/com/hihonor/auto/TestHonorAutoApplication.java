package com.hihonor.auto;

import keystore.AndroidKeyStoreProvider;

/**
 * The application as the tests and the start run create it (robolectric.properties names it): the
 * host's part comes first, the key store that the Android host provides and Robolectric lacks,
 * registered from the app's own class loader before the app starts.
 */
public class TestHonorAutoApplication extends HonorAutoApplication {
    @Override
    public void onCreate() {
        AndroidKeyStoreProvider.install();
        super.onCreate();
    }
}
