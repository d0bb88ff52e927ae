/*
 * Network logging strategy, registered as an IStrategy service and configured from JSON. build
 * turns a config object into a Builder, whose build2 switches the event listener factory on or off
 * and then copies every setting into a new strategy. initClient installs that factory on an OkHttp
 * client only when reporting is enabled. proceed logs the request, then the response or the
 * IOException, each under its own flag, using the configured formatter and logger at the chosen
 * level.
 */
package com.hihonor.hm.networkkit.strategies;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.service.AutoService;
import com.hihonor.hm.networkkit.base.AbsNetworkStrategy;
import com.hihonor.hm.networkkit.log.INetworkLogFormatter;
import com.hihonor.hm.networkkit.log.INetworkLogger;
import com.hihonor.hm.networkkit.log.NetworkEventListener;
import com.hihonor.hm.networkkit.log.NetworkLogEventListener;
import com.hihonor.hm.networkkit.strategy.IConfigStrategy;
import com.hihonor.hm.networkkit.strategy.IStrategy;

import app.logging.HnLogger;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import app.network.log.NetworkLogFormatter;
import app.network.log.NetworkLogger;

/**
 * 网络日志策略.
 *
 */
@AutoService(IStrategy.class)
public class DefaultLogStrategy extends AbsNetworkStrategy implements IConfigStrategy {
    public final String versionKey = "logger_strategy_version";

    public INetworkLogFormatter  formatter;

    public INetworkLogger logger;

    /**
     * Passed to each formatter call and read only while one of the three log flags is on.
     */
    public volatile Level logLevel; // 日志级别, 默认NONE.

    public NetworkEventListener.Factory listenerFactory;

    /**
     * Decides in initClient whether listenerFactory is installed on the client.
     */
    public volatile boolean reportEnabled;

    public volatile boolean logRequests; // 是否开启拦截request打印.

    public volatile boolean logResponses; // 是否开启拦截response打印.

    public volatile boolean logErrors; // 是否开启拦截error打印.

    @Override
    public String getName() {
        return "logger";
    }

    @Override
    public IStrategy build(Context context, JSONObject object) {
        // The context is not used. Each call yields a new strategy configured from object, and a
        // null object keeps the defaults with every flag off.
        return new Builder(object).build2();
    }
    /**
     * 初始化client.
     *
     * @param builder builder
     */
    @NonNull
    @Override
    public void initClient(@NonNull OkHttpClient.Builder builder) {
        // With reporting off, the client keeps whatever event listener factory it already had.
        if (reportEnabled) {
            builder.eventListenerFactory(listenerFactory);
        }
    }

    @NonNull
    @Override
    public Response proceed(@NonNull Interceptor.Chain chain, @NonNull Request request)
        throws IOException {
        HnLogger.info("DefaultLogStrategy", "[responseInterceptor] start interceptor");

        // The request is logged before it is sent, so it appears even when the call later fails.
        if (logRequests) {
            logger.log(formatter.formatRequest(logLevel, request));
        }

        try {
            // Only IOException is caught below; runtime exceptions from the chain pass through
            // without an error log.
            Response response = chain.proceed(request);
            if (logResponses) {
                logger.log(formatter.formatResponse(logLevel, response));
            }
            HnLogger.info("DefaultLogStrategy", "[responseInterceptor] end interceptor");
            return response;
        } catch (IOException e) {
            if (logErrors) {
                logger.log(formatter.formatException(e));
            }
            HnLogger.error("DefaultLogStrategy", "[responseInterceptor] catch exception=" + e.getMessage());
            // Rethrown unchanged, so callers see the same failure they would see without this
            // interceptor.
            throw e;
        }
    }

    /**
     * The no-argument form leaves every flag false and the logger, formatter and factory null.
     * proceed and initClient then use none of them, so such an instance logs and reports nothing.
     */
    public DefaultLogStrategy() {
    }

    /**
     * Copies the builder's values through its static getters, so later setter calls on the builder
     * do not affect this strategy.
     */
    public DefaultLogStrategy(Builder builder) {
        this.logLevel = Builder.getLevel(builder);
        this.logRequests= Builder.isRequestEnabled(builder);
        this.logResponses= Builder.isResponseEnabled(builder);
        this.logErrors= Builder.isErrorEnabled(builder);
        this.logger = Builder.getLogger(builder);
        this.formatter = Builder.getFormatter(builder);
        this.listenerFactory = Builder.getListenerFactory(builder);
        this.reportEnabled = Builder.isReportEnabled(builder);
    }

    /**
     * 日志级别.
     *
     */
    public enum Level {

