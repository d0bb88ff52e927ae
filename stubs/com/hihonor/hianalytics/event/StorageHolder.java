// Stand-in for the analytics SDK's id storage holder, which can't be had here: ids are held in memory.
package com.hihonor.hianalytics.event;

public final class StorageHolder {
    private static final StorageHolder INSTANCE = new StorageHolder();

    private final Store store = new Store();

    private StorageHolder() {
    }

    public static StorageHolder getInstance() {
        return INSTANCE;
    }

    public Store getStore() {
        return store;
    }

    public static final class Store {
        private volatile String cachedId;
        private volatile String cachedToken;

        public String getCachedId() {
            return cachedId;
        }

        public void setCachedId(String cachedId) {
            this.cachedId = cachedId;
        }

        public String getCachedToken() {
            return cachedToken;
        }

        public void setCachedToken(String cachedToken) {
            this.cachedToken = cachedToken;
        }
    }
}
