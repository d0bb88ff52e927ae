/*
 * Measures per-call network latency by listening to OkHttp call events. callStart creates a
 * NetMeter and stores it in a shared map keyed by the call. Each later phase event looks that
 * meter up and stamps the current wall-clock time into one of its fields. callEnd stamps the end,
 * logs the timings with the last path segment of the URL, and drops the meter. A delayed task
 * posted at callStart logs and removes any meter still held after 60 seconds, so calls that never
 * reach callEnd do not stay in the map. Events for a call with no stored meter are ignored.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.request;

import androidx.annotation.Nullable;

import com.dorbebex.hiassistant.platform.base.module.ModuleInstanceFactory;
import com.dorbebex.hiassistant.platform.base.util.IALog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network request monitoring.
 */
public class NetworkMeterEventListener extends EventListener {
    private static final String TAG = "NetworkMeterEventListener";

    /**
     * 60 * 1000 = 60000 milliseconds, the delay passed to postDelayed in startTimer.
     */
    private static final long TIMEOUT_DURATION = 60L * 1000L; // 60 seconds

    /**
     * Written by callStart and read by every event callback. An entry is removed either by callEnd
     * or by the delayed task running on the thread pool, so the map is touched from more than one
     * thread and is a concurrent map, created with initial capacity 4.
     */
    public Map<Call, NetMeter> netMeters = new ConcurrentHashMap<>(4);

    @Override
    public void callEnd(Call call) {
        // The end time is stamped before printing so that callEnd appears in the logged timings.
        // The meter is removed afterwards, and the still-pending timer then finds nothing to do.
        getNetMeter(call).ifPresent(NetworkMeterEventListener::recordCallEnd);
        printAndRemoveNetMeter(call);
    }

