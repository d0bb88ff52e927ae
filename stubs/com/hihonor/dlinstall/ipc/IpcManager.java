// Stand-in for the maker's app-store install SDK connection IpcManager, which can't be had here.
package com.hihonor.dlinstall.ipc;

import android.content.Context;

import com.hihonor.brisarex.ability.base.ResponseData;
import com.hihonor.dlinstall.ability.base.AbstractAbility;

/**
 * Sends abilities to the app store's install service. That service can't be bound here, so every
 * ability that passes onPreExecute is answered with code -1 at once.
 */
public class IpcManager {
    private static final int SERVICE_UNAVAILABLE = -1;

    private static volatile IpcManager instance;

    private Context appContext;

    public static IpcManager getInstance() {
        if (instance == null) {
            synchronized (IpcManager.class) {
                if (instance == null) {
                    instance = new IpcManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public void execute(Context context, AbstractAbility<?, ?> ability) {
        if (ability == null || !ability.onPreExecute()) {
            return;
        }
        answerUnavailable(ability);
    }

    private static <R> void answerUnavailable(AbstractAbility<?, R> ability) {
        ability.mResult.setResult(new ResponseData<R>(null, SERVICE_UNAVAILABLE,
                ability.tag() + ": install service unavailable"));
    }
}
