// Stand-in for the maker's network kit SDK strategy base, which can't be had here.
package com.hihonor.hm.networkkit.base;

import com.hihonor.hm.networkkit.strategy.INetworkStrategy;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Passes requests and responses through unchanged; subclasses override what they change. */
public abstract class AbsNetworkStrategy implements INetworkStrategy {
    @Override
    public Request interceptRequest(Request request) {
        return request;
    }

    @Override
    public Response proceed(Interceptor.Chain chain, Request request) throws IOException {
        return chain.proceed(request);
    }

    @Override
    public Response interceptResponse(Response response) {
        return response;
    }
}
