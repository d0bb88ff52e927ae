/*
 * Carries the LocalNluAbilityProxy that initNluEngine passes to LocalNluService.init as the result
 * listener, which gets 0 on connect and -1 on disconnect.
 */
package nlu;

import com.hihonor.aipluginengine.nlu.OnResultListener;

public final class NluResultForwarder implements OnResultListener {
    public final LocalNluAbilityProxy proxy;

    public NluResultForwarder(LocalNluAbilityProxy proxy) {
        this.proxy = proxy;
    }
}
