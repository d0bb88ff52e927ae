// Stand-in for the maker's network kit SDK logger interface, which can't be had here.
package com.hihonor.hm.networkkit.log;

public interface INetworkLogger {
    void log(String message);
}
