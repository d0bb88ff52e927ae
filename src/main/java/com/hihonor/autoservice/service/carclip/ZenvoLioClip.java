/*
 * Implements one app clip on IAppClip.Stub: perform takes an address from the Bundle it is given
 * and passes it to ZenvoLioManager. getInstance lazily creates and reuses one shared instance. The
 * clip's intent is a static AppClipIntent, whose action the constructor sets to the
 * address-transfer action.
 */
package com.hihonor.autoservice.service.carclip;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.zenvolio.ZenvoLioManager;

import com.hihonor.auto.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ZenvoLioClip extends IAppClip.Stub {
    public UUID uuid;
    public Context context;
    public HashMap<String, ParameterValue> paramValues;
    public static AppClipIntent clipIntent = new AppClipIntent();
    public static final Object lock = new Object();
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    public static volatile ZenvoLioClip instance;

    public ZenvoLioClip(Context context) {
        this.uuid = UUID.fromString("A8F76068-7866-48C0-85D7-722BC381DB85");
        this.paramValues = new HashMap<String, ParameterValue>(1);
        this.context = context;
        clipIntent.setAction(AppClipIntent.ACTION_ADDRESS_TRANSFER);
    }

    /**
     * Only the context from the first call is kept; contexts passed after the instance exists are
     * ignored.
     */
    public static ZenvoLioClip getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ZenvoLioClip(context);
                }
            }
        }

        return instance;
    }

    @Override
    public IPerformResult perform(Bundle params, int taskId) {
        // perform always returns a new IPerformResult with no confirm address, whether or not an
        // address was found.
        IPerformResult result = new IPerformResult();

        String address = this.getAddress(params);
        if (address != null) {
            this.handleAddress(address);
        }

        return result;
    }

    @Nullable
    public final String getAddress(Bundle params) {
        if (params == null || params.get("mAddress") == null) {
            // perform can run on a Binder thread, which has no looper for a Toast, so the toast is
            // posted to the main looper instead of being shown here.
            new Handler(Looper.getMainLooper()).post(
                    () -> Toast.makeText(context, "地址未发送", Toast.LENGTH_SHORT).show());
            LogUtils.logError("ZenvoLioClip", "地址未发送");
            return null;
        }
        // A value that is present but not a String makes getString return null, so perform also
        // skips handleAddress in that case.
        return params.getString("mAddress");
    }

    public final void handleAddress(String address) {
        ZenvoLioManager.getInstance().addAddress(ZenvoLioManager.getInstance().createAddressInfo(address));
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public Icon getIcon() {
        return Icon.createWithResource(this.context, 0);
    }

    @Override
    @Nullable
    public List getPhrases() throws RemoteException {
        return null;
    }

    @Override
    @Nullable
    public Map getParameters(int versionCode) throws RemoteException {
        return null;
    }

    @Override
    public Intent getIntent() {
        return clipIntent;
    }


}
