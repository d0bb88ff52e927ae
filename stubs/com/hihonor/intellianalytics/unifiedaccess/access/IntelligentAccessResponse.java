// Stand-in for the maker's intelligent unified-access SDK request response, which can't be had here.
package com.hihonor.intellianalytics.unifiedaccess.access;

public class IntelligentAccessResponse {
    private final int code;

    public IntelligentAccessResponse(int code) {
        this.code = code;
    }
}
