/*
 * Metadata service for data type 5. It keeps the Context it is given, but sendMetaData and release
 * have empty bodies, so calls for this type have no effect.
 */
package app.metadata;

import android.content.Context;
import android.os.Bundle;

import com.hihonor.autoservice.service.metadata.interfaces.MetaDataServiceIntf;

public class DataTypeFiveMetaService implements MetaDataServiceIntf {

    public Context context;

    public DataTypeFiveMetaService(Context context) {
        this.context = context;
    }

    @Override
    public int getDataType() {
        return 5;
    }

    @Override
    public void sendMetaData(Bundle metaData) {
    }

    @Override
    public void release() {
    }
}
