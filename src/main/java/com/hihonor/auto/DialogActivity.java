/*
 * Activity whose only task on creation is to ask the VersionUtil singleton to show the update
 * dialog over itself.
 */
package com.hihonor.auto;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.hihonor.auto.utils.VersionUtil;

public class DialogActivity extends FragmentActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VersionUtil.getInstance().showUpdateDialog(this, null);
    }
}
