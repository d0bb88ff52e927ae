// Stand-in for the maker's card manager SDK recommendation reply, which can't be had here.
package com.hihonor.assistant.cardmgrsdk.model;

import com.hihonor.assistant.cardmgrsdk.model.recommend.Response;

public class RecommendResponse {
    private int resultCode;
    private int recommendVersion;
    private String actionName;
    private String resultJson;
    private Response result;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setRecommendVersion(int recommendVersion) {
        this.recommendVersion = recommendVersion;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }

    public void setResult(Response result) {
        this.result = result;
    }
}
