package httpdns;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HttpDns executors that use for httpdns request and report.
 */
public class DnsExecutors {
    public int threadCounter = 0;

    public ExecutorService httpDnsExecutor;
    public ExecutorService reportExecutor;

    public static class SingletonHolder {
        public static final DnsExecutors INSTANCE = new DnsExecutors();

        public static DnsExecutors instance() {
            return INSTANCE;
        }
    }

    public DnsExecutors() {
        httpDnsExecutor = Executors.newFixedThreadPool(
                4,
                this::newHttpDnsThread
        );

        reportExecutor = Executors.newSingleThreadExecutor(
                this::newReportThread
        );
    }

    public static DnsExecutors getInstance() {
        return SingletonHolder.instance();
    }

    /**
     * Synchronized because both pools' factories increment the same counter and may create threads
     * at the same time; a DNS thread made first and a report thread made next are named
     * "httpdns-0" and "report-1".
     */
    private synchronized Thread newHttpDnsThread(Runnable r) {
        String name = "httpdns-" + threadCounter++;
        return new Thread(r, name);
    }

    private synchronized Thread newReportThread(Runnable r) {
        String name = "report-" + threadCounter++;
        return new Thread(r, name);
    }

    public void executeHttpDns(Runnable task) {
        // The Future from submit is dropped, so an exception thrown by the task stays inside that
        // Future and is not rethrown to the caller.
        httpDnsExecutor.submit(task);
    }

    public void executeReport(Runnable task) {
        reportExecutor.submit(task);
    }
}
