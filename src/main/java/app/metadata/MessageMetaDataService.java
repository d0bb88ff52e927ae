package app.metadata;

import android.content.Context;

/**
 * Message metadata for the car, sent with the data type the car uses for message data.
 */
public class MessageMetaDataService extends BundleMetaDataService {
    private static final int MESSAGE_DATA_TYPE = 1026;

    public MessageMetaDataService(Context context) {
        super(context, -1, MESSAGE_DATA_TYPE);
    }

    @Override
    public int getDataType() {
        return 4;
    }
}
