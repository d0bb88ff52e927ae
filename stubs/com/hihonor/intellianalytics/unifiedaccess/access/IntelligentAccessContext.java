// Stand-in for the maker's intelligent unified-access SDK request context, which can't be had here.
package com.hihonor.intellianalytics.unifiedaccess.access;

import com.hihonor.intellianalytics.unifiedaccess.IntelligentAccessAuthType;

public class IntelligentAccessContext {
    private IntelligentAccessAuthType authType;

    public IntelligentAccessAuthType getAuthType() {
        return authType;
    }
}
