// Stand-in for the maker's intelligent unified-access SDK connect timing, which can't be had here.
package com.hihonor.intellianalytics.unifiedaccess.http;

public enum ConnectTimingEnum {
    PRECONNECT
}
