// Stand-in for the maker's nearby-connection SDK filter CloseRangeEventFilter, which can't be had here.
package com.hihonor.nearbysdk.closeRange;

public class CloseRangeEventFilter {
    private final CloseRangeBusinessType businessType;

    public CloseRangeEventFilter(CloseRangeBusinessType businessType) {
        this.businessType = businessType;
    }

    public CloseRangeBusinessType getBusinessType() {
        return businessType;
    }
}
