/*
 * Installs an HTTP DNS resolver into an OkHttp client and retries a request once after refreshing
 * that resolver's cache. Instances are created through build, which wraps the JSON config in
 * HttpDnsConfig; the no-arg constructor exists only for AutoService loading. initClient creates
 * dnsClient, which both retry paths rely on. proceed retries on a busy server response (429 or 503
 * with Retry-After) when the config enables it. processIoException retries on connect failures,
 * matching timeouts and certificate mismatches.
 */
package app.network.dns;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.report.ReportInfoHolder;

import com.google.auto.service.AutoService;
import com.hihonor.hm.httpdns.sa.DnsEventListener;
import com.hihonor.hm.networkkit.base.AbsNetworkStrategy;
import com.hihonor.hm.networkkit.strategy.IConfigStrategy;
import com.hihonor.hm.networkkit.strategy.IStrategy;

import dnsclient.HttpDnsClient;
import app.logging.HnLogger;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealCall;
import okhttp3.internal.connection.RealConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于okhttp请求增强网络请求
 *
 */
@AutoService(IStrategy.class)
public class DnsNetworkStrategy extends AbsNetworkStrategy implements IConfigStrategy {
    /**
     * Null until initClient runs; after that it is the same object the OkHttp builder uses as its
     * Dns.
     */
    public HttpDnsClient dnsClient;
    public HttpDnsConfig config;
    public Context context;
    /**
     * Key under which defaultConfig reports this strategy's version string.
     */
    public final String versionKey = "dns_strategy_version";
    /**
     * Kept lowercase because isConnectFailure lowercases the message first, so any letter case in
     * the exception text matches.
     */
    public final String failMessage = "failed to connect to";

    /**
     * A single-entry map from versionKey to the version string, typed as a raw Map.
     */
    private Map defaultConfig(){
        Map<String,String>map = new HashMap<>();
        map.put(versionKey,"1.5.5");
        return map;
    }
    /**
     * Passes a supplier rather than a built map, so the map is built only when ReportInfoHolder
     * invokes it.
     */
    public final void scheduleDefaultConfigLoad(){
        ReportInfoHolder.getInstance().addReportInfo(()->defaultConfig());
    }
    public DnsNetworkStrategy(@NonNull Context context, @Nullable HttpDnsConfig config) {
        // The JSONObject overload always passes a non-null HttpDnsConfig, even for a null JSON
        // object, so this throw only fires for direct callers.
        if (config == null) {
            HnLogger.error("DnsStrategy", "init httpDns error,config is null");
            throw new NullPointerException("dns config is null");
        }
        this.context = context;
        this.config = config;
        scheduleDefaultConfigLoad();
    }

    public DnsNetworkStrategy() {
        // 供AutoService加载使用
    }

    public DnsNetworkStrategy(@NonNull Context context, @Nullable JSONObject config) {
        this(context, new HttpDnsConfig(config));
    }

    /**
     * Ignores this instance's own fields and returns a new strategy built from the given context
     * and config.
     */
    @Override
    public IStrategy build(Context context, JSONObject config) {
        return new DnsNetworkStrategy(context, config);
    }

    @Override
    public String getName() {
        return "dns";
    }

    @Override
    public void initClient(OkHttpClient.Builder builder) {
        dnsClient = new HttpDnsClient(context, config);
        builder.dns(dnsClient);
    }

    @NonNull
    @Override
    public Response proceed(@NonNull Interceptor.Chain chain, @NonNull Request request) throws IOException {
        try {
            Response response = super.proceed(chain, request);
            // Both conditions are needed: status 429 or 503, and a Retry-After header. For
            // example, a 503 without the header is returned unchanged.
            if ((response.code() == 429 || response.code() == 503) && response.header("Retry-After") != null) {
                // retryOnServerBusy is read with optBoolean, so it is false unless the JSON sets
                // it.
                if (config != null && config.isRetryOnServerBusy()) {
                    // 服务繁忙时刷新DNS缓存，并释放当前连接后重试
                    if (dnsClient.refreshCache(request.url().host())) {
                        Call call = chain.call();
                        RealConnection connect = null;
                        // getConnection belongs to OkHttp's internal RealCall. Any exception from
                        // it leaves connect null, and the busy response is then returned as is.
                        try {
                            if (call instanceof RealCall) {
                                connect = ((RealCall) chain.call()).getConnection();
                            }
                        } catch (Exception exception) {
                            HnLogger.warn("DnsStrategy", "Could not found class RealCall.");
                        }
                        // The current connection is cancelled and the busy response closed before
                        // the single retry, so the retry does not reuse that connection. The
                        // retry's response is returned even if it is also busy.
                        if (connect != null) {
                            // 提前释放当前连接, 进行重试.
                            HnLogger.debug("DnsStrategy", "proceed: connect cancel and retry!");
                            connect.cancel();
                            response.close();
                            response = super.proceed(chain, request);
                        }
                    }
                }
            }
            return response;
        } catch (IOException e) {
            // An IOException from the first call or from the busy retry ends up here.
            return processIoException(e, chain, request);
        }
    }

