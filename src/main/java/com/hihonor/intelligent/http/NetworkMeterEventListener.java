/*
 * Records per-call timestamps for each phase of an OkHttp request and logs them as millisecond
 * offsets from the call's start. callStart creates a NetMeter, stores it in timeMap keyed by the
 * Call and schedules a cleanup 60 s later. Each later event callback looks up that meter and
 * stamps the current time into one field. responseBodyStart logs an interim snapshot without
 * removing the entry, while callEnd stamps the end, logs the final line and removes it. Entries
 * whose callEnd never arrives are printed and dropped by the cleanup task, and events for calls
 * not in the map update nothing.
 */
package com.hihonor.intelligent.http;

import com.hihonor.intelligent.logger.Logger;
import com.hihonor.intelligent.logger.LoggerFactoryImpl;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 简介：
 * 网络请求耗时等网络数据统计工具
 *
 */
public class NetworkMeterEventListener extends EventListener {
    private static final String TAG = "NetworkMeterEventListener";

    private static final Logger LOG = LoggerFactoryImpl.getLogger(NetworkMeterEventListener.class);

    /**
     * Initial capacity of timeMap; the map grows beyond it as more calls are in flight.
     */
    private static final int EVENT_TYPE_DEFAULT_SIZE = 4;

    // 清理时间60s
    private static final long CLEAN_TIME = 60000L;

    /**
     * One static executor serves every listener instance. Its thread is a daemon, so pending 60 s
     * cleanups never keep the JVM alive.
     */
    private static final ScheduledExecutorService CLEAN_EXECUTOR =
            Executors.newSingleThreadScheduledExecutor(task -> {
                Thread thread = new Thread(task, TAG);
                thread.setDaemon(true);
                return thread;
            });

    /**
     * Per-instance map from an in-flight Call to its meter. It is concurrent because callbacks and
     * the cleanup task run on different threads; an entry exists only between callStart and
     * callEnd or the timer's removal.
     */
    private Map<Call, NetMeter> timeMap = new ConcurrentHashMap<>(EVENT_TYPE_DEFAULT_SIZE);

    /**
     * Null-safe chain: empty if the call, its request or its URL is null.
     */
    private Optional<HttpUrl> getHttpUrl(Call call) {
        return Optional.ofNullable(call).map(Call::request).map(Request::url);
    }

    /**
     * Empty for a null call or a call with no entry, so the event setters silently skip calls that
     * callStart never registered.
     */
    private Optional<NetMeter> getNetMeter(Call call) {
        if (call == null) {
            return Optional.empty();
        }
        NetMeter netMeter = timeMap.containsKey(call) ? timeMap.get(call) : null;
        return Optional.ofNullable(netMeter);
    }

    /**
     * Logs then removes, so the final line is printed once. The second path, from callEnd or the
     * timer, finds no entry and only logs the miss.
     */
    private void printAndRemoveNetMeter(Call call) {
        if (call == null) {
            LOG.info("printAndRemoveNetMeter: call == null");
            return;
        }
        if (timeMap.containsKey(call)) {
            printNetMeterInfo(call);
            timeMap.remove(call);
        } else {
            LOG.info("printAndRemoveNetMeter: timeMap.containsKey(call) false");
        }
    }

    /**
     * Needs both a meter and a URL; otherwise nothing is logged.
     */
    private void printNetMeterInfo(Call call) {
        Optional<NetMeter> optionalNetMeter = getNetMeter(call);
        Optional<HttpUrl> optionalHttpUrl = getHttpUrl(call);
        if (!optionalNetMeter.isPresent() || !optionalHttpUrl.isPresent()) {
            return;
        }
        NetMeter netMeter = optionalNetMeter.get();
        HttpUrl httpUrl = optionalHttpUrl.get();

        // Reduces the encoded path to its last segment, e.g. "/v1/asr/" loses the trailing slash
        // to give "/v1/asr", lastIndexOf('/') is 3, so url becomes "asr". A bare "/" ends as "".
        // On an exception url keeps whatever value it had reached.
        String url = "";
        try {
            url = httpUrl.encodedPath();
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
            int index = url.lastIndexOf('/');
            if (index >= 0) {
                url = url.substring(index + 1);
            }
        } catch (IndexOutOfBoundsException e) {
            LOG.info("IndexOutOfBoundsException for httpurl");
        }

        // The "domainName" label here carries the last path segment, and the bracketed part is
        // NetMeter's latency string.
        String message = String.format(Locale.ROOT, "domainName = %s hostAddress = [%s]", url, netMeter.toString());
        LOG.debug(message);
    }

