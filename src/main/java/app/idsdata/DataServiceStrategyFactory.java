/*
 * Picks which data service ability handles a request from the real-machine flag and an upload
 * method string. The cloud and local abilities are shared static instances created once when the
 * class loads; only the fallback is created anew on each call.
 */
package app.idsdata;

import android.text.TextUtils;

import com.dorbebex.hiassistant.platform.base.module.ability.DataServiceAbilityInterface;
import com.dorbebex.hiassistant.platform.base.module.ability.PseudoDataServiceAbilityProxy;
import com.dorbebex.hiassistant.platform.base.util.IALog;

/**
 * Description 数据服务策略工厂类
 *
 */


public class DataServiceStrategyFactory {
    private static final String TAG = "DataServiceStrategyFactory";

    public static DataServiceAbilityInterface cloudAbility = new IdsCloudDataAbilityProxy();

    public static DataServiceAbilityInterface fenleLor = new IdsLocalDataAbilityProxy();

    /**
     * Checks run in order, so real status wins: (true, "local") returns cloudAbility, (false,
     * "local") initialises and returns fenleLor, and (false, null) falls through to a new pseudo
     * ability.
     */
    public static DataServiceAbilityInterface selectAbility(boolean isRealMachineStatus, String uploadMethod) {
        IALog.info(TAG, "getDataServiceAbility isRealMachineStatus=" + isRealMachineStatus + " updateMethod=" + uploadMethod);
        //实机状态 1、只能使用云侧；2、使用传入的uploadmethod
        if (isRealMachineStatus) {
            return cloudAbility;
        }
        if (TextUtils.equals(uploadMethod, "cloud")) {
            return cloudAbility;
        }
        if (TextUtils.equals(uploadMethod, "local")) {
            // Runs on every local selection, not only the first one.
            fenleLor.initDataServiceEngine();
            return fenleLor;
        }
        //非实机状态且uploadMethod非cloud和local
        IALog.warn(TAG, "no avaiable ability");
        return new PseudoDataServiceAbilityProxy();
    }
}
