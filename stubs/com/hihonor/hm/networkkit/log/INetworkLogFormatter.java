// Stand-in for the maker's network kit SDK log formatter interface, which can't be had here.
package com.hihonor.hm.networkkit.log;

import com.hihonor.hm.networkkit.strategies.DefaultLogStrategy;

import okhttp3.Request;
import okhttp3.Response;

public interface INetworkLogFormatter {
    String formatRequest(DefaultLogStrategy.Level level, Request request);

    String formatResponse(DefaultLogStrategy.Level level, Response response);

    String formatException(Throwable e);
}
