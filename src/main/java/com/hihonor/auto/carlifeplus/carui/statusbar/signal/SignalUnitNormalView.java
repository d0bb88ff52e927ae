package com.hihonor.auto.carlifeplus.carui.statusbar.signal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.LogUtils;

/**
 * Signal of one SIM: the strength icon and the network type icon. An icon id of 0 hides its view.
 */
public class SignalUnitNormalView extends LinearLayout {
    private static final String TAG = "SignalUnitNormalView: ";

    private ImageView mMobileSignal;

    private ImageView mMobileType;

    private int mSlotId = -1;

    private int mSubId = -1;

    private int mCallState = 0;

    private int[] mLevels = new int[0];

    public SignalUnitNormalView(Context context) {
        super(context);
    }

    public SignalUnitNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignalUnitNormalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mMobileSignal = findViewById(R.id.mobile_signal);
        mMobileType = findViewById(R.id.mobile_type);
    }

    /**
     * Shows the strength and type icons.
     *
     * @param strengthIcon drawable id of the strength, 0 for none
     * @param typeIcon drawable id of the network type, 0 for none
     */
    public void setMobileSignalData(int strengthIcon, int typeIcon) {
        applyIcon(mMobileSignal, strengthIcon);
        applyIcon(mMobileType, typeIcon);
    }

    /**
     * Keeps the extra data of the SIM: its slot and subscription, its call state and its cell
     * signal levels.
     *
     * @param slotId slot of the SIM
     * @param subId subscription of the SIM
     * @param callState call state of the SIM
     * @param levels signal level of each cell
     */
    public void setExtData(int slotId, int subId, int callState, int[] levels) {
        mSlotId = slotId;
        mSubId = subId;
        mCallState = callState;
        mLevels = levels == null ? new int[0] : levels.clone();
        LogUtils.logInfo(TAG, "setExtData slot: " + mSlotId + " sub: " + mSubId + " callState: " + mCallState
                + " levels: " + mLevels.length);
    }

    private static void applyIcon(ImageView view, int iconId) {
        if (view == null) {
            return;
        }
        if (iconId == 0) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setImageResource(iconId);
        view.setVisibility(View.VISIBLE);
    }
}
