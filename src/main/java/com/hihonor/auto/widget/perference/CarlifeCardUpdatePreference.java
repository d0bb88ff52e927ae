package com.hihonor.auto.widget.perference;

import android.content.Context;
import android.util.AttributeSet;

import com.hihonor.auto.utils.LogUtils;
import com.hihonor.uikit.hwrecyclerview.card.preference.HnCardPreference;

/**
 * "Check for update" row of the projection app settings. The status is the one the settings page
 * keeps: 1 idle, 2 a new version is found, 3 checking. While checking, the row takes no clicks.
 */
public class CarlifeCardUpdatePreference extends HnCardPreference {
    private static final String TAG = "CarlifeCardUpdatePreference: ";

    private static final int STATUS_CHECKING = 3;

    private int mUpdateStatus = 1;

    public CarlifeCardUpdatePreference(Context context) {
        super(context);
    }

    public CarlifeCardUpdatePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarlifeCardUpdatePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CarlifeCardUpdatePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Shows the update status; the row is rebound afterwards.
     *
     * @param status 1 idle, 2 new version found, 3 checking
     */
    public void setUpdateStatus(int status) {
        if (status == mUpdateStatus) {
            return;
        }
        LogUtils.logInfo(TAG, "setUpdateStatus: " + status);
        mUpdateStatus = status;
        setSelectable(status != STATUS_CHECKING);
        notifyChanged();
    }
}
