package com.hihonor.auto.carlifeplus.appmanager.layout;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.carlifeplus.appmanager.layout.fragement.PreUpdateAppFragment;
import com.hihonor.autocommon.R;

/**
 * Page listing the shown apps that need an update first. It hosts PreUpdateAppFragment, which
 * reads the "key_protocol_type" extra of this page's intent itself.
 */
public class PreUpDateAppActivity extends BaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, PreUpdateAppFragment.newInstance()).commit();
    }

    @Override
    public void resetLayoutPadding() {
    }
}