    /**
     * 判断错误信息是否包含指定的错误码或关键字
     *
     * @param message 待判断的信息
     * @return true 包含连接失败信息，否则false
     */
    public final boolean isConnectFailure(String message) {
        // For example, a message starting "Failed to connect to" lowercases to text containing
        // failMessage and gives true; a null message gives false.
        return null != message && message.toLowerCase(Locale.ROOT).contains(failMessage);
    }

    /**
     * 判断错误信息是否包含指定的错误码或关键字
     *
     * @param message 待判断的信息
     * @return true 证书错误，否则false
     */
    public final boolean isCertificateMismatch(@Nullable String message,String sub) {
        // Returns true only when the message contains "certificate" and the text from that word
        // onward does not contain sub. A message without "certificate" gives false. The match is
        // case-sensitive, unlike isConnectFailure.
        if (null == message || null == sub) {
            return false;
        }
        int certificateIndex = message.indexOf("certificate");
        if (certificateIndex < 0) {
            return false;
        }
        String certificateString = message.substring(certificateIndex);
        return !certificateString.contains(sub);
    }
    /**
     * 处理IO异常
     *
     * @param ioException 捕获到的异常
     * @return 刷新DNS缓存后重新请求的响应
     */
    private Response processIoException(@NonNull IOException ioException, Interceptor.Chain chain, Request request)
            throws IOException {
        // Qualifying cases: any ConnectException; a SocketTimeoutException whose message holds the
        // connect-failure phrase; and an SSLPeerUnverifiedException whose certificate text lacks
        // the request's top private domain. That domain is null for IP-address hosts, which makes
        // the certificate case false.
        if (ioException instanceof ConnectException ||
                (ioException instanceof SocketTimeoutException && isConnectFailure(ioException.getMessage()))
                || (ioException instanceof SSLPeerUnverifiedException &&
                isCertificateMismatch(ioException.getMessage(), request.url().topPrivateDomain()))) {
            // 如果出现连接异常，那么去拿最新的ip重新尝试连接一次
            if (dnsClient == null || dnsClient.getResolver() == null) {
                throw ioException;
            } else {
                String hostName = request.url().host();
                if (dnsClient.refreshCache(hostName)) {
                    HnLogger.info("DnsStrategy", "Connection Failure, refresh dns cache success.");
                    // Only one retry: an exception from this call goes straight to the caller and
                    // is not handled again.
                    return super.proceed(chain, request);
                } else {
                    HnLogger.info("DnsStrategy", "Connection Failure, refresh dns cache failure.");
                }
            }
        }
        // Every non-qualifying exception, and every failed cache refresh, ends here with the
        // original exception.
        throw ioException;
    }


    /**
     * Mutable DNS settings filled once from JSON by parseConfig. The required keys are read in a
     * fixed order inside one try block. The first missing one throws, is logged, and leaves that
     * field and every later field at its default. A null JSON object fails on the first read and
     * leaves all defaults.
     */
    public static class HttpDnsConfig {
        /**
         * Stays 60 only if parsing stops before the ttl line; once that line runs, JSON lacking
         * both "ttl" and "localTTL" sets it to 0.
         */
        public long ttl = 60;
        public TencentConfig tencentConfig;

        public String[] whiteList;

        public ReportConfig reportConfig;

        public boolean httpPriority;

        public String[] preloadHosts;
        public boolean enableIpRace;
        public long ipRaceTimeMinutes;
        public Map<String, Collection<String>> alternateIps;
        public List<DnsEventListener> listeners;

