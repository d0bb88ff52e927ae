/*
 * Plugs a network strategy into an OkHttp interceptor chain: each call is logged with the strategy
 * name, its request is rewritten by the strategy, sent on through the strategy's own proceed
 * rather than the chain directly, and the response is passed back through the strategy before it
 * is returned.
 */
package network.interceptor;

import androidx.annotation.NonNull;

import app.logging.HnLogger;
import com.hihonor.hm.networkkit.strategy.INetworkStrategy;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class StrategyInterceptor implements Interceptor {
    public final INetworkStrategy strategy;

    public StrategyInterceptor(@NonNull INetworkStrategy strategy) {
        this.strategy = strategy;
    }

    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        HnLogger.debug("StrategyInterceptor", "strategy name:" + strategy.getName());
        Request newReq = strategy.interceptRequest(chain.request());
        Response response = strategy.proceed(chain, newReq);
        return strategy.interceptResponse(response);
    }
}
