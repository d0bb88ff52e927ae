/*
 * Builds and holds a configured OkHttp client and a lazily created Retrofit instance. Callers fill
 * a Builder with a client builder, strategies, before and after strategy maps, listener factories
 * and Retrofit factories. build() installs interceptors and strategy configuration on the OkHttp
 * builder in list order, sets one composite event listener over all collected listener factories,
 * and constructs the client. The constructor registers a supplier of common report parameters with
 * the ReportInfoHolder singleton, and getRetrofit assembles Retrofit on first use from the stored
 * client, base URL, factories and optional handler, then caches it.
 */
package app.network;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.hm.networkkit.interfaces.INetworkClient;
import com.hihonor.hm.networkkit.interfaces.IRetrofitHandler;
import com.hihonor.hm.networkkit.listener.IEventReportListener;
import com.hihonor.hm.networkkit.strategy.IConfigStrategy;
import com.hihonor.hm.networkkit.strategy.INetworkStrategy;
import com.hihonor.hm.networkkit.strategy.IStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.report.ReportInfoHolder;
import app.net.CompositeEventListener;
import app.net.ReportEventListener;
import network.interceptor.StrategyInterceptor;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class NetworkClient implements INetworkClient {

    public final String baseUrl;
    public final OkHttpClient httpClient;
    public final IRetrofitHandler retrofitHandler;
    /**
     * Null until the first getRetrofit call and cached after it; it is written only inside that
     * synchronized method.
     */
    public Retrofit retrofit;
    /**
     * Taken from the builder as the same list object; added in order when Retrofit is first built.
     */
    public List<Converter.Factory> converterFactories;
    public List<CallAdapter.Factory> callAdapterFactories;
    /**
     * Key under which buildCommonParams reports its fixed version string.
     */
    public final String versionKey = "lite_version";

    public NetworkClient(Builder builder) {
        // build() always sets clientBuilder before calling this, so the plain new OkHttpClient()
        // branch is taken only when this public constructor is given a builder whose clientBuilder
        // is null.
        httpClient = builder.clientBuilder != null ? builder.clientBuilder.build() : new OkHttpClient();
        baseUrl = builder.baseUrl;
        retrofitHandler = builder.retrofitHandler;
        converterFactories = builder.converterFactories;
        callAdapterFactories = builder.callAdapterFactories;
        reportCommonParams();
    }

    public final void reportCommonParams() {
        // Passes a method reference rather than a map; buildCommonParams creates a fresh one-entry
        // map each time it is invoked.
        ReportInfoHolder.getInstance().addReportInfo(this::buildCommonParams);
    }

    private Map buildCommonParams() {
        Map<String, String> map = new HashMap<>();
        map.put(versionKey, "1.5.5");
        return map;
    }

    @Override
    @NonNull
    public OkHttpClient getHttpClient() {
        return httpClient != null ? httpClient : (OkHttpClient)getRetrofit().callFactory();
    }

    @Override
    @NonNull
    public synchronized Retrofit getRetrofit() {
        if (this.retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder()
                    .client(this.httpClient)
                    .baseUrl(this.baseUrl);

            // Caller factories are added first and in list order. Retrofit tries factories in the
            // order they were added, so these win over the ones appended below.
            if (this.callAdapterFactories != null) {
                for(CallAdapter.Factory item : this.callAdapterFactories) {
                    builder.addCallAdapterFactory(item);
                }
            }

            if (this.converterFactories != null) {
                for(Converter.Factory item : this.converterFactories) {
                    builder.addConverterFactory(item);
                }
            }

            if (this.retrofitHandler != null) {
                // The handler may change or replace the builder; whatever it returns is used for
                // the remaining steps, so it must not return null.
                builder = this.retrofitHandler.getRetrofitConfig(builder);
            }
            // Scalars and then Gson are always appended last. They apply only to types that no
            // earlier converter handled, and Gson, which accepts almost any type, serves as the
            // final fallback.
            builder.addConverterFactory(ScalarsConverterFactory.create());
            builder.addConverterFactory(GsonConverterFactory.create());
            this.retrofit = builder.build();
        }
        return this.retrofit;
    }

    /**
     * Fields are public and may be set directly before build() is called.
     */
    public static class Builder {
        @Nullable
        public Context context;
        @Nullable
        public OkHttpClient.Builder clientBuilder;
        @Nullable
        public String baseUrl;
        @NonNull
        public final ReportEventListener.EventReporter eventReporter;
        /**
         * Each entry is either an OkHttp Interceptor or an IStrategy; build() ignores any other
         * object.
         */
        @NonNull
        public final List<Object> strategies;
        /**
         * Keyed by strategy name; each list is applied just before the strategy with that name,
         * and afterStrategies lists just after it.
         */
        @Nullable
        public Map<String, List<Object>> beforeStrategies;
        @Nullable
        public Map<String, List<Object>> afterStrategies;
        @Nullable
        public IRetrofitHandler retrofitHandler;
        @Nullable
        public List<EventListener.Factory> eventListenerFactories;
        @Nullable
        public List<Converter.Factory> converterFactories;
        @Nullable
        public List<CallAdapter.Factory> callAdapterFactories;

        public Builder(@NonNull Context context) {
            this.strategies = new ArrayList();
            this.context = context;
            // Each builder starts with its own EventReporter as the first event listener factory,
            // so reported events are collected alongside any other listeners.
            this.eventReporter = new ReportEventListener.EventReporter(context);
            this.addEventListenerFactory((EventListener.Factory)this.eventReporter);
        }

        @NonNull
        public Builder addEventListenerFactory(@NonNull EventListener.Factory eventListenerFactory) {
            if (this.eventListenerFactories == null) {
                this.eventListenerFactories = new ArrayList();
            }
            this.eventListenerFactories.add(eventListenerFactory);
            return this;
        }

        @NonNull
        public Builder addStrategy(@NonNull IStrategy strategy) {
            // build() applies strategies in the order they were added here.
            this.strategies.add(strategy);
            return this;
        }

        @NonNull
        public NetworkClient build() {
            // With no client builder set, a default one is created, so the loop below always has a
            // builder to configure.
            if (this.clientBuilder == null) {
                this.clientBuilder = new OkHttpClient.Builder();
            }

            if (!this.strategies.isEmpty()) {
                for(Object item : this.strategies) {
                    if (item instanceof Interceptor) {
                        this.clientBuilder.addInterceptor((Interceptor)item);
                    } else if (item instanceof IStrategy) {
                        // For each named strategy the order is: its before list, its own client
                        // setup, its interceptor, then its after list. Example: with
                        // beforeStrategies {"a": [i1]} and a network strategy named "a", i1 is
                        // added first and then a StrategyInterceptor wrapping "a".
                        IStrategy prefixStrategy = (IStrategy)item;
                        List<Object> prefixList = this.beforeStrategies == null ? null : this.beforeStrategies.get(prefixStrategy.getName());
                        if (prefixList != null) {
                            this.applyStrategyList(this.clientBuilder, prefixList);
                        }

                        // A strategy may be both a config and a network strategy; both branches
                        // then run.
                        if (prefixStrategy instanceof IConfigStrategy) {
                            ((IConfigStrategy)prefixStrategy).initClient(this.clientBuilder);
                        }

                        if (prefixStrategy instanceof INetworkStrategy) {
                            this.clientBuilder.addInterceptor(new StrategyInterceptor((INetworkStrategy)prefixStrategy));
                        }

                        List<Object> suffixStrategys = this.afterStrategies == null ? null : this.afterStrategies.get(prefixStrategy.getName());
                        if (suffixStrategys != null) {
                            this.applyStrategyList(this.clientBuilder, suffixStrategys);
                        }
                    }
                }
            }

            // Replaces the client builder's event listener factory with one composite over all
            // collected factories; setClientBuilder has already copied the builder's own factory
            // into that list, so it is not lost.
            this.clientBuilder.eventListenerFactory(new CompositeEventListener.CompositeEventListenerFactory(this.eventListenerFactories));
            return new NetworkClient(this);
        }

        @NonNull
        public Builder addEventReportListener(@NonNull IEventReportListener eventReportListener) {
            // The listener is attached to the EventReporter, which the constructor already
            // registered as a listener factory.
            this.eventReporter.addEventReportListener(eventReportListener);
            return this;
        }

        @NonNull
        public Builder setClientBuilder(@Nullable OkHttpClient.Builder clientBuilder) {
            this.clientBuilder = clientBuilder;
            if (clientBuilder != null) {
                // The existing factory is moved into the list; otherwise the composite set in
                // build() would overwrite it.
                EventListener.Factory factory = clientBuilder.getEventListenerFactory$okhttp();
                if (factory != null) {
                    this.addEventListenerFactory(factory);
                }
            }
            return this;
        }

        /**
         * Handles entries the same way as the loop in build(), but does no before or after lookup,
         * so strategies inside these lists get no lists of their own.
         */
        public final void applyStrategyList(OkHttpClient.Builder builder, @NonNull List<Object> strategys) {
            for(Object item : strategys) {
                if (item instanceof Interceptor) {
                    builder.addInterceptor((Interceptor)item);
                } else if (item instanceof IStrategy) {
                    if (item instanceof IConfigStrategy) {
                        ((IConfigStrategy)item).initClient(builder);
                    }

                    if (item instanceof INetworkStrategy) {
                        builder.addInterceptor(new StrategyInterceptor((INetworkStrategy)item));
                    }
                }
            }
        }
    }
}
