// Stand-in for the maker's download-and-install SDK callback ResultCallback, which can't be had here.
package com.hihonor.updater.installsdk.api;

/**
 * Answer to a request: code 0 on success, anything else on failure.
 */
public interface ResultCallback {
    void onCall(int code, String result);
}