        /**
         * HttpDnsConfig
         *
         * @param config config
         */
        public HttpDnsConfig(@Nullable JSONObject config) {
            parseConfig(config);
        }

        public boolean retryOnServerBusy;

        public Map<String, Collection<String>> getAlternateIps() {
            return alternateIps;
        }

        /**
         * 获取DNS事件监听器
         *
         * @return List<DnsEventListener>
         */
        public List<DnsEventListener> getListeners() {
            return listeners;
        }

        /**
         * 启动竞速的时间
         *
         * @return long
         */
        public long getIpRaceTimeMinutes() {
            return ipRaceTimeMinutes;
        }

        public String[] getPreloadHosts() {
            return preloadHosts;
        }

        /**
         * ReportConfig
         *
         */
        public static class ReportConfig {
            /**
             * Both fields are final, so a new ReportConfig must be built to change either value.
             */
            public final int intervalDays;
            public final String collectUrl;

            /**
             * ReportConfig
             *
             * @param intervalDays intervalDays
             * @param collectUrl   collectUrl
             */
            public ReportConfig(int intervalDays, String collectUrl) {
                this.intervalDays = intervalDays;
                this.collectUrl = collectUrl;
            }

            public String getCollectUrl() {
                return collectUrl;
            }

            public int getIntervalDays() {
                return intervalDays;
            }
        }

        /**
         * ReportConfig
         *
         * @return ReportConfig
         */
        @Nullable
        public ReportConfig getReportConfig() {
            return reportConfig;
        }

        /**
         * TencentConfig for HttpDns
         *
         */
        public static class TencentConfig {
            /**
             * account id
             */
            public String id;

            /**
             * des秘钥
             */
            public String desKey;
            /**
             * aes秘钥
             */
            public String aesKey;

            /**
             * 解析token
             */
            public String token;

            /**
             * token sign timeoutMillis
             */
            public int timeoutMillis = 2000;

            /**
             * constructor
             *
             * @param id        non-null account id
             * @param desKey    non-null des秘钥
             * @param timeoutMillis token sign timeoutMillis
             */
            public TencentConfig(@NonNull String id, @NonNull String desKey, int timeoutMillis) {
                this.id = id;
                this.desKey = desKey;
                // A timeout of zero or less keeps the 2000 ms default. parseConfig passes optInt,
                // which is 0 when timeoutMillis is absent.
                if (timeoutMillis > 0) {
                    this.timeoutMillis = timeoutMillis;
                }
            }

            /**
             * constructor
             *
             * @param id        account id
             * @param aesKey    aes秘钥
             * @param desKey    des秘钥
             * @param timeoutMillis token sign timeoutMillis
             */
            public TencentConfig(String id, String aesKey, String desKey, int timeoutMillis) {
                this.id = id;
                this.aesKey = aesKey;
                this.desKey = desKey;
                if (timeoutMillis > 0) {
                    this.timeoutMillis = timeoutMillis;
                }
            }

            /**
             * The token-only form leaves id and both keys null.
             */
            public TencentConfig(String token, int timeoutMillis) {
                this.token = token;
                if (timeoutMillis > 0) {
                    this.timeoutMillis = timeoutMillis;
                }
            }

            public String getAesKey() {
                return aesKey;
            }

            public String getDesKey() {
                return desKey;
            }

            public String getId() {
                return id;
            }

            public int getTimeoutMillis() {
                return timeoutMillis;
            }

            public String getToken() {
                return token;
            }
        }

        public TencentConfig getTencentConfig() {
            return tencentConfig;
        }

        public String[] getWhiteList() {
            return whiteList;
        }

        public boolean isHttpPriority() {
            return httpPriority;
        }

        /**
         * get ttl
         *
         * @return ttl
         */
        public long getTtl() {
            return ttl;
        }

        /**
         * get enableIpRace
         *
         * @return true 开启竞速
         */
        public boolean isEnableIpRace() {
            return enableIpRace;
        }

        /**
         * get retryOnServerBusy
         *
         * @return true 服务繁忙时重试
         */
        public boolean isRetryOnServerBusy() {
            return retryOnServerBusy;
        }

