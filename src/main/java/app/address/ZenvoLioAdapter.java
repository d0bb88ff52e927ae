/*
 * Receives address-transfer data from the data fusion service and turns it into on-screen actions
 * on the main thread. init stores the context and registers dataListener and transferListener;
 * release unregisters them and clears the context. onData validates the message and the current
 * device. Then, by device protocol, it posts either the Galdera/ICCE path, which extracts an
 * address from JSON and opens the receive screen on the car display, or the MagicLink path, which
 * reads a feedback code and shows a matching toast.
 */
package app.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapAppManager;
import com.hihonor.auto.carlifeplus.carui.garvemex.transfer.AddressReceiveActivity;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteAppDataListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;
import com.hihonor.autoservice.service.addresstranfer.ZenvoLioListener;
import com.hihonor.autoservice.service.datafusion.DataFusionMgr;

import app.zenvolio.ZenvoLioManager;

import velririx.CarNavigationBarManager;

import app.navi.AutoDisplayUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.devicemgr.HonorAutoDeviceManager;

/**
 * The adapter class for address transferring.
 */
public class ZenvoLioAdapter {
    /**
     * Guards creation of the single instance in getInstance.
     */
    public static final Object LOCK = new Object();

    /**
     * Set by init and cleared by release; the toasts and string lookups in both message paths read
     * it.
     */
    public Context context;

    /**
     * Declared volatile so the double-checked creation below publishes a fully built instance to
     * other threads.
     */
    public static volatile ZenvoLioAdapter instance;

