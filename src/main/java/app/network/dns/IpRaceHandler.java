/*
 * Reorders a domain's resolved IPs by measured reachability delay, in the background. A lookup
 * returns the IPs at once in their given order. At most once per cacheTtlMillis per domain, it
 * also starts a thread that probes every IP in parallel, sorts them by delay and writes that order
 * to DnsCacheManager instead of returning it. raceTimestamps is the state shared across lookups
 * and holds each domain's last race start.
 */
package app.network.dns;

import androidx.annotation.NonNull;

import com.hihonor.hm.httpdns.dns.IpsHandler;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import dnscache.DnsCacheManager;

import httpdns.HttpDnsLog;

import app.logging.HnLogger;

public class IpRaceHandler implements IpsHandler {

    /**
     * Domain to start time in milliseconds of its last race. A missing entry counts as 0, so the
     * first lookup of a domain with two or more IPs always races.
     */
    public final ConcurrentHashMap<String, Long> raceTimestamps = new ConcurrentHashMap<>();

    /**
     * Minimum gap between two races of one domain; 10 minutes unless setCacheTtl changes it.
     */
    public long cacheTtlMillis = TimeUnit.MINUTES.toMillis(10);

    @NonNull
    public final List<String> rankIps(@NonNull String domain, @NonNull List<String> originalIps) {
        // An empty input gives an immutable empty list, and a single IP is never raced.
        if (originalIps.size() == 0) {
            return Collections.emptyList();
        }
        List<String> ips = new ArrayList<>(originalIps);
        if (originalIps.size() > 1) {
            Long lastRaceTime = raceTimestamps.get(domain);
            if (lastRaceTime == null) {
                lastRaceTime = 0L;
            }
            // For example, with the 10-minute default, a lookup 11 minutes after the last race
            // gives 660000 > 600000 and starts a race; one after 5 minutes does not. The timestamp
            // is stored before the thread starts.
            long duration = System.currentTimeMillis() - lastRaceTime;
            // 判断是否需要启动IP竞速
            if (duration > cacheTtlMillis) {
                // 记录本次竞速时间
                raceTimestamps.put(domain, System.currentTimeMillis());
                // 启动后台竞速任务
                new Thread(() -> runRace(ips, domain)).start();
            }
        }
        return ips;
    }

    private void runRace(List<String> ipList, String domain) {
        // One thread per IP, so all probes run at once. The pool is shut down in finally on every
        // path.
        ExecutorService executorService = Executors.newFixedThreadPool(ipList.size());
        try {
            // 执行竞速任务
            List<Future<RaceResult>> futures = executorService.invokeAll(createRaceTasks(ipList));
            // 处理竞速结果
            List<RaceResult> results = new ArrayList<>();
            for (Future<RaceResult> future : futures) {
                // invokeAll has already waited for every task. Each probe takes up to about one
                // second.
                results.add(future.get());
            }
            // Sorts by ascending delayMs. For example, delays 40, 15 and an unreachable 1000 give
            // the order 15, 40, 1000.
            Collections.sort(results);
            // 更新IP列表，保证最快的排到前面
            ipList.clear();
            for (RaceResult result : results) {
                ipList.add(result.ip);
            }
            HnLogger.debug("IPRace", "IP race done. update cache.");
            // The cache is updated only on this path. Both exceptions are thrown before the list
            // is cleared, so they leave the list and the cache unchanged.
            DnsCacheManager.getInstance().updateIps(domain, ipList);
        } catch (ExecutionException e) {
            HttpDnsLog.logErrorWithCause("IPRace", "getBestIp: " + e.getMessage(), e);
        } catch (InterruptedException e) {
            HttpDnsLog.logErrorWithCause("IPRace", "getBestIp: " + e.getMessage(), e);
        } finally {
            executorService.shutdown();
        }
    }

    public final List<RaceTask> createRaceTasks(List<String> ipList) {
        List<RaceTask> raceTasks = new ArrayList<>();
        for (String ip : ipList) {
            raceTasks.add(new RaceTask(ip));
        }
        return raceTasks;
    }

    /**
     * 设置两次IP竞速的最小间隔，默认10分钟。
     * @param cacheTtl 间隔时长
     * @param unit 时间单位
     */
    public void setCacheTtl(long cacheTtl, @NonNull TimeUnit unit) {
        this.cacheTtlMillis = unit.toMillis(cacheTtl);
    }

    @NonNull
    @Override
    public List<String> preferIps(@NonNull String domain, @NonNull List<String> originalIps) {
        // Returns a copy, separate from the list that the race thread later clears and refills.
        return new ArrayList<>(rankIps(domain, originalIps));
    }


    public static class RaceTask implements Callable<RaceResult> {
        public final String ip;

        public RaceTask(String ip) {
            this.ip = ip;
        }

        @Override
        public RaceResult call() {
            RaceResult raceResult = new RaceResult();
            raceResult.ip = this.ip;

            try {
                long beginTime = System.currentTimeMillis();
                InetAddress address = InetAddress.getByName(ip);
                // isReachable waits at most 1000 ms for an answer from the address.
                boolean success = address.isReachable(1000);
                long delay = System.currentTimeMillis() - beginTime;

                raceResult.reachable = success;
                // An unreachable or failed probe is given the full 1000 ms timeout as its delay,
                // which sorts it after faster reachable IPs.
                raceResult.delayMs = success ? delay : 1000;

                HnLogger.debug("IPRaceTask", "IP:" + ip + ",success:" + raceResult.reachable + ",delayMs:" + raceResult.delayMs);
            } catch (IOException e) {
                HnLogger.error("IPRaceTask", "IP (" + this.ip + ") 竞速失败: " + e);
                raceResult.reachable = false;
                raceResult.delayMs = 1000;
            }

            return raceResult;
        }
    }

    public static class RaceResult implements Comparable<RaceResult> {
        public boolean reachable;
        public long delayMs;
        public String ip;

        public RaceResult() {
        }

        @Override
        public int compareTo(@NonNull RaceResult o) {
            // Negative when this result is faster, so sorting puts the lowest delay first.
            return (int) (this.delayMs - o.delayMs);
        }
    }
}
