/*
 * Keeps a process-wide list of report info sources and merges their key-value maps on demand.
 * Callers register sources with addReportInfo, and collectReportInfos later walks them in
 * registration order.
 */
package app.report;

import androidx.annotation.NonNull;

import com.hihonor.hm.networkkit.report.IReportInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 收集各方提供的上报信息
 */
@Deprecated
public class ReportInfoHolder {
    public static volatile ReportInfoHolder instance;
    /**
     * Copy-on-write lets sources be added while another thread iterates during collection, without
     * a ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<IReportInfo> reportInfos;

    public ReportInfoHolder(){
        reportInfos = new CopyOnWriteArrayList<>();
    }

    public static ReportInfoHolder getInstance(){
        if (instance == null){
            synchronized (ReportInfoHolder.class){
                if (instance == null){
                    instance = new ReportInfoHolder();
                }
            }
        }
        return instance;
    }

    public void addReportInfo(@NonNull IReportInfo info){
        reportInfos.add(info);
    }

    public  Map<String, Object> collectReportInfos(){
        // A fresh map each call, so changing the result does not alter later collections.
        Map<String, Object> result = new HashMap<>();
        for (IReportInfo reportInfo : reportInfos) {
            // When two sources share a key, the later-registered one's value wins; getReportInfo
            // must return a map, since putAll needs one.
            result.putAll(reportInfo.getReportInfo());
        }
        return result;
    }
}
