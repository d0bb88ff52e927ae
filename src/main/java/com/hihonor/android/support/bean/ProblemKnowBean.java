package com.hihonor.android.support.bean;

/**
 * A knowledge article answering a problem. The title may hold HTML markup; url opens the
 * article and carries its id as "knowId=".
 */
public class ProblemKnowBean {
    private String knowledgeTitle;

    private String url;

    public String getKnowledgeTitle() {
        return knowledgeTitle;
    }

    public String getUrl() {
        return url;
    }
}
