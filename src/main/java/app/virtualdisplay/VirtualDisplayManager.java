/*
 * Creates, tracks and releases presentation virtual displays, keyed by name in a concurrent map,
 * and reports display creation and removal to SmartCabinDataReporter. init must run first: it
 * stores the context, gets the DisplayManager and registers the listener. destroy undoes this and
 * clears the initialized flag, so init can run again. createVirtualDisplay returns the existing
 * display for a known name. Otherwise it tries the reflective path when a positive frame rate is
 * given and falls back to the public API. The listener reports added displays and removes departed
 * ones from the map by name.
 */
package app.virtualdisplay;

import static com.hihonor.auto.datareport.smartcabin.DataReporterEnum.DisplayStatusEnum.DISPLAY_STATUS_CREATE;
import static com.hihonor.auto.datareport.smartcabin.DataReporterEnum.DisplayStatusEnum.DISPLAY_STATUS_DESTROY;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import app.media3.EncoderConfig;

import datareport2.SmartCabinDataReporter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public class VirtualDisplayManager {
    private static final String TAG = "VirtualDisplayManager\uff1a";

    private static final String DISPLAY_NAME = "HonorAutoDisplay";

    private static final String ICCE_DISPLAY_NAME = "ICCEDisplay";

    public DisplayManager displayManager;

    public EncoderConfig currentParams;

    /**
     * Maps a display name to the display created here. createVirtualDisplay fills it,
     * releaseAllDisplays empties it, and onDisplayRemoved drops entries by name.
     */
    public ConcurrentHashMap<String, VirtualDisplay> displays = new ConcurrentHashMap<>();

    public DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) {
            LogUtil.logAutoConnect(TAG, "onDisplayAdded: " + displayId);
            // The default and invalid ids are not reported. Every other added display is,
            // including displays not created by this class.
            if (displayId == Display.DEFAULT_DISPLAY || displayId == Display.INVALID_DISPLAY) {
                LogUtil.logInfo(TAG, "context is null or is default display");
                return;
            }
            Display display = getDisplay(displayId);
            notifyDisplayStatus(display, DISPLAY_STATUS_CREATE.toNumber());
        }

        @Override
        public void onDisplayChanged(int displayId) {
            LogUtil.logDebug(TAG, "onDisplayChanged: " + displayId);
        }

        @Override
        public void onDisplayRemoved(int displayId) {
            LogUtil.logAutoConnect(TAG, "onDisplayRemoved: " + displayId);
            if (displayId == Display.DEFAULT_DISPLAY || displayId == Display.INVALID_DISPLAY) {
                LogUtil.logWarn(TAG, "context is null or is default display");
                return;
            }
            // The removed display is looked up again by id. If the system no longer returns it, or
            // its name is empty, the map entry stays and nothing is reported.
            Display display = getDisplay(displayId);
            if (display == null) {
                LogUtil.logWarn(TAG, "failed to get display");
                return;
            }
            String name = display.getName();
            if (TextUtils.isEmpty(name)) {
                LogUtil.logWarn(TAG, "display name is empty");
                return;
            }
            // Only the map entry is dropped; release() is not called on the display here.
            displays.remove(name);
            notifyDisplayStatus(display, DISPLAY_STATUS_DESTROY.toNumber());
        }
    };
    public boolean initialized = false;
    public Context context = null;

    /**
     * Reports the name, status, real pixel size, density, refresh rate cut to an int, and the
     * protocol type number. The protocol type comes from ProtocolManager using the stored context.
     * A null display is logged and skipped.
     */
    public final void notifyDisplayStatus(Display display, int status) {
        if (display == null) {
            LogUtil.logWarn(TAG, "invalid display");
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        SmartCabinDataReporter.reportDisplayStatus(display.getName(), status, metrics.widthPixels,
                metrics.heightPixels, metrics.densityDpi,
                (int) display.getRefreshRate(),
                ProtocolManager.getInstance(context).getProtocolType().toNumber());
    }

    // Builds a VirtualDisplayConfig through reflection so that a requested refresh rate can be set
    @Nullable
    public final VirtualDisplay createDisplayByReflection(String name, int displayId, int width, int height,
            Surface surface, int flag, int frameRate) {
        // Stays null when any reflective step fails. Each exception type is logged and swallowed,
        // which lets createVirtualDisplay fall back to the public API.
        VirtualDisplay virtualDisplay = null;
        try {
            Class<?> cDisplayManager = Class.forName("android.hardware.display.DisplayManager");
            Class<?> cVirtualDisplayConfig = Class.forName("android.hardware.display.VirtualDisplayConfig");
            Class<?> cVdcBuilder = Class.forName("android.hardware.display.VirtualDisplayConfig$Builder");

            Object vdcBuilder = cVdcBuilder.getConstructor(String.class, int.class, int.class, int.class)
                    .newInstance(name, displayId, width, height);
            cVdcBuilder.getDeclaredMethod("setFlags", int.class).invoke(vdcBuilder, flag);
            cVdcBuilder.getDeclaredMethod("setSurface", Surface.class).invoke(vdcBuilder, surface);
            // Method.invoke unboxes the int frameRate and widens it to float to match the
            // parameter.
            cVdcBuilder.getDeclaredMethod("setRequestedRefreshRate", float.class)
                    .invoke(vdcBuilder, frameRate);

            // createVirtualDisplay(VirtualDisplayConfig) is looked up on DisplayManager and
            // invoked on the stored displayManager. A result of any other type leaves
            // virtualDisplay null.
            Method method = cDisplayManager.getDeclaredMethod("createVirtualDisplay", cVirtualDisplayConfig);
            Object vdcObj = cVdcBuilder.getDeclaredMethod("build").invoke(vdcBuilder);
            Object result = method.invoke(displayManager, vdcObj);
            if (result instanceof VirtualDisplay) {
                virtualDisplay = (VirtualDisplay) result;
            }
        } catch (NoSuchMethodException e) {
            LogUtil.logError(TAG, "NoSuchMethodException e");
        } catch (IllegalAccessException e) {
            LogUtil.logError(TAG, "IllegalAccessException ");
        } catch (IllegalArgumentException e) {
            LogUtil.logError(TAG, "IllegalArgumentException ");
        } catch (InvocationTargetException e) {
            LogUtil.logError(TAG, "InvocationTargetException");
        } catch (SecurityException e) {
            LogUtil.logError(TAG, "SecurityException");
        } catch (ClassNotFoundException e) {
            LogUtil.logError(TAG, "ClassNotFoundException");
        } catch (InstantiationException e) {
            LogUtil.logError(TAG, "InstantiationException");
        }
        return virtualDisplay;
    }

    @Nullable
    public VirtualDisplay createVirtualDisplay(EncoderConfig config) {
        if (config == null) {
            LogUtil.logWarn(TAG, "null data param");
            return null;
        }

        // The name must be non-null, because ConcurrentHashMap rejects null keys. A display
        // already stored under the name is returned without comparing its config.
        String name = config.getName();
        VirtualDisplay virtualDisplay = displays.get(name);
        if (virtualDisplay != null) {
            LogUtil.logWarn(TAG, "already created display");
            return virtualDisplay;
        }

        if (displayManager == null) {
            LogUtil.logWarn(TAG, "display manager");
            return null;
        }
        LogUtil.logInfo(TAG, "to create virtual display ");
        // getDisplayId supplies the density argument and getRotation supplies the frame rate.
        int densityDpi = config.getDisplayId();
        int width = config.getWidth();
        int height = config.getHeight();
        int frameRate = config.getRotation();

        Surface surface = config.getSurface();
        // Example: frameRate 60 tries reflection first, and a null result falls through to the
        // public call below. A frameRate of 0 or less goes straight to the public call, which has
        // no refresh-rate argument.
        if (frameRate > 0) {
            virtualDisplay = createDisplayByReflection(name, densityDpi, width, height, surface,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION, frameRate);
        }
        if (frameRate <= 0 || virtualDisplay == null) {
            virtualDisplay = displayManager.createVirtualDisplay(
                    name, densityDpi, width, height, surface, DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION);
        }

        if (virtualDisplay != null) {
            displays.put(name, virtualDisplay);
            // Only the display named DISPLAY_NAME becomes currentParams; other displays are
            // tracked in the map only.
            if (DISPLAY_NAME.equals(name)) {
                setCurrentParams(config);
            }
        }

        return virtualDisplay;
    }

    public void destroy() {
        if (!initialized) {
            LogUtil.logWarn(TAG, "not init yet");
            return;
        }
        // Displays are released before the listener is unregistered. Clearing initialized
        // afterwards lets a later init run again.
        releaseAllDisplays();
        if (displayManager != null) {
            displayManager.unregisterDisplayListener(displayListener);
        }
        context = null;
        currentParams = null;
        initialized = false;
    }

    @Nullable
    public final Display getDisplay(int displayId) {
        DisplayManager dm = displayManager;
        if (dm == null) {
            LogUtil.logWarn(TAG, "failed to get display manager");
            return null;
        }
        return dm.getDisplay(displayId);
    }

    @Nullable
    public String getDisplayName(int displayId) {
        Display display = getDisplay(displayId);
        return display != null ? display.getName() : null;
    }

    /**
     * Returns 0.0 when the display manager is missing or the id is unknown.
     */
    public float getRefreshRate(int displayId) {
        Display display = getDisplay(displayId);
        if (display != null) {
            return display.getRefreshRate();
        }
        return 0.0f;
    }

    public EncoderConfig getCurrentParams() {
        return currentParams;
    }

    public void init(Context context) {
        if (initialized) {
            LogUtil.logWarn(TAG, "already init");
            return;
        }
        // The flag is set before the service lookup, so a failed DisplayManager lookup still
        // blocks further init calls until destroy. A null handler delivers listener callbacks on
        // the calling thread's looper.
        initialized = true;
        this.context = context;

        Object serviceObj = context.getSystemService(Context.DISPLAY_SERVICE);
        if (serviceObj instanceof DisplayManager) {
            displayManager = (DisplayManager) serviceObj;
            displayManager.registerDisplayListener(displayListener, null);
        }
    }

    public void releaseAllDisplays() {
        LogUtil.logAutoConnect(TAG, "releaseAllVirtualDisplay. ");
        if (displays != null) {
            // Every display is released before the map is cleared. currentParams is reset too,
            // because the DISPLAY_NAME display it describes is gone.
            displays.forEach((key, value) -> releaseVirtualDisplay(key, value));
            displays.clear();
        }
        currentParams = null;
    }

    /**
     * Called once per map entry; ConcurrentHashMap stores no null values, so value is non-null
     * here.
     */
    public static void releaseVirtualDisplay(String key, VirtualDisplay value) {
        value.release();
    }

    public void releaseDisplayByName(String name) {
        if (TextUtils.isEmpty(name)) {
            LogUtil.logWarn(TAG, "display name is empty");
            return;
        }

        if (displays == null || displays.isEmpty()) {
            LogUtil.logWarn(TAG, "no any virtual display to release");
            return;
        }

        // Only DISPLAY_NAME or ICCE_DISPLAY_NAME triggers a release, and either one releases every
        // tracked display, not just the named one. Any other name does nothing.
        if (DISPLAY_NAME.equals(name) || ICCE_DISPLAY_NAME.equals(name)) {
            releaseAllDisplays();
        }
    }

    public final void setCurrentParams(EncoderConfig params) {
        currentParams = params;
    }
}