    /**
     * A fallback for calls that never reach callEnd: after 60 s the entry is printed and removed
     * if still present. When callEnd has already removed it, the task does nothing.
     */
    private void startTimer(Call call) {
        if (call == null) {
            return;
        }
        Runnable runnable = () -> {
            if (timeMap.containsKey(call)) {
                printAndRemoveNetMeter(call);
            }
        };
        CLEAN_EXECUTOR.schedule(runnable, CLEAN_TIME, TimeUnit.MILLISECONDS);
    }

    @Override
    public void callEnd(Call call) {
        LOG.info("callEnd");
        // Stamps the end time before printing, so the final line's callEnd offset is real rather
        // than the unset value.
        getNetMeter(call).ifPresent(netMeter -> netMeter.setCallEnd(System.currentTimeMillis()));
        printAndRemoveNetMeter(call);
    }

    @Override
    public void callStart(Call call) {
        if (call == null) {
            return;
        }
        // The meter is fully initialised by setCallStart before being put in the map, so no other
        // callback can see a meter without a start time. A second callStart for the same Call
        // replaces the meter and schedules another timer.
        NetMeter netMeter = new NetMeter();
        netMeter.setCallStart(System.currentTimeMillis());
        timeMap.put(call, netMeter);
        startTimer(call);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        getNetMeter(call).ifPresent(netMeter -> {
            netMeter.setConnectEnd(System.currentTimeMillis());
        });
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        getNetMeter(call).ifPresent(netMeter -> {
            netMeter.setConnectStart(System.currentTimeMillis());
        });
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        getNetMeter(call).ifPresent(netMeter -> {
            netMeter.setConnectionAcquired(System.currentTimeMillis());
        });
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        getNetMeter(call).ifPresent(netMeter -> {
            netMeter.setDnsEnd(System.currentTimeMillis());
        });
        // With no resolved addresses, only the dnsEnd time is recorded.
        if (inetAddressList == null || inetAddressList.isEmpty()) {
            return;
        }
        // Null entries are skipped; each address is followed by a space, so the list ends in a
        // trailing space.
        StringBuilder ipAddr = new StringBuilder();
        for (InetAddress address : inetAddressList) {
            if (address == null) {
                continue;
            }
            ipAddr.append(address.getHostAddress());
            ipAddr.append(" ");
        }
        String message = String.format(Locale.ROOT,
                "domainName = %s hostAddress = [%s]",
                domainName, ipAddr.toString());
        LOG.debug(message);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        getNetMeter(call).ifPresent(netMeter -> {
            netMeter.setDnsStart(System.currentTimeMillis());
        });
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        getNetMeter(call).ifPresent(netMeter -> {
            netMeter.setRequestBodyEnd(System.currentTimeMillis());
        });
    }

    @Override
    public void requestBodyStart(Call call) {
        getNetMeter(call).ifPresent(netMeter -> {
            netMeter.setRequestBodyStart(System.currentTimeMillis());
        });
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        getNetMeter(call).ifPresent(netMeter -> {
            netMeter.setRequestHeadersEnd(System.currentTimeMillis());
        });
    }

    @Override
    public void requestHeadersStart(Call call) {
        getNetMeter(call).ifPresent(netMeter -> {
            netMeter.setRequestHeadersStart(System.currentTimeMillis());
        });
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        LOG.info("responseBodyEnd");
        getNetMeter(call).ifPresent(netMeter -> {
            netMeter.setResponseBodyEnd(System.currentTimeMillis());
        });
    }

