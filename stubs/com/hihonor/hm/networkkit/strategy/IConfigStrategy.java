// Stand-in for the maker's network kit SDK configurable strategy, which can't be had here.
package com.hihonor.hm.networkkit.strategy;

import android.content.Context;

import org.json.JSONObject;

import okhttp3.OkHttpClient;

public interface IConfigStrategy extends IStrategy {
    IStrategy build(Context context, JSONObject config);

    void initClient(OkHttpClient.Builder builder);
}
