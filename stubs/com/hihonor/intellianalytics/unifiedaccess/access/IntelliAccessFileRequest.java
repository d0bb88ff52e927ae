// Stand-in for the maker's intelligent unified-access SDK file upload request, which can't be had here.
package com.hihonor.intellianalytics.unifiedaccess.access;

public class IntelliAccessFileRequest {
}
