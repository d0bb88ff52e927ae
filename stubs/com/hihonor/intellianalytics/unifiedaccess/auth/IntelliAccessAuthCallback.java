// Stand-in for the maker's intelligent unified-access SDK auth callback, which can't be had here.
package com.hihonor.intellianalytics.unifiedaccess.auth;

public interface IntelliAccessAuthCallback {
    void onResult(IntelligentAccessAuthResp resp);
}
