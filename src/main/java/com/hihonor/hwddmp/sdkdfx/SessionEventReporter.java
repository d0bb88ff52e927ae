/*
 * Static helpers that stamp a ReportSdkEvent with an open-session or session-timeout report type
 * and send it. reportSessionOpen fills an event the caller supplies and keeps its other fields,
 * while reportSessionTimeout builds a fresh event with the fixed error code 600010.
 */
package com.hihonor.hwddmp.sdkdfx;

public class SessionEventReporter {

    public static void reportSessionOpen(int result, int type, ReportSdkEvent reportSdkEvent) {
        reportSdkEvent.setReportType(ReportSdkEvent.ReportType.OPENSESSION_EVENT);
        reportSdkEvent.setErrorType(type);
        reportSdkEvent.setErrorCode(result);
        reportSdkEvent.report();
    }

    public static void reportSessionTimeout(String serviceName, long delayTime, int type, String id) {
        ReportSdkEvent reportSdkEvent = new ReportSdkEvent();
        reportSdkEvent.setReportType(ReportSdkEvent.ReportType.OPENSESSION_TIMEOUT);
        reportSdkEvent.setErrorCode(600010);
        reportSdkEvent.setServiceName(serviceName);
        reportSdkEvent.setDelayTime(delayTime);
        reportSdkEvent.setSessionType(type);
        reportSdkEvent.setUniqueId(id);
        reportSdkEvent.report();
    }
}
