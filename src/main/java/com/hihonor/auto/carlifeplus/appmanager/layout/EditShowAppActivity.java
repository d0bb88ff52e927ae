/*
 * Records this page and the page it was opened from for data reporting, then shows the edit
 * fragment in content_frame. The protocol number is read from the intent and set as the fragment's
 * arguments before the transaction commits, so the fragment already holds it when it is attached.
 */
package com.hihonor.auto.carlifeplus.appmanager.layout;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.carlifeplus.appmanager.layout.fragement.EditShowAppFragment;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autocommon.R;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

/**
 * Page that edits the apps shown on the car screen. It hosts EditShowAppFragment and hands it the
 * protocol of the "key_protocol_type" extra, GaldeRa when the extra is absent.
 */
public class EditShowAppActivity extends BaseActivity {
    private static final String TAG = "EditShowAppActivity: ";

    @Override
    public void initPageType() {
        super.initPageType();
        mCurrentPage = DataReporterEnum.PageTypeEnum.EDIT_SHOW_APP_ACTIVITY.toNumber();
        // Without an ENTER_PAGE_TYPE extra, the sending page is reported as UNKNOWN_ACTIVITY.
        mFromPageType = IntentUtil.getIntExtra(getIntent(), "ENTER_PAGE_TYPE",
                DataReporterEnum.PageTypeEnum.UNKNOWN_ACTIVITY.toNumber());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int protocolType = IntentUtil.getIntExtra(getIntent(), "key_protocol_type",
                ProtocolManager.ProtocolType.GALDERA.toNumber());
        LogUtils.logInfo(TAG, "onCreate, protocolType: " + protocolType);
        EditShowAppFragment fragment = EditShowAppFragment.newInstance();
        Bundle arguments = new Bundle();
        arguments.putInt("key_protocol_type", protocolType);
        fragment.setArguments(arguments);
        // onCreate runs again when the activity is recreated, so replace swaps out any fragment
        // restored into content_frame rather than stacking a second one over it.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    @Override
    public void resetLayoutPadding() {
    }
}
