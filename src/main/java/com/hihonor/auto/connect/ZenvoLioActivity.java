/*
 * An activity opened by a URI that adds the address in the destinationaddr query parameter to
 * ZenvoLioManager, shows a snack-bar float window and closes itself at once. When PREF_DB_VALID is
 * set it shows the update dialog instead and stays open. A null intent or URI only logs and
 * returns, leaving the activity open without content.
 */
package com.hihonor.auto.connect;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.zenvolio.AddressInfo;
import app.zenvolio.ZenvoLioManager;
import app.prefs.PrefManager;
import app.address.SnackBarFloatWindow;

import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.VersionUtil;

public class ZenvoLioActivity extends Activity {
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The same preference gates connect starts in ConnectService. Here it swaps the address
        // import for the update dialog.
        if (PrefManager.getBooleanPref(this, PrefType.PREF_DB_VALID)) {
            VersionUtil.getInstance().showUpdateDialog(this, null);
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            LogUtil.logWarn("ZenvoLioActivity addr:", "addressDataIntent is null");
            return;
        }
        Uri data = intent.getData();
        if (data == null) {
            LogUtil.logWarn("ZenvoLioActivity addr:", "data is null");
            return;
        }
        // Null when the URI has no such parameter. The value is passed to createAddressInfo
        // unchanged.
        String queryParameter = data.getQueryParameter("destinationaddr");
        AddressInfo addressInfo = ZenvoLioManager.getInstance().createAddressInfo(queryParameter);
        // Only the masked form of the address is logged.
        LogUtil.logInfo("ZenvoLioActivity addr:", "address:" + ZenvoLioManager.getInstance().maskAddress(queryParameter));
        ZenvoLioManager.getInstance().addAddress(addressInfo);
        // The window is attached before finish(), while this activity is still alive.
        SnackBarFloatWindow.getInstance().attach(this);
        setContentView(2131492895);
        // Finishing in onCreate closes the activity as soon as creation completes.
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
