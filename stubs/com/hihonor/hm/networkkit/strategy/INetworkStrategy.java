// Stand-in for the maker's network kit SDK request strategy, which can't be had here.
package com.hihonor.hm.networkkit.strategy;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public interface INetworkStrategy extends IStrategy {
    Request interceptRequest(Request request);

    Response proceed(Interceptor.Chain chain, Request request) throws IOException;

    Response interceptResponse(Response response);
}
