// Stand-in for the analytics SDK's report task type, which can't be had here.
package com.hihonor.hianalytics.event;

public interface ReportTask {
    void run();
}
