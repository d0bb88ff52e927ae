// Stand-in for the analytics SDK's pairing cache, which can't be had here: pairings are held in memory.
package com.hihonor.hianalytics.event;

import android.util.Pair;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PairCache {
    private static final PairCache INSTANCE = new PairCache();

    private final Map<String, Pair<Long, String>> pairs = new ConcurrentHashMap<>();

    private PairCache() {
    }

    public static PairCache getInstance() {
        return INSTANCE;
    }

    /** The pairing stored for this app id hash and package, or null. */
    public Pair<Long, String> queryPair(String appIdHash, String packageName) {
        return pairs.get(appIdHash + "|" + packageName);
    }
}
