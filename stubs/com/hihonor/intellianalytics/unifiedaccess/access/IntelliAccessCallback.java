// Stand-in for the maker's intelligent unified-access SDK request callback, which can't be had here.
package com.hihonor.intellianalytics.unifiedaccess.access;

public interface IntelliAccessCallback {
    void onResult(IntelligentAccessResponse response);
}
