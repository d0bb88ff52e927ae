/*
 * Sends statistics under the service tag NetworkKit by extending StatReporter and keeping one
 * shared instance. createCountInfos reads the merged key-value map from the shared
 * ReportInfoHolder and turns each entry into one count record for the given event. The records
 * therefore reflect whatever sources were registered with the holder before the call.
 */
package app.report;

import android.content.Context;

import androidx.annotation.NonNull;

import com.hihonor.hm.common.report.StatReporter;
import com.hihonor.hm.common.report.db.entity.StatInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 服务上报
 */
public class NetworkKitReporter extends StatReporter {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built object to other
     * threads.
     */
    public static volatile NetworkKitReporter instance;

    public NetworkKitReporter(@NonNull Context context) {
        super(context);
    }

    /**
     * The Context passed by the first caller builds the instance; later calls ignore their
     * argument and return the same object.
     */
    public static NetworkKitReporter getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (NetworkKitReporter.class) {
                if (instance == null) {
                    instance = new NetworkKitReporter(context);
                }
            }
        }
        return instance;
    }

    @NonNull
    @Override
    public String getServiceTag() {
        return "NetworkKit";
    }

    /**
     * 为每条收集到的版本信息创建一条Count类型的数据
     *
     * @param eventTag 标识发生的事件
     * @return 统计信息
     */
    public List<StatInfo> createCountInfos(@NonNull String eventTag) {
        Map<String, Object> stringObjectMap = ReportInfoHolder.getInstance()
                .collectReportInfos();
        List<StatInfo> countInfos = new ArrayList<>();
        // An empty or missing map yields an empty list rather than null.
        if (stringObjectMap != null) {
            Set<Map.Entry<String, Object>> entries = stringObjectMap.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                // Example: an entry with key sdk and value 2 passes the text sdk_2, along with the
                // NetworkKit tag, the event tag and the label Version.
                countInfos.add(
                        StatInfo.newCount("NetworkKit",
                                eventTag,
                                "Version",
                                entry.getKey() + "_" + entry.getValue()));
            }
        }
        return countInfos;
    }
}