    public static ZenvoLioAdapter getInstance() {
        if(instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ZenvoLioAdapter();
                }
            }
        }
        return instance;
    }

    public RemoteAppDataListener dataListener = new RemoteAppDataListener() {
        private void dispatchGaldera(AppData appData) {
            // Checked when the posted task runs on the main thread, not when onData posted it.
            if (context == null) {
                LogUtils.warn("ZenvoLioAdapter:", "context is null, skip galdera data.");
                return;
            }
            dealWithGalderaOrIcceData(appData);
        }

        private void dispatchMagicLink(AppData appData) {
            if (context == null) {
                LogUtils.warn("ZenvoLioAdapter:", "context is null, skip magiclink data.");
                return;
            }
            dealWithMagicLinkData(appData);
        }

        @Override
        public Bundle onData(AppData appData) {
            // The result bundle always carries address_transfer_result: -1 for rejected input, 0
            // once the message has been handed off to the main thread.
            Bundle bundle = new Bundle();
            if (appData == null) {
                LogUtils.warn("ZenvoLioAdapter:", "data is null");
                bundle.putInt("address_transfer_result", -1);
                return bundle;
            }
            // 2 is the address transfer message type
            if (appData.getMessageType() != 2) {
                LogUtils.warn("ZenvoLioAdapter:", "message type is not address transfer.");
                bundle.putInt("address_transfer_result", -1);
                return bundle;
            }

            LogUtils.debug("ZenvoLioAdapter:", "message data :" + appData.getMessageData());

            BaseDevice device = HonorAutoDeviceManager.getInstance().getCurrentDevice();
            // Without a current device the protocol cannot be chosen, so the message is rejected.
            if (device == null) {
                LogUtils.warn("ZenvoLioAdapter:", "device is null.");
                bundle.putInt("address_transfer_result", -1);
                return bundle;
            }
            ProtocolManager.ProtocolType deviceType = device.getProtocolType();
            LogUtils.debug("ZenvoLioAdapter:", "device type:" + device.getProtocolType().toNumber());

            // Example: a type 2 message from a MAGIC_LINK device is posted to
            // dealWithMagicLinkData, and onData returns 0 right away, before any toast logic runs.
            switch (deviceType) {
                // galdera and icce changes.
                case GALDERA:
                case ICCE:
                    AppExecutors.getInstance().getMainHandler().post(() -> dispatchGaldera(appData));
                    break;

                // magiclink changes.
                case MAGIC_LINK:
                    AppExecutors.getInstance().getMainHandler().post(() -> dispatchMagicLink(appData));
                    break;
                // Other protocols get no processing but still return result 0.
                default:
                    break;
            }
            bundle.putInt("address_transfer_result", 0);
            return bundle;
        }
    };

    /**
     * Both callbacks take no action; this is the object init registers with ZenvoLioManager and
     * release clears.
     */
    public ZenvoLioListener transferListener = new ZenvoLioListener() {
        @Override
        public void onAddressSent(String message, int result) {
        }
        @Override
        public void onAddressReplaced(String message, int result) {
        }
    };

    public void init(Context context) {
        LogUtils.warn("ZenvoLioAdapter:", "init:");
        // A null context leaves the adapter unregistered, so it receives no data.
        if(context == null) {
            LogUtils.error("ZenvoLioAdapter:", "init failed, context is null.");
            return;
        }
        this.context = context;
        // Registration comes after context is set, so data arriving right away finds it non-null.
        DataFusionMgr.getInstance().addDataListener(dataListener);
        ZenvoLioManager.getInstance().setListener(transferListener);
    }

    /**
     * Work already posted to the main thread can still run after this; it finds context null and
     * is skipped.
     */
    public void release() {
        // Removes the same listener objects that init registered.
        DataFusionMgr.getInstance().removeDataListener(dataListener);
        ZenvoLioManager.getInstance().clearListener(transferListener);
        this.context = null;
    }

    /**
     * parses AppData for galdera or icce.
     *
     * @param appData raw data
     */
    public final void dealWithGalderaOrIcceData(AppData appData) {
        String address = null;
        String messageData = appData.getMessageData();
        try {
            // messageData is expected to be a JSON array, and only its last element is used.
            // Example: [{"addrData":{"address":"A"}},{"addrData":{"address":"B"}}] yields B. An
            // empty array gives index -1, whose lookup throws and is caught, leaving address null.
            JSONArray jsonArray = new JSONArray(messageData);
            JSONObject jsonObject = jsonArray.getJSONObject(jsonArray.length() - 1);
            if (jsonObject == null) {
                return;
            }

            JSONObject addrData = jsonObject.getJSONObject("addrData");
            address = addrData.getString("address");
        } catch (JSONException e) {
            LogUtils.error("ZenvoLioAdapter:", "JSONException e");
        }

        if (address == null) {
            return;
        }
        LogUtils.debug("ZenvoLioAdapter:", "start confirmView");
        //get current default map app.
        AppItem currentMapApp = MapAppManager.getInstance().getCurrentMapApp();
        if (currentMapApp == null) {
            LogUtils.warn("ZenvoLioAdapter:",
                    "dealWithGalderaOrIcceData current default mapp app is null, return");
            return;
        }

        // When this map package is the default and the car display exists, only a toast is shown
        // and no receive screen opens.
        if ("com.autonavi.minimap".equals(currentMapApp.getPackageName())
                && AutoDisplayUtils.getAutoDisplayContext().isPresent()) {
            Toast.makeText(AutoDisplayUtils.getAutoDisplayContext().get(),
                    context.getString(R.string.address_transfer_support), Toast.LENGTH_SHORT).show();
            return;
        }

        // The receive screen is launched with the car display context, so the flow ends when that
        // context is absent.
        if (!AutoDisplayUtils.getAutoDisplayContext().isPresent()) {
            LogUtils.warn("ZenvoLioAdapter:", "dealWithGalderaOrIcceData auto display context is absent, return");
            return;
        }

        if (GaldeRaManager.getInstance().isDesktopServiceAvailable()) {
            // Hides the car navigation bar before the receive screen starts, but only when the
            // desktop service is available.
            CarNavigationBarManager.getInstance().updateVisibility(false);
        }
        Intent intent = new Intent(AutoDisplayUtils.getAutoDisplayContext().get(),
                AddressReceiveActivity.class);
        intent.putExtra("curAddress", address);
        // SINGLE_TOP lets a receive screen already at the top take the new address in the same
        // instance instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ComponentUtils.startActivitySafely(AutoDisplayUtils.getAutoDisplayContext().get(), intent);
    }

    public final void dealWithMagicLinkData(AppData appData) {
        if (appData == null) {
            return;
        }

        // parseFeedback returns 0 for anything it cannot read, which falls to default and shows
        // nothing.
        int response = parseFeedback(appData);
        switch (response) {
            // Success is only logged; no toast is shown.
            case 1:
                LogUtils.debug("ZenvoLioAdapter:", "dealWithMagicLinkData address sent successfully.");
                break;
            case -5:
                Toast.makeText(context, 2131821215, Toast.LENGTH_SHORT).show();
                break;
            case -3:
                Toast.makeText(context, 2131821216, Toast.LENGTH_SHORT).show();
                break;
            // Both codes show the same message.
            case -2:
            case -1:
                Toast.makeText(context, 2131821004, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(context, 2131821439, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;

        }
    }

    /**
     * Parses magiclink response.
     *
     * @param appData raw data received from magiclink
     * @return response code
     */
    public final int parseFeedback(AppData appData) {
        // Returns 0 for a non-address message, empty data or text that is not a JSON object; 0
        // matches no case in dealWithMagicLinkData.
        if (appData.getMessageType() != 2) {
            return 0;
        }

        String response = appData.getMessageData();
        if (TextUtils.isEmpty(response)) {
            return 0;
        }
        LogUtils.debug("ZenvoLioAdapter:", "response= " + response);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            LogUtils.debug("ZenvoLioAdapter:", "JSONException e");
        }

        if (jsonObject == null) {
            return 0;
        }
        // optInt yields 0 when feedback is missing or not numeric. Example: {"feedback":-3}
        // returns -3.
        return jsonObject.optInt("feedback");
    }
}
