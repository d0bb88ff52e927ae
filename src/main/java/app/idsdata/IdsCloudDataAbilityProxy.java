/*
 * Carries out cloud-side data query, update and delete requests through an IdsCloudDataUpload
 * chosen by IdsCloudUpdateFactory. Each operation builds a fresh uploader from the "dataType"
 * string inside the params bundle and passes its own arguments through unchanged. The engine
 * lifecycle methods only log.
 */
package app.idsdata;

import android.os.Bundle;

import com.dorbebex.hiassistant.platform.base.module.ability.DataServiceAbilityInterface;
import com.dorbebex.hiassistant.platform.base.northinterface.idsdata.BaseDataServiceListener;
import com.dorbebex.hiassistant.platform.base.util.BaseUtils;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.framework.abilityconnector.dataservice.IdsCloudDataUpload;

import java.util.Optional;

/**
 * Description：Ids云侧数据服务代理实现
 */

public class IdsCloudDataAbilityProxy implements DataServiceAbilityInterface {
    private static final String TAG = "IdsCloudDataAbilityProxy";

    public IdsCloudDataAbilityProxy() {
        IALog.info(TAG, "init");
    }

    @Override
    public Optional<Bundle> queryData(String dataType, Bundle params) {
        IALog.info(TAG, "queryData");
        // The uploader is picked from the bundle's "dataType" entry, not from the dataType
        // argument, so if the two differ the bundle value decides; an unrecognised value yields a
        // PseudoCloudDataUpload.
        IdsCloudDataUpload uploader = IdsCloudUpdateFactory.createUploader(BaseUtils.getStringFromBundle(params, "dataType"));
        return uploader.queryData(dataType, params);
    }

    @Override
    public void updateData(String dataType, Bundle params,  BaseDataServiceListener resultListener) {
        IALog.info(TAG, "updateData");
        IdsCloudDataUpload uploader = IdsCloudUpdateFactory.createUploader(BaseUtils.getStringFromBundle(params, "dataType"));
        uploader.updateData(dataType, params, resultListener);
    }

    @Override
    public void deleteData(String dataType, Bundle params, BaseDataServiceListener resultListener) {
        IALog.info(TAG, "deleteData");
        IdsCloudDataUpload uploader = IdsCloudUpdateFactory.createUploader(BaseUtils.getStringFromBundle(params, "dataType"));
        uploader.deleteData(dataType, params, resultListener);
    }

    @Override
    public boolean isInitEngineFinished() {
        IALog.info(TAG, "isInitEngineFinished");
        // Always false; initDataServiceEngine sets no state that could change this.
        return false;
    }

    @Override
    public void initDataServiceEngine() {
        IALog.info(TAG, "initDataServiceEngine");
    }

    @Override
    public void destroy() {
        IALog.info(TAG, "destroy");
    }
}
