// Stand-in for the maker's intelligent unified-access SDK HTTP holder, which can't be had here.
package com.hihonor.intellianalytics.unifiedaccess.http;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;

public final class HttpUtils {
    private static final int MAX_IDLE_CONNECTIONS = 5;
    private static final int DEFAULT_KEEP_ALIVE_SECONDS = 300;

    private static volatile HttpUtils instance;

    private final ConnectionPool connectionPool;

    private HttpUtils(int keepAliveSeconds) {
        connectionPool = new ConnectionPool(MAX_IDLE_CONNECTIONS, keepAliveSeconds, TimeUnit.SECONDS);
    }

    public static HttpUtils getInstance() {
        return getInstance(DEFAULT_KEEP_ALIVE_SECONDS);
    }

    /** The keep-alive time applies when the first instance is made. */
    public static HttpUtils getInstance(int keepAliveSeconds) {
        if (instance == null) {
            synchronized (HttpUtils.class) {
                if (instance == null) {
                    instance = new HttpUtils(keepAliveSeconds);
                }
            }
        }
        return instance;
    }

    public void evictAll() {
        connectionPool.evictAll();
    }
}
