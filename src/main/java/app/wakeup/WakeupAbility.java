/*
 * Owns at most one WakeupClient and guards its creation and release behind the app's
 * wakeup-service permission. initWakeupEngine reports failures through the callback with negative
 * codes instead of throwing, and recycleWakeupEngine releases the client so a later init can
 * create a fresh one.
 */
package app.wakeup;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.LogUtils;

import java.util.Optional;

public class WakeupAbility {
    public static final Object lock = new Object();
    public WakeupClient engine;

    public final boolean hasPermission() {
        // A null app context counts as no permission.
        return Optional.ofNullable(GaldeRaManager.getAppContext())
                .map(WakeupAbility::checkWakeupPermission)
                .orElse(Boolean.FALSE);
    }

    public static Boolean checkWakeupPermission(Context context) {
        return context.checkSelfPermission("com.hihonor.magicvoice.permission.USE_WAKEUP_SERVICE")
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 初始化唤醒引擎
     * 注意：该方法不能阻塞线程，所有唤醒引擎返回的信息都需要在 callback 中实现
     *
     * @param callback 外部定制的结果处理回调
     */
    public void initWakeupEngine(@NonNull WakeupCallback callback) {
        if (!hasPermission()) {
            LogUtils.logWarn("WakeupAbility", "initWakeupEngine no permission");
            callback.onError(-7, "no permission");
            return;
        }

        synchronized (lock) {
            if (engine == null) {
                engine = new WakeupClient(GaldeRaManager.getAppContext());
                // A client whose start reports failure is stopped and dropped, leaving engine null
                // so the next init tries again.
                if (!engine.start(callback)) {
                    engine.stop();
                    engine = null;
                }
            } else {
                callback.onError(-8, "wakeup client already exist");
            }
        }
    }

    /**
     * 释放唤醒引擎
     */
    public void recycleWakeupEngine() {
        // Without permission the client stays in place, so a later init still reports -8.
        if (!hasPermission()) {
            LogUtils.logWarn("WakeupAbility", "recycleWakeupEngine no permission");
            return;
        }

        synchronized (lock) {
            if (engine != null) {
                engine.recycle();
                engine.stop();
            }
            engine = null;
        }
    }
}
