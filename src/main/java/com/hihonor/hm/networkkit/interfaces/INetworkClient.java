package com.hihonor.hm.networkkit.interfaces;

import androidx.annotation.NonNull;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * INetworkClient
 *
 */
public interface INetworkClient {

    /**
     *
     * Builder
     *
     * @param <T> T extends INetworkClient
     */
    @Deprecated
    public interface Builder<T extends INetworkClient> {
        /**
         *
         * build
         *
         * @return T
         */
        T build();
    }
    /**
     *
     * getHttpClient
     *
     * @return OkHttpClient
     */
    @NonNull
    OkHttpClient getHttpClient();

    /**
     *
     * getRetrofit
     *
     * @return Retrofit
     */
    @NonNull
    Retrofit getRetrofit();
}
