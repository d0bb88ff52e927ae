/*
 * Reads and rewrites the system list of enabled accessibility services, stored in Settings.Secure
 * as one colon-separated string of flattened component names. getEnabledComponents parses that
 * string into a set. setServiceEnabled adds or removes one component and writes the joined result
 * back. isAccessibilityServiceRunning asks AccessibilityManager whether a service of this app's
 * package is enabled. Changes are skipped for ICCE devices, and enabling also needs
 * isFocusCarEnabled to report true.
 */
package app.accessibility;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArraySet;
import android.view.accessibility.AccessibilityManager;

import app.channel.ChannelManager;
import app.devicemgr.HonorAutoDeviceManager;
import app.media3.ResultData;

import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 无障碍开启、关闭逻辑处理类
 */
public class AccessibilityServiceUtils {
    /**
     * Returns an immutable empty set for a null context or an empty setting, and a new mutable
     * HashSet otherwise. Entries that unflattenFromString cannot parse are dropped, so "a/.A:junk"
     * yields only a/.A.
     */
    public static Set<ComponentName> getEnabledComponents(Context ctx) {
        if (ctx == null) {
            return Collections.emptySet();
        } else {
            String value = Settings.Secure.getString(ctx.getContentResolver(), "enabled_accessibility_services");
            if (TextUtils.isEmpty(value)) {
                return Collections.emptySet();
            } else {
                Set<ComponentName> componentsSet = new HashSet<>();
                TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
                splitter.setString(value);
                Iterator<String> iterator = splitter.iterator();

                while(iterator.hasNext()) {
                    String componentName = iterator.next();
                    ComponentName component = ComponentName.unflattenFromString(componentName);
                    if (component != null) {
                        componentsSet.add(component);
                    }
                }

                return componentsSet;
            }
        }
    }

    /**
     * Passes -1 to include every feedback type. It walks the enabled services until one's id
     * contains this app's package name, and returns false when the list runs out.
     */
    public static boolean isAccessibilityServiceRunning(Context context) {
        if (context == null) {
            LogUtil.logWarn("AccessibilityRestart", "isAccessibilityServiceLive, context is null");
            return false;
        } else {
            AccessibilityManager manager = (AccessibilityManager)context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            List<AccessibilityServiceInfo> serviceInfoList = manager.getEnabledAccessibilityServiceList(-1);
            Iterator<AccessibilityServiceInfo> iterator = serviceInfoList.iterator();

            AccessibilityServiceInfo info;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                info = iterator.next();
            } while (!info.getId().contains(context.getPackageName()));

            return true;
        }
    }

    /**
     * Sends a request with code 1 through ChannelManager and reports true only when the reply's
     * vehicle_event_type equals 2.
     */
    public static boolean isFocusCarEnabled() {
        ResultData request = new ResultData();
        request.setName("galdera_other_vehicle_focus_ui");
        request.setCode(1);
        return ChannelManager.getInstance().sendCmd(request, null).getInt("vehicle_event_type") == 2;
    }

    /**
     * A null context or component makes this a no-op. Disabling skips the focus check, so a
     * component can still be removed when isFocusCarEnabled is false.
     */
    public static void setServiceEnabled(Context context, ComponentName component, boolean enabled) {
        if (context != null && component != null) {
            BaseDevice currentDevice = (AutoDevice) HonorAutoDeviceManager.getInstance().getCurrentDevice();
            // A null current device counts as not ICCE.
            boolean isICCE = currentDevice != null && currentDevice.getProtocolType() == ProtocolManager.ProtocolType.ICCE;
            if (isICCE) {
                LogUtil.logInfo("AccessibilityRestart", "iCCE not supoort Focus car Type");
            } else if (!isFocusCarEnabled() && enabled) {
                LogUtil.logInfo("AccessibilityRestart", "galdera not supoort Focus car Type");
            } else {
                LogUtil.logInfo("AccessibilityRestart", "setAccessibilityServiceState start AccessibilityService:");
                Set<ComponentName> componentNames = getEnabledComponents(context);
                // getEnabledComponents returns an immutable empty set in this case, so a mutable
                // ArraySet replaces it before add or remove runs.
                if (componentNames.isEmpty()) {
                    LogUtil.logInfo("AccessibilityRestart", "setAccessibilityServiceState empty");
                    componentNames = new ArraySet<ComponentName>(1);
                }

                // Set semantics mean that adding an already enabled component, or removing an
                // absent one, leaves the list unchanged.
                if (enabled) {
                    componentNames.add(component);
                } else {
                    componentNames.remove(component);
                }

                // Joins with ':' and then drops the trailing separator: {a/.S, b/.T} gives
                // "a/.S:b/.T:", then "a/.S:b/.T". An empty set writes an empty string. Order
                // follows set iteration, not the original setting.
                StringBuilder enabledService = new StringBuilder();
                Iterator<ComponentName> iterator = componentNames.iterator();

                while (iterator.hasNext()) {
                    ComponentName name = iterator.next();
                    enabledService.append(name.flattenToString());
                    enabledService.append(':');
                }

                int length = enabledService.length();
                if (length > 0) {
                    enabledService.deleteCharAt(length - 1);
                }

                LogUtil.logInfo("AccessibilityRestart", "setAccessibilityServiceState StringBuilder:" + enabledService);
                // Writing a secure setting needs the WRITE_SECURE_SETTINGS permission. The whole
                // value is replaced, so the read above and this write must stay paired.
                Settings.Secure.putString(context.getContentResolver(), "enabled_accessibility_services", enabledService.toString());
            }
        }
    }
}
