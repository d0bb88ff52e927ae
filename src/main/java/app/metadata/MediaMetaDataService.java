package app.metadata;

import android.content.Context;

/**
 * Media metadata for the car: the whole playing item, or only the elapsed time while playing.
 * It is sent with the data type the car uses for media data.
 */
public class MediaMetaDataService extends BundleMetaDataService {
    private static final int MEDIA_DATA_TYPE = 1027;

    public MediaMetaDataService(Context context, int protocolType) {
        super(context, protocolType, MEDIA_DATA_TYPE);
    }

    @Override
    public int getDataType() {
        return 1;
    }
}