        /**
         * A null or empty array gives a zero-length array. An entry that getString cannot read is
         * logged and stays null at its index.
         */
        public final String[] toStringArray(JSONArray array) {
            if (null == array || 0 == array.length()) {
                return new String[0];
            }
            String[] stringArray = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                try {
                    stringArray[i] = array.getString(i);
                } catch (JSONException e) {
                    HnLogger.error("DnsStrategy", "jsonArrayToArray error:" + e.getMessage());
                }
            }
            return stringArray;
        }

        public final void parseConfig(@Nullable JSONObject config) {
            try {
                // httpPriority, whiteList and preloadHosts are required here; if one is missing,
                // every field after it keeps its default.
                httpPriority = config.getBoolean("httpPriority");
                whiteList = toStringArray(config.getJSONArray("whiteList"));
                // "ttl" wins when present; otherwise "localTTL" is used. For example,
                // {"localTTL":30} gives 30, and neither key gives 0.
                ttl = config.optLong("ttl", config.optLong("localTTL"));
                retryOnServerBusy = config.optBoolean("retryOnServerBusy");
                preloadHosts = toStringArray(config.getJSONArray("preloadHosts"));

                // The form is chosen by key presence, in order: id with desKey first, even if
                // aesKey is also present; then id with aesKey, where a missing desKey becomes an
                // empty string; then token. If none match, the previous value stays.
                if (config.has("tencentConfig")) {
                    try {
                        JSONObject tencentConfigJson = config.getJSONObject("tencentConfig");
                        TencentConfig tencentConfig = null;
                        if (tencentConfigJson.has("id") && tencentConfigJson.has("desKey")) {
                            tencentConfig = new TencentConfig(
                                    tencentConfigJson.getString("id"),
                                    tencentConfigJson.getString("desKey"),
                                    tencentConfigJson.optInt("timeoutMillis"));
                        } else if (tencentConfigJson.has("id") && tencentConfigJson.has("aesKey")) {
                            tencentConfig = new TencentConfig(
                                    tencentConfigJson.getString("id"),
                                    tencentConfigJson.getString("aesKey"),
                                    tencentConfigJson.optString("desKey"),
                                    tencentConfigJson.optInt("timeoutMillis"));
                        } else if (tencentConfigJson.has("token")) {
                            tencentConfig = new TencentConfig(tencentConfigJson.getString("token"),
                                    tencentConfigJson.optInt("timeoutMillis"));
                        }
                        if (null != tencentConfig) {
                            this.tencentConfig = tencentConfig;
                        }
                    } catch (JSONException e) {
                        // A failure inside this nested block is logged and parsing continues,
                        // unlike failures in the outer block.
                        HnLogger.error("DnsStrategy", "[resetFromJson]: getTencentConfig error: " + e.getMessage());
                    }
                }
                if (config.has("reportConfig")) {
                    // Only the presence of the reportConfig key is checked. intervalDays (default
                    // 10) and collectUrl (default empty string) are read from the top-level
                    // object.
                    int intervalDays = config.optInt("intervalDays", 10);
                    String collectUrl = config.optString("collectUrl");
                    reportConfig = new ReportConfig(intervalDays, collectUrl);
                }
                // Both are required keys; if either is missing, alternateIps is not parsed.
                enableIpRace = config.getBoolean("enableIpRace");
                ipRaceTimeMinutes = config.getLong("ipRaceTimeMinutes");
                if (config.has("alternateIps")) {
                    JSONArray alternateIpsJson = config.getJSONArray("alternateIps");
                    int jsonArrLength = alternateIpsJson.length();
                    if (jsonArrLength > 0) {
                        // Sized for the default 0.75 load factor so the map does not grow. For
                        // example, 3 entries give capacity 5.
                        Map<String, Collection<String>> alternateIps = new HashMap<>((int) (jsonArrLength / .75f) + 1);
                        for (int i = 0; i < jsonArrLength; i++) {
                            JSONObject domainIpEntry = alternateIpsJson.getJSONObject(i);
                            // A host listed twice keeps its later entry. Each value is a
                            // fixed-size list backed by the parsed array.
                            alternateIps.put(domainIpEntry.getString("host"),
                                    Arrays.asList(toStringArray(domainIpEntry.getJSONArray("ips"))));
                        }
                        // Only a non-empty array replaces the field; an empty one leaves it as it
                        // was.
                        this.alternateIps = alternateIps;
                    }
                }
            } catch (Exception e) {
                HnLogger.error("DnsStrategy", "getDnsConfig error:" + e.getMessage());
            }
        }
    }
}
