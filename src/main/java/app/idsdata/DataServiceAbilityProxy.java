/*
 * Routes each data query, update and delete to a concrete data service ability picked afresh for
 * that call. Each of the three operations reads the "uploadMethod" string from the request bundle,
 * asks DataServiceStrategyFactory to choose an ability from that value and the current
 * real-machine status, stores the choice in activeAbility and forwards the same arguments to it.
 * Engine init and destroy delegate to nothing.
 */
package app.idsdata;

import android.os.Bundle;

import com.dorbebex.hiassistant.platform.base.module.ability.DataServiceAbilityInterface;
import com.dorbebex.hiassistant.platform.base.northinterface.idsdata.BaseDataServiceListener;
import com.dorbebex.hiassistant.platform.base.policy.RealMachineStatusManager;
import com.dorbebex.hiassistant.platform.base.util.BaseUtils;
import com.dorbebex.hiassistant.platform.base.util.IALog;

import java.util.Optional;

/**
 * Description:数据服务能力代理
 * 根据不同的策略调用不同的数据服务能力接口
 *
 */

public class DataServiceAbilityProxy implements DataServiceAbilityInterface {
    private static final String TAG = "DataServiceAbilityProxy";

    /**
     * Holds the ability chosen by the most recent query, update or delete; each of those calls
     * overwrites it, so it reflects only the last routing decision.
     */
    public DataServiceAbilityInterface activeAbility;

    public DataServiceAbilityProxy() {
        IALog.info(TAG, "init");
    }

    @Override
    public Optional<Bundle> queryData(String dataType, Bundle params) {
        IALog.info(TAG, "queryData");

        // When the machine is not in real status, any value other than "cloud" or "local" makes
        // the factory return a PseudoDataServiceAbilityProxy.
        String uploadMethod = BaseUtils.getStringFromBundle(params, "uploadMethod");
        // Status is read on every call, so a change takes effect on the next operation; with real
        // status true the cloud ability is used whatever uploadMethod says.
        activeAbility = DataServiceStrategyFactory.selectAbility(RealMachineStatusManager.getInstance().isRealMachineStatus(),
                uploadMethod);

        return activeAbility.queryData(dataType, params);
    }

    @Override
    public void updateData(String dataType, Bundle params, BaseDataServiceListener resultListener) {
        IALog.info(TAG, "updateData");

        String uploadMethod = BaseUtils.getStringFromBundle(params, "uploadMethod");
        activeAbility = DataServiceStrategyFactory.selectAbility(RealMachineStatusManager.getInstance().isRealMachineStatus(),
                uploadMethod);

        activeAbility.updateData(dataType, params, resultListener);
    }

    @Override
    public void deleteData(String dataType, Bundle params, BaseDataServiceListener resultListener) {
        IALog.info(TAG, "deleteData");

        String uploadMethod = BaseUtils.getStringFromBundle(params, "uploadMethod");
        activeAbility = DataServiceStrategyFactory.selectAbility(RealMachineStatusManager.getInstance().isRealMachineStatus(),
                uploadMethod);

        activeAbility.deleteData(dataType, params, resultListener);
    }

    @Override
    public boolean isInitEngineFinished() {
        // Always false: this proxy tracks no engine state.
        return false;
    }

    @Override
    public void initDataServiceEngine() {
        IALog.info(TAG, "initDataServiceEngine");
    }

    @Override
    public void destroy() {

    }
}