    @Override
    public void responseBodyStart(Call call) {
        // Logs a mid-call snapshot at the first response byte; fields not yet reached, such as
        // resBodyEnd and callEnd, still print as -1.
        LOG.info("responseBodyStart");
        getNetMeter(call).ifPresent(netMeter -> {
            netMeter.setResponseBodyStart(System.currentTimeMillis());
        });
        // The entry is kept here, because callEnd or the timer still needs it for the final log.
        if (timeMap.containsKey(call)) {
            printNetMeterInfo(call);
        } else {
            LOG.info("printNetMeter: timeMap.containsKey(call) false");
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        getNetMeter(call).ifPresent(netMeter -> {
            netMeter.setResponseHeadersEnd(System.currentTimeMillis());
        });
    }

    @Override
    public void responseHeadersStart(Call call) {
        getNetMeter(call).ifPresent(netMeter -> {
            netMeter.setResponseHeadersStart(System.currentTimeMillis());
        });
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        getNetMeter(call).ifPresent(netMeter -> {
            netMeter.setSecureConnectEnd(System.currentTimeMillis());
        });
    }

    @Override
    public void secureConnectStart(Call call) {
        getNetMeter(call).ifPresent(netMeter -> {
            netMeter.setSecureConnectStart(System.currentTimeMillis());
        });
    }

    /**
     * Holds absolute epoch-millisecond times for one call. Only the listener can create it,
     * through the private constructor, and setCallStart must come first because it resets every
     * other field.
     */
    public static class NetMeter {
        private long callStart;
        private long connectStart;
        private long dnsEnd;
        private long dnsStart;
        private long callEnd;
        private long connectEnd;
        private long requestBodyEnd;
        private long requestBodyStart;
        private long requestHeadersEnd;
        private long requestHeadersStart;
        private long responseBodyEnd;
        private long responseBodyStart;
        private long responseHeadersEnd;
        private long responseHeadersStart;
        private long secureConnectEnd;
        private long secureConnectStart;
        private long connectionAcquired;

        private NetMeter() {
        }

        /**
         * Every value is an offset from callStart. For example, callStart 1000 and dnsEnd 1012
         * give "dnsEnd:12", and a phase never reached gives -1.
         */
        private String createLatencyInfo() {
            StringBuilder latency = new StringBuilder();
            // dns解析 - 连接建立
            latency.append('{');
            latency.append("dnsStart:").append(dnsStart - callStart);
            latency.append(",dnsEnd:").append(dnsEnd - callStart);
            latency.append(",connStart:").append(connectStart - callStart);
            latency.append(",sslStart:").append(secureConnectStart - callStart);
            latency.append(",sslEnd:").append(secureConnectEnd - callStart);
            latency.append(",connEnd:").append(connectEnd - callStart);
            // 连接建立 -- 连接分配到请求
            latency.append(",connAcquired:").append(connectionAcquired - callStart);
            // 请求header耗时
            latency.append(",reqHeaderStart:").append(requestHeadersStart - callStart);
            latency.append(",reqHeaderEnd:").append(requestHeadersEnd - callStart);
            // 请求body耗时
            latency.append(",reqBodyStart:").append(requestBodyStart - callStart);
            latency.append(",reqBodyEnd:").append(requestBodyEnd - callStart);

            // 请求到返回header耗时
            latency.append(",resHeaderStart:").append(responseHeadersStart - callStart);
            latency.append(",resHeaderEnd:").append(responseHeadersEnd - callStart);
            // 返回数据耗时
            latency.append(",resBodyStart:").append(responseBodyStart - callStart);
            latency.append(",resBodyEnd:").append(responseBodyEnd - callStart);
            // 请求耗时
            latency.append(",callEnd:").append(callEnd - callStart);
            latency.append('}');
            return latency.toString();
        }

        public void setCallEnd(long millis) {
            callEnd = millis;
        }

        /**
         * Sets every other timestamp to one millisecond before the start, so an unreached phase
         * prints as -1. A value of 0 would print as minus the epoch time instead. This includes
         * callEnd, which callEnd's handler later overwrites.
         */
        public void setCallStart(long millis) {
            callStart = millis;
            long unsetValue = callStart - 1;
            dnsStart = unsetValue;
            dnsEnd = unsetValue;
            connectStart = unsetValue;
            secureConnectStart = unsetValue;
            secureConnectEnd = unsetValue;
            connectEnd = unsetValue;
            connectionAcquired = unsetValue;
            requestHeadersStart = unsetValue;
            requestHeadersEnd = unsetValue;
            requestBodyStart = unsetValue;
            requestBodyEnd = unsetValue;
            responseHeadersStart = unsetValue;
            responseHeadersEnd = unsetValue;
            responseBodyStart = unsetValue;
            responseBodyEnd = unsetValue;
            callEnd = unsetValue;
        }

        public void setConnectEnd(long millis) {
            connectEnd = millis;
        }

        public void setConnectStart(long millis) {
            connectStart = millis;
        }

        public void setConnectionAcquired(long millis) {
            connectionAcquired = millis;
        }

        public void setDnsEnd(long millis) {
            dnsEnd = millis;
        }

        public void setDnsStart(long millis) {
            dnsStart = millis;
        }

        public void setRequestBodyEnd(long millis) {
            requestBodyEnd = millis;
        }

        public void setRequestBodyStart(long millis) {
            requestBodyStart = millis;
        }

        public void setRequestHeadersEnd(long millis) {
            requestHeadersEnd = millis;
        }

        public void setRequestHeadersStart(long millis) {
            requestHeadersStart = millis;
        }

        public void setResponseBodyEnd(long millis) {
            responseBodyEnd = millis;
        }

        public void setResponseBodyStart(long millis) {
            responseBodyStart = millis;
        }

        public void setResponseHeadersEnd(long millis) {
            responseHeadersEnd = millis;
        }

        public void setResponseHeadersStart(long millis) {
            responseHeadersStart = millis;
        }

        public void setSecureConnectEnd(long millis) {
            secureConnectEnd = millis;
        }

        public void setSecureConnectStart(long millis) {
            secureConnectStart = millis;
        }

        /**
         * Used by the listener's log format, so the log line shows the latency summary rather than
         * field values.
         */
        @Override
        public String toString() {
            return createLatencyInfo();
        }
    }
}
