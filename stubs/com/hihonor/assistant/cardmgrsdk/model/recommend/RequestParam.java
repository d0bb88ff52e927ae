// Stand-in for the maker's card manager SDK recommendation request, which can't be had here.
package com.hihonor.assistant.cardmgrsdk.model.recommend;

import java.util.List;

public class RequestParam {
    private String requestId;
    private List<PageInfo> pageApps;

    public String getRequestId() {
        return requestId;
    }

    public List<PageInfo> getPageApps() {
        return pageApps;
    }
}
