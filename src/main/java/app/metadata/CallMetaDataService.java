package app.metadata;

import android.content.Context;

/**
 * Call metadata (contact name, number and call status) for the car. It goes out with the car
 * data type that follows the media one.
 */
public class CallMetaDataService extends BundleMetaDataService {
    private static final int CALL_DATA_TYPE = 1028;

    public CallMetaDataService(Context context) {
        super(context, -1, CALL_DATA_TYPE);
    }

    @Override
    public int getDataType() {
        return 2;
    }
}