    @Override
    public void callStart(Call call) {
        // A null call gets no meter, so every later event for it is a no-op.
        if (call == null) {
            return;
        }
        NetMeter meter = new NetMeter();
        // start sets every phase timestamp to one millisecond before the start time, so phases
        // that never happen show as -1 in the logged offsets.
        meter.start(System.currentTimeMillis());
        netMeters.put(call, meter);
        // Arms the 60-second cleanup for this call. The cleanup is not cancelled when callEnd
        // runs; it simply finds the meter already gone.
        startTimer(call);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress,
                           Proxy proxy, @Nullable Protocol protocol) {
        getNetMeter(call).ifPresent(NetworkMeterEventListener::recordConnectEnd);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        // OkHttp fires connectStart and connectEnd only when it opens a new connection. When a
        // pooled connection is reused, those fields stay at -1 while connectionAcquired is still
        // stamped.
        getNetMeter(call).ifPresent(NetworkMeterEventListener::recordConnectStart);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        getNetMeter(call).ifPresent(NetworkMeterEventListener::recordConnectionAcquired);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        getNetMeter(call).ifPresent(NetworkMeterEventListener::recordDnsEnd);
        // Besides timing, logs the resolved addresses separated by spaces and skips null entries.
        // Nothing is logged for a null or empty list.
        if (inetAddressList != null && !inetAddressList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (InetAddress address : inetAddressList) {
                if (address == null) {
                    continue;
                }
                sb.append(address.getHostAddress()).append(" ");
            }
            IALog.debug(TAG, "domainName = " + domainName + " hostAddress = [" + sb.toString()
                    + "]");
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        getNetMeter(call).ifPresent(NetworkMeterEventListener::recordDnsStart);
    }

    public final Optional<HttpUrl> getHttpUrl(Call call) {
        // Chains the call to its Request and then to its URL. The result is empty if the call is
        // null or if either step yields null.
        return Optional.ofNullable(Optional.ofNullable(call).map(Call::request)
                .map(Request::url).orElse(null));
    }

    public final Optional<NetMeter> getNetMeter(Call call) {
        if (call == null) {
            return Optional.empty();
        }
        // Empty for a call that was never started, or whose meter was already removed by callEnd
        // or by the timer.
        return Optional.ofNullable(netMeters.containsKey(call) ? netMeters.get(call) : null);
    }

    public final void printAndRemoveNetMeter(Call call) {
        if (call == null) {
            return;
        }
        // Because of the containsKey check, whichever of callEnd and the timer comes second
        // neither logs nor removes anything.
        if (netMeters.containsKey(call)) {
            printNetMeterInfo(call);
            netMeters.remove(call);
        }
    }

    public final void printNetMeterInfo(Call call) {
        Optional<NetMeter> netMeterOptional = getNetMeter(call);
        Optional<HttpUrl> httpUrlOptional = getHttpUrl(call);
        // Logs only when both a meter and a URL are available for the call.
        if (netMeterOptional.isPresent() && httpUrlOptional.isPresent()) {
            NetMeter meter = netMeterOptional.get();
            HttpUrl httpUrl = httpUrlOptional.get();
            String requestType = "";

            // The request type is the last path segment. For /v1/asr/ the trailing slash is cut to
            // give /v1/asr, and the text after the last slash is asr. A path of just / ends as an
            // empty string, because lastIndexOf then returns -1.
            try {
                requestType = httpUrl.encodedPath();
                if (requestType.endsWith("/")) {
                    requestType = requestType.substring(0, requestType.length() - 1);
                }
                int index = requestType.lastIndexOf('/');
                if (index >= 0) {
                    requestType = requestType.substring(index + 1);
                }
            } catch (IndexOutOfBoundsException e) {
                IALog.info(TAG, "IndexOutOfBoundsException for httpurl");
            }

            // toString delegates to formatTimings, so the line reads like requestType = asr
            // latency -> {dnsStart:12,...}.
            IALog.info(TAG, "requestType = " + requestType + " latency -> " + meter.toString());
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        getNetMeter(call).ifPresent(NetworkMeterEventListener::recordRequestBodyEnd);
    }

    @Override
    public void requestBodyStart(Call call) {
        getNetMeter(call).ifPresent(NetworkMeterEventListener::recordRequestBodyStart);
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        getNetMeter(call).ifPresent(NetworkMeterEventListener::recordRequestHeadersEnd);
    }

    @Override
    public void requestHeadersStart(Call call) {
        getNetMeter(call).ifPresent(NetworkMeterEventListener::recordRequestHeadersStart);
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        getNetMeter(call).ifPresent(NetworkMeterEventListener::recordResponseBodyEnd);
    }

    @Override
    public void responseBodyStart(Call call) {
        getNetMeter(call).ifPresent(NetworkMeterEventListener::recordResponseBodyStart);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        getNetMeter(call).ifPresent(NetworkMeterEventListener::recordResponseHeadersEnd);
    }

    @Override
    public void responseHeadersStart(Call call) {
        getNetMeter(call).ifPresent(NetworkMeterEventListener::recordResponseHeadersStart);
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        // OkHttp fires secure-connect events only for TLS connections, so plain HTTP calls log -1
        // for sslStart and sslEnd.
        getNetMeter(call).ifPresent(NetworkMeterEventListener::recordSecureConnectEnd);
    }

    @Override
    public void secureConnectStart(Call call) {
        getNetMeter(call).ifPresent(NetworkMeterEventListener::recordSecureConnectStart);
    }

    /**
     * After 60 seconds, if the meter of the call is still held (callEnd has not been invoked),
     * print the incomplete information and remove the meter.
     *
     * @param call {@link Call}
     */
    public final void startTimer(Call call) {
        if (call == null) {
            return;
        }
        // Runs on the thread pool after the delay. If callEnd already removed the meter it does
        // nothing; otherwise it logs the partial timings and removes the meter.
        Runnable runnable = () -> {
            if (netMeters.containsKey(call)) {
                printAndRemoveNetMeter(call);
            }
        };
        // The runnable keeps a reference to the call until it runs, even when the call finished
        // long before.
        ModuleInstanceFactory.Tools.THREAD_POOL.postDelayed(runnable, TIMEOUT_DURATION);
    }

    /**
     * Holds one wall-clock timestamp in milliseconds for each call phase. The fields are public
     * and are set through the static record helpers of the enclosing class.
     */
    public static class NetMeter {
        public long startTime;
        public long dnsStartTime;
        public long dnsEndTime;
        public long connectStartTime;
        public long secureConnectStartTime;
        public long secureConnectEndTime;
        public long connectEndTime;
        public long connectionAcquiredTime;
        public long requestHeadersStartTime;
        public long requestHeadersEndTime;
        public long requestBodyStartTime;
        public long requestBodyEndTime;
        public long responseHeadersStartTime;
        public long responseHeadersEndTime;
        public long responseBodyStartTime;
        public long responseBodyEndTime;
        public long callEndTime;

        /**
         * Reports each phase as milliseconds since startTime. With startTime 1000 and dnsStartTime
         * 1012 the entry is dnsStart:12. A phase that was never recorded stays at startTime - 1
         * and shows as -1.
         */
        public final String formatTimings() {
            return "{" +
                    "dnsStart:" + (dnsStartTime - startTime) +
                    ",dnsEnd:" + (dnsEndTime - startTime) +
                    ",connStart:" + (connectStartTime - startTime) +
                    ",sslStart:" + (secureConnectStartTime - startTime) +
                    ",sslEnd:" + (secureConnectEndTime - startTime) +
                    ",connEnd:" + (connectEndTime - startTime) +
                    ",connAcquired:" + (connectionAcquiredTime - startTime) +
                    ",reqHeaderStart:" + (requestHeadersStartTime - startTime) +
                    ",reqHeaderEnd:" + (requestHeadersEndTime - startTime) +
                    ",reqBodyStart:" + (requestBodyStartTime - startTime) +
                    ",reqBodyEnd:" + (requestBodyEndTime - startTime) +
                    ",resHeaderStart:" + (responseHeadersStartTime - startTime) +
                    ",resHeaderEnd:" + (responseHeadersEndTime - startTime) +
                    ",resBodyStart:" + (responseBodyStartTime - startTime) +
                    ",resBodyEnd:" + (responseBodyEndTime - startTime) +
                    ",callEnd:" + (callEndTime - startTime) +
                    "}";
        }

        public void setCallEndTime(long callEndTime) {
            this.callEndTime = callEndTime;
        }

        public void start(long startTime) {
            this.startTime = startTime;
            // Pre-filling every phase with startTime - 1 tells an unreached phase apart from one
            // recorded in the same millisecond as the start, which would show 0.
            long initTime = this.startTime - 1;
            this.dnsStartTime = initTime;
            this.dnsEndTime = initTime;
            this.connectStartTime = initTime;
            this.secureConnectStartTime = initTime;
            this.secureConnectEndTime = initTime;
            this.connectEndTime = initTime;
            this.connectionAcquiredTime = initTime;
            this.requestHeadersStartTime = initTime;
            this.requestHeadersEndTime = initTime;
            this.requestBodyStartTime = initTime;
            this.requestBodyEndTime = initTime;
            this.responseHeadersStartTime = initTime;
            this.responseHeadersEndTime = initTime;
            this.responseBodyStartTime = initTime;
            this.responseBodyEndTime = initTime;
            this.callEndTime = initTime;
        }

        public void setConnectEndTime(long connectEndTime) {
            this.connectEndTime = connectEndTime;
        }

        public void setConnectStartTime(long connectStartTime) {
            this.connectStartTime = connectStartTime;
        }

        public void setConnectionAcquiredTime(long connectionAcquiredTime) {
            this.connectionAcquiredTime = connectionAcquiredTime;
        }

        public void setDnsEndTime(long dnsEndTime) {
            this.dnsEndTime = dnsEndTime;
        }

        public void setDnsStartTime(long dnsStartTime) {
            this.dnsStartTime = dnsStartTime;
        }

        public void setRequestBodyEndTime(long requestBodyEndTime) {
            this.requestBodyEndTime = requestBodyEndTime;
        }

        public void setRequestBodyStartTime(long requestBodyStartTime) {
            this.requestBodyStartTime = requestBodyStartTime;
        }

        public void setRequestHeadersEndTime(long requestHeadersEndTime) {
            this.requestHeadersEndTime = requestHeadersEndTime;
        }

        public void setRequestHeadersStartTime(long requestHeadersStartTime) {
            this.requestHeadersStartTime = requestHeadersStartTime;
        }

        public void setResponseBodyEndTime(long responseBodyEndTime) {
            this.responseBodyEndTime = responseBodyEndTime;
        }

        public void setResponseBodyStartTime(long responseBodyStartTime) {
            this.responseBodyStartTime = responseBodyStartTime;
        }

        public void setResponseHeadersEndTime(long responseHeadersEndTime) {
            this.responseHeadersEndTime = responseHeadersEndTime;
        }

        public void setResponseHeadersStartTime(long responseHeadersStartTime) {
            this.responseHeadersStartTime = responseHeadersStartTime;
        }

        public void setSecureConnectEndTime(long secureConnectEndTime) {
            this.secureConnectEndTime = secureConnectEndTime;
        }

        public void setSecureConnectStartTime(long secureConnectStartTime) {
            this.secureConnectStartTime = secureConnectStartTime;
        }

        @Override
        public String toString() {
            return formatTimings();
        }
    }

    /**
     * Each record helper stamps System.currentTimeMillis into one NetMeter field. Being static
     * with a single NetMeter parameter, they fit Optional.ifPresent as method references in the
     * event callbacks.
     */
    public static void recordCallEnd(NetMeter meter) {
        meter.setCallEndTime(System.currentTimeMillis());
    }

    public static void recordConnectEnd(NetMeter meter) {
        meter.setConnectEndTime(System.currentTimeMillis());
    }

    public static void recordConnectStart(NetMeter meter) {
        meter.setConnectStartTime(System.currentTimeMillis());
    }

    public static void recordConnectionAcquired(NetMeter meter) {
        meter.setConnectionAcquiredTime(System.currentTimeMillis());
    }

    public static void recordDnsEnd(NetMeter meter) {
        meter.setDnsEndTime(System.currentTimeMillis());
    }

    public static void recordDnsStart(NetMeter meter) {
        meter.setDnsStartTime(System.currentTimeMillis());
    }

    public static void recordRequestBodyEnd(NetMeter meter) {
        meter.setRequestBodyEndTime(System.currentTimeMillis());
    }

    public static void recordRequestBodyStart(NetMeter meter) {
        meter.setRequestBodyStartTime(System.currentTimeMillis());
    }

    public static void recordRequestHeadersEnd(NetMeter meter) {
        meter.setRequestHeadersEndTime(System.currentTimeMillis());
    }

    public static void recordRequestHeadersStart(NetMeter meter) {
        meter.setRequestHeadersStartTime(System.currentTimeMillis());
    }

    public static void recordResponseBodyEnd(NetMeter meter) {
        meter.setResponseBodyEndTime(System.currentTimeMillis());
    }

    public static void recordResponseBodyStart(NetMeter meter) {
        meter.setResponseBodyStartTime(System.currentTimeMillis());
    }

    public static void recordResponseHeadersEnd(NetMeter meter) {
        meter.setResponseHeadersEndTime(System.currentTimeMillis());
    }

    public static void recordResponseHeadersStart(NetMeter meter) {
        meter.setResponseHeadersStartTime(System.currentTimeMillis());
    }

    public static void recordSecureConnectEnd(NetMeter meter) {
        meter.setSecureConnectEndTime(System.currentTimeMillis());
    }

    public static void recordSecureConnectStart(NetMeter meter) {
        meter.setSecureConnectStartTime(System.currentTimeMillis());
    }
}
