// Stand-in for the maker's intelligent unified-access SDK PKI request service, which can't be had here: the cloud is unavailable.
package com.hihonor.intellianalytics.unifiedaccess.access.pki;

import com.hihonor.intellianalytics.unifiedaccess.access.AccessCodeDesc;
import com.hihonor.intellianalytics.unifiedaccess.access.IntelliAccessByteRequest;
import com.hihonor.intellianalytics.unifiedaccess.access.IntelliAccessFileRequest;
import com.hihonor.intellianalytics.unifiedaccess.access.IntelligentAccessContext;
import com.hihonor.intellianalytics.unifiedaccess.access.IntelligentAccessResponse;

public class AccessByPkiService {
    public IntelligentAccessResponse execute(IntelligentAccessContext context, String data) {
        return new IntelligentAccessResponse(AccessCodeDesc.SERVICE_UNAVAILABLE);
    }

    public IntelligentAccessResponse executeUploadBytes(IntelligentAccessContext context,
            IntelliAccessByteRequest request) {
        return new IntelligentAccessResponse(AccessCodeDesc.SERVICE_UNAVAILABLE);
    }

    public IntelligentAccessResponse executeUploadFiles(IntelligentAccessContext context,
            IntelliAccessFileRequest request) {
        return new IntelligentAccessResponse(AccessCodeDesc.SERVICE_UNAVAILABLE);
    }
}
