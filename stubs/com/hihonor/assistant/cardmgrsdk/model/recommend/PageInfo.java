// Stand-in for the maker's card manager SDK recommended page, which can't be had here.
package com.hihonor.assistant.cardmgrsdk.model.recommend;

import java.util.List;

public class PageInfo {
    private int pageId;
    private String widgetSize;
    private List<WidgetInfo> recoWidgetList;
    private List<RemoveReasonInfo> removeReasons;

    public int getPageId() {
        return pageId;
    }

    public String getWidgetSize() {
        return widgetSize;
    }

    public void setWidgetSize(String widgetSize) {
        this.widgetSize = widgetSize;
    }

    public List<WidgetInfo> getRecoWidgetList() {
        return recoWidgetList;
    }

    public List<RemoveReasonInfo> getRemoveReasons() {
        return removeReasons;
    }

    public void setRemoveReasons(List<RemoveReasonInfo> removeReasons) {
        this.removeReasons = removeReasons;
    }
}