        /**
         * The level is only handed to the formatter, which decides what each level prints.
         */
        NONE,

        BASIC,

        HEADERS,

        BODY

    }

    /**
     * 日志策略的Builder.
     *
     */
    public static class Builder {
        public Level level; // 拦截级别
        public boolean requestEnabled; // 是否开启拦截request打印
        public boolean responseEnabled; // 是否开启拦截response打印
        public boolean errorEnabled; // 是否开启拦截error打印
        public INetworkLogger logger;
        public INetworkLogFormatter formatter;
        public NetworkEventListener.Factory listenerFactory;
        public boolean reportEnabled; // 是否开启上报数据

        /**
         * Equivalent to a config with no keys: level NONE, all four flags false, and the default
         * logger, formatter and factory.
         */
        public Builder() {
            this(new JSONObject());
        }

        /**
         *  Builder
         *
         * @param config 外部jason格式参数
         */
        public Builder(@Nullable JSONObject config) {
            level = Level.NONE;
            logger = new NetworkLogger();
            formatter = new NetworkLogFormatter();
            // The default factory reports under event id 0 and stays disabled until build2
            // switches it.
            listenerFactory = new NetworkLogEventListener.NetworkLogEventListenerFactory(0);
            if (config != null) {
                // Matching ignores case, so "body" becomes BODY. A missing key, or an unknown name
                // such as "verbose", falls to the default branch and keeps NONE.
                String levelStr = config.optString("level", "NONE").toUpperCase(Locale.ENGLISH);
                switch (levelStr) {
                    case "BASIC":
                        level = Level.BASIC;

                        break;
                    case "HEADERS":
                        level = Level.HEADERS;

                        break;
                    case "BODY":
                        level = Level.BODY;

                        break;
                    default:
                        break;
                }

                // Missing keys mean false, so every logging and reporting path stays off unless
                // the config turns it on. A null config skips this block and leaves them false
                // too.
                requestEnabled = config.optBoolean("requestEnabled", false);
                responseEnabled = config.optBoolean("responseEnabled", false);
                errorEnabled = config.optBoolean("errorEnabled", false);
                reportEnabled= config.optBoolean("reportEnabled", false);
            }
        }

        /**
         * Static accessors that the strategy constructor uses to read the builder's fields.
         */
        public static Level getLevel(Builder builder) {
            return builder.level;
        }

        public static boolean isRequestEnabled(Builder builder) {
            return builder.requestEnabled;
        }

        public static boolean isResponseEnabled(Builder builder) {
            return builder.responseEnabled;
        }

        public static boolean isErrorEnabled(Builder builder) {
            return builder.errorEnabled;
        }

        public static INetworkLogger getLogger(Builder builder) {
            return builder.logger;
        }

        public static INetworkLogFormatter getFormatter(Builder builder) {
            return builder.formatter;
        }

        public static NetworkEventListener.Factory getListenerFactory(Builder builder) {
            return builder.listenerFactory;
        }

        public static boolean isReportEnabled(Builder builder) {
            return builder.reportEnabled;
        }

        /**
         * setErrorEnabled
         *
         * @param errorEnabled errorEnabled
         * @return Builder
         */
        public Builder setErrorEnabled(boolean errorEnabled) {
            this.errorEnabled = errorEnabled;
            return this;
        }

        /**
         * setLevel
         *
         * @param level level
         * @return Builder
         */
        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        /**
         * setLogger
         *
         * @param logger logger
         * @return Builder
         */
        public Builder setLogger(INetworkLogger logger) {
            this.logger = logger;
            return this;
        }

        /**
         * setRequestEnabled
         *
         * @param requestEnabled requestEnabled
         * @return Builder
         */
        public Builder setRequestEnabled(boolean requestEnabled) {
            this.requestEnabled = requestEnabled;
            return this;
        }

        /**
         * setResponseEnabled
         *
         * @param responseEnabled responseEnabled
         * @return Builder
         */
        public Builder setResponseEnabled(boolean responseEnabled) {
            this.responseEnabled = responseEnabled;
            return this;
        }

        /**
         * build
         *
         * @return DefaultLogStrategy
         */
        public DefaultLogStrategy build2() {
            // Pushes reportEnabled into the factory before building, so with reporting off the
            // factory hands out no-op listeners even if it is installed elsewhere. A factory
            // shared by several builders keeps the value from the last build2 call.
            if (listenerFactory != null) {
                listenerFactory.onSwitch(reportEnabled);
            }
            return new DefaultLogStrategy(this);
        }
    }
}
