/*
 * A data-upload variant that does no work: queries return empty, while update and delete log an
 * error and report -2 with an invalid-params message to a non-null listener.
 */
package app.idsdata;

import android.os.Bundle;

import com.dorbebex.hiassistant.platform.base.northinterface.idsdata.BaseDataServiceListener;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.framework.abilityconnector.dataservice.IdsCloudDataUpload;

import java.util.Optional;

public class PseudoCloudDataUpload extends IdsCloudDataUpload {

    @Override
    public Optional<Bundle> queryData(String type, Bundle extra) {
        IALog.error("PseudoCloudDataUpload", "queryData");
        return Optional.empty();
    }

    @Override
    public void updateData(String type, Bundle extra, BaseDataServiceListener listener) {
        IALog.error("PseudoCloudDataUpload", "updateData");

        if (listener != null) {
            listener.onResult(-2, "the params is invalid");
        }
    }

    @Override
    public void deleteData(String type, Bundle extra, BaseDataServiceListener listener) {
        IALog.error("PseudoCloudDataUpload", "deleteData");

        if (listener != null) {
            listener.onResult(-2, "the params is invalid");
        }
    }
}
