// Stand-in for the maker's card manager SDK recommended widget, which can't be had here.
package com.hihonor.assistant.cardmgrsdk.model.recommend;

import java.util.List;

public class WidgetInfo {
    private String serviceId;
    private int widgetServiceId;
    private ServiceInfo serviceInfo;
    private List<WidgetInfo> multiCardInfo;
    private byte[] iconBytes;
    private byte[] iconBgBytes;

    public String getServiceId() {
        return serviceId;
    }

    public int getWidgetServiceId() {
        return widgetServiceId;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public List<WidgetInfo> getMultiCardInfo() {
        return multiCardInfo;
    }

    public byte[] getIconBytes() {
        return iconBytes;
    }

    public void setIconBytes(byte[] iconBytes) {
        this.iconBytes = iconBytes;
    }

    public void setIconBgBytes(byte[] iconBgBytes) {
        this.iconBgBytes = iconBgBytes;
    }
}
