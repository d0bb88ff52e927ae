/*
 * Reports the lifecycle of one OkHttp call to HiAnalytics under a fixed event id. The nested
 * factory hands OkHttp a fresh listener per call while its enabled flag is on, and the shared
 * no-op listener otherwise, so the timing fields below belong to a single call. dnsStart and
 * callStart record start times, which dnsEnd, callFailed and callEnd subtract from the current
 * time. responseHeadersEnd stores the HTTP status that the two closing events report.
 */
package com.hihonor.hm.networkkit.log;

import androidx.annotation.NonNull;

import com.hihonor.hianalytics.v2.HiAnalytics;

import app.logging.HnLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.Response;

/**
 * Reports call and DNS events of a network call to HiAnalytics.
 *
 */
public class NetworkLogEventListener extends NetworkEventListener {
    static final String TAG = "NetworkLogEventListener";

    /**
     * Map keys used in the reported events. HiAnalytics receives the string values, not the
     * constant names: domain here, then resourcePath, totalTime, returnCode, errorReason and
     * dnsTime.
     */
    static final String boardSNKEY = "domain";

    static final String boardAmamdKEY = "resourcePath";

    static final String boardOpenIdKey = "totalTime";

    static final String boardMsisdnIdKey = "returnCode";

    static final String boardImsiIdKey = "errorReason";

    static final String boardImeiIdKey = "dnsTime";

    /**
     * Event id passed as the first argument of every HiAnalytics.onEvent call made by this
     * listener.
     */
    public int eventId;

    /**
     * Wall-clock millis set in callStart; callFailed and callEnd report the current time minus
     * this value as totalTime.
     */
    public long startTime;

    public long dnsStartTime;

    /**
     * HTTP status recorded by responseHeadersEnd; stays 0 when a call ends or fails before any
     * response headers arrive.
     */
    public int returnCode;

    public NetworkLogEventListener(int eventId) {
        this.eventId = eventId;
    }
    /**
     *
     * NetworkLogEventListenerFactory
     *
     */
    public static class NetworkLogEventListenerFactory implements NetworkEventListener.Factory {
        public final int eventId;

        /**
         * Read by create for each new call and set by onSwitch. It is volatile so that a switch
         * made on another thread is seen by later calls; it is false until switched on.
         */
        public volatile boolean enabled = false;

        /**
         *
         * NetworkLogEventListenerFactory
         *
         * @param eventId eventId
         */
        public NetworkLogEventListenerFactory(int eventId) {
            this.eventId = eventId;
        }

        /**
         *
         * create
         *
         * @param call call
         */
        @NonNull
        @Override
        public EventListener create(@NonNull Call call) {
            // When disabled, the shared no-op listener is returned, so no per-call object is
            // created and nothing is reported.
            if (enabled) {
                return new NetworkLogEventListener(eventId);
            }
            return EventListener.NONE;
        }

        @Override
        public void onSwitch(boolean isOpen) {
            this.enabled = isOpen;
        }
    }

    /**
     * dnsStart.
     *
     * @param call call
     * @param domanStr domanStr
     */
    @Override
    public void dnsStart(@NonNull Call call, @NonNull String domanStr) {
        // Each handler catches every Exception and only logs its message, so a reporting failure
        // never escapes into the OkHttp call.
        try {
            dnsStartTime = System.currentTimeMillis();
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put(boardSNKEY, domanStr);
            map.put("dnsStartTime", dnsStartTime + "");
            HiAnalytics.onEvent(eventId, "NK_DNS_START", map);
        } catch (Exception e) {
            HnLogger.error(TAG, e.getMessage());
        }

    }

    /**
     * @see EventListener#dnsEnd(Call, String, List) dnsEnd.
     *
     * @param call call
     * @param domanStr domanStr
     * @param inetAddressList inetAddressList
     */
    @Override
    public void dnsEnd(@NonNull Call call, @NonNull String domanStr,
                       @NonNull List<InetAddress> inetAddressList) {
        try {
            long currentTime = System.currentTimeMillis();
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put(boardSNKEY, domanStr);
            // dnsTime is the gap since dnsStart ran on this same instance; for example, a start at
            // 1000 ms and an end at 1045 ms gives "45".
            map.put(boardImeiIdKey, currentTime - dnsStartTime + "");
            // Only the first resolved address is reported; an empty list omits serverIp.
            if (inetAddressList != null && inetAddressList.size() > 0) {
                String ip = inetAddressList.get(0).getHostAddress();
                map.put("serverIp", ip);
            }
            HiAnalytics.onEvent(eventId, "NK_DNS_END", map);
        } catch (Exception e) {
            HnLogger.error(TAG, e.getMessage());
        }
    }

    @Override
    public void callStart(@NonNull Call call) {
        try {
            HttpUrl url = call.request().url();
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put(boardSNKEY, url.host());
            map.put(boardAmamdKEY, url.encodedPath());
            HiAnalytics.onEvent(eventId, "NK_CALL_START", map);
            // Set after the start event is sent, so the time spent reporting is not counted in
            // totalTime.
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            HnLogger.error(TAG, e.getMessage());
        }
    }


    @Override
    public void callFailed(@NonNull Call call, @NonNull IOException ioException) {
        try {
            HttpUrl url = call.request().url();
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put(boardSNKEY, url.host());
            map.put(boardAmamdKEY, url.encodedPath());
            map.put(boardOpenIdKey, (System.currentTimeMillis() - startTime) + "");
            map.put(boardMsisdnIdKey, returnCode + "");
            // The exception message may be null; LinkedHashMap accepts a null value.
            map.put(boardImsiIdKey, ioException.getMessage());
            HiAnalytics.onEvent(eventId, "NK_CALL_FAILED", map);
        } catch (Exception e) {
            HnLogger.error(TAG, e.getMessage());
        }
    }

    @Override
    public void callEnd(@NonNull Call call) {
        try {
            HttpUrl url = call.request().url();
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put(boardSNKEY, url.host());
            map.put(boardAmamdKEY, url.encodedPath());
            map.put(boardOpenIdKey, (System.currentTimeMillis() - startTime) + "");
            map.put(boardMsisdnIdKey, returnCode + "");
            HiAnalytics.onEvent(eventId, "NK_CALL_END", map);
        } catch (Exception e) {
            HnLogger.error(TAG, e.getMessage());
        }
    }

    @Override
    public void responseHeadersEnd(@NonNull Call call, Response response) {
        // Stored before callEnd or callFailed read it; the super call keeps the base class
        // behaviour.
        returnCode = response.code();
        super.responseHeadersEnd(call, response);
    }
}
