package com.hihonor.hm.networkkit.interfaces;

import retrofit2.Retrofit;

/**
 *
 * IRetrofitHandler
 *
 */
public interface IRetrofitHandler {

    /**
     *
     * getRetrofitConfig
     *
     * @param builder builder
     * @return Retrofit.Builder
     */
    Retrofit.Builder getRetrofitConfig(Retrofit.Builder builder);
}
