/*
 * Collects static helpers for the car UI. They look up an installed app's icon and label through
 * PackageManager, generate random alphanumeric strings, validate contexts, and kill an app process
 * while clearing a matching cast id. Others parse commute addresses from an assistant content
 * provider into address objects, put a blur background on a view on the car display, and return to
 * the home screen. The class holds no state of its own; each method reads singletons or the
 * application context at call time.
 */
package app.ui.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.garvemex.GarveMexView;
import com.hihonor.auto.carlifeplus.settings.manager.AppTaskRemoteController;
import com.hihonor.auto.location.Coordinate;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.autoservice.service.cast.CastManager;

import app.common.CardUtil;

import velririx.CarNavigationBarManager;

import java.security.SecureRandom;
import java.util.List;
import java.util.Optional;
import java.util.Random;

import app.navi.AutoDisplayUtils;

import garvemex.GarveMexViewManager;

import blur.reflect.BlurSupport;

import app.theme.ThemeConfigManager;

public class CommonUtils {

    /**
     * Returns null when PackageManager is unavailable or the package is not installed, so callers
     * must handle null.
     */
    @Nullable
    public static Drawable getAppIcon(String packageName) {
        PackageManager pkgManager = GaldeRaManager.getAppContext().getPackageManager();
        if (pkgManager == null) {
            LogUtil.logWarn("CommonUtils", "getAppDrawableIcon: PackageManager is null");
            return null;
        }
        Drawable icon = null;
        try {
            icon = pkgManager.getApplicationInfo(packageName,
                            PackageManager.GET_META_DATA)
                    .loadIcon(pkgManager);
            LogUtil.logInfo("CommonUtils", "getAppDrawableIcon: icon: " + icon);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            LogUtil.logError("CommonUtils", "getAppDrawableIcon error");
        }

        return icon;
    }

    /**
     * Does the same lookup as getAppIcon, but returns an empty Optional instead of null on either
     * failure.
     */
    public static Optional<String> getAppLabel(String packageName) {
        PackageManager pkgManager = GaldeRaManager.getAppContext().getPackageManager();
        if (pkgManager == null) {
            LogUtil.logWarn("CommonUtils", "getAppLabel: PackageManager is null");
            return Optional.empty();
        }

        String label = null;
        try {
            label = pkgManager.getApplicationInfo(packageName,
                            PackageManager.GET_META_DATA)
                    .loadLabel(pkgManager).toString();
            LogUtil.logInfo("CommonUtils", "getAppLabel: label: " + label);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            LogUtil.logError("CommonUtils", "getAppLabel error");
        }

        return Optional.ofNullable(label);
    }

    /**
     * Each character is drawn independently and uniformly from the 62 letters and digits using
     * SecureRandom. A zero or negative length gives 10 characters, so randomString(-3) returns a
     * 10-character string.
     */
    public static String randomString(int length) {
        if (length <= 0) {
            length = 10;
        }
        String sfaceJson = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder uuid = new StringBuilder(length);
        Random rnd = new SecureRandom();

        for (int i = 0; i < length; i++) {
            uuid.append(sfaceJson.charAt(rnd.nextInt(sfaceJson.length())));
        }

        return uuid.toString();
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * isContextValid 校验上下文是否有效
     *
     * @param context     上下文
     * @return 有效返回true
     */
    public static boolean isContextValid(Context context) {
        // A context without resources is treated as invalid too, with the same warning.
        if (context == null || context.getResources() == null) {
            LogUtil.logWarn("CommonUtils", "warning: invalid context argument");
            return false;
        }
        return true;
    }

    /**
     * 结束进程
     *
     * @param packageName 结束进程包名
     * @return is kill success
     */
    public static boolean killApp(String packageName) {
        Context context = GaldeRaManager.getAppContext();
        if (context == null) {
            LogUtil.logWarn("CommonUtils", "fail to killApp: context == null.");
            return false;
        }

        // If the package being killed is the current cast target, its id is cleared first so the
        // cast state no longer names that package.
        String currentCastPackage = CastManager.getInstance().getUuid();
        LogUtil.logInfo("CommonUtils",
                "kill process, pkg: " + packageName + ", current cast pkg:" + currentCastPackage);
        if (TextUtils.equals(packageName, currentCastPackage)) {
            CastManager.getInstance().setUuid("");
        }
        return PackageManagerUtil.killProcess(packageName, context);
    }


    /**
     * Each of these three getters returns null when the key is absent, and Optional.map in
     * parseLocation turns that null into the default value.
     */
    public static JsonElement getAddress(JsonObject modifiedAddressItem) {
        return modifiedAddressItem.get("address");
    }

    public static JsonElement getLatitude(JsonObject modifiedAddressItem) {
        return modifiedAddressItem.get("latitude");
    }

    public static JsonElement getLongitude(JsonObject modifiedAddressItem) {
        return modifiedAddressItem.get("longitude");
    }

    /**
     * An empty parse result or a missing field falls back to an empty address and 0.0 coordinates.
     * autoSwitch 0 selects GCJ02, and any other value, for example 1, selects WGS84.
     */
    public static com.hihonor.auto.location.BaseAddress parseLocation(String addressItem, int autoSwitch) {
        Optional<JsonObject> modifiedAddressItem = GsonUtil.parseJsonObject(addressItem);
        com.hihonor.auto.location.BaseAddress baseAddress = new com.hihonor.auto.location.BaseAddress();
        baseAddress.setAddress(modifiedAddressItem.map(CommonUtils::getAddress).map(JsonElement::getAsString).orElse(""));
        baseAddress.setLatitude(modifiedAddressItem.map(CommonUtils::getLatitude).map(JsonElement::getAsDouble).orElse(0.0));
        baseAddress.setLongitude(modifiedAddressItem.map(CommonUtils::getLongitude).map(JsonElement::getAsDouble).orElse(0.0));
        baseAddress.setCoordinate(autoSwitch == 0 ? Coordinate.GCJ02 : Coordinate.WGS84);
        return baseAddress;
    }

    public static Optional<com.hihonor.auto.location.AddressPair> getCommuteInfo() {
        // Only a platform-signed build queries the provider; otherwise the result is empty and the
        // provider is never called.
        if(!CardUtil.isPlatformSigned(GaldeRaManager.getAppContext())) {
            LogUtil.logWarn("CommonUtils", "checkAssistantPackage error");
            return Optional.empty();
        }
        Bundle assistantData = null;
        try {
            // On IllegalArgumentException the result is empty.
            assistantData = GaldeRaManager.getAppContext().getContentResolver().call(Uri.parse("content://com.hihonor.assistant.yoyoBusiness"),
                    "queryPersonalSettings", "commute", new Bundle());
        } catch (IllegalArgumentException e) {
            LogUtil.logError("CommonUtils", "illegalArgumentException when query assistant");
            return Optional.empty();
        }
        // Both addresses are parsed with the same autoSwitch value, so home and company always
        // share one coordinate system.
        com.hihonor.auto.location.AddressPair addressPair = new com.hihonor.auto.location.AddressPair();
        String homeAddress = BundleUtil.getString(assistantData, "homeAddress");
        String companyAddress = BundleUtil.getString(assistantData, "companyAddress");
        int roadType = BundleUtil.getInt(assistantData, "autoSwitch");
        addressPair.setHomeAddress(parseLocation(homeAddress, roadType));
        addressPair.setCompanyAddress(parseLocation(companyAddress, roadType));
        // The commute times are copied as plain strings without parsing.
        addressPair.setStartCommuteTime(BundleUtil.getString(assistantData, "startCommuteTime"));
        addressPair.setEndCommuteTime(BundleUtil.getString(assistantData, "endCommuteTime"));
        return Optional.of(addressPair);
    }

    /**
     * Returns without blurring when there is no car display context or the view is null.
     */
    public static void setViewBlur(View blurView, int blurStyle) {
        Optional<Context> carContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!carContext.isPresent()) {
            LogUtil.logWarn("CommonUtils", "setViewBlur, car context is null");
            return;
        }

        if (blurView == null) {
            LogUtil.logWarn("CommonUtils", "setViewBlur, blurView is null");
            return;
        }

        // valid blur styles lie between 100 and 107
        if (blurStyle < 100 || blurStyle > 107) {
            LogUtil.logWarn("CommonUtils", "invalid blur style, set default style");
            // Out-of-range styles, for example 99 or 108, fall back to 106 in dark mode and to 102
            // otherwise.
            blurStyle = ThemeConfigManager.getInstance().isDarkMode() ? 106 : 102;
        }

        BlurSupport blurSupport = new BlurSupport(carContext.get(), blurView, blurStyle);
        // The mask colour is resolved against the car display context's resources, not the view's
        // own context.
        blurSupport.setMaskColor(carContext.get().getResources().getColor(R.color.magic_card_bg));
        blurSupport.setBlurEnabled(true);
    }

    /**
     * Card focus is cleared only when the card view exists. Then home is toggled, the navigation
     * bar background is refreshed, and the cast id is cleared as killApp does for a matching
     * package.
     */
    public static void toggleHome() {
        LogUtil.logInfo("CommonUtils", "toggleHome");
        GarveMexViewManager.getInstance().getGarveMexViewOptional().ifPresent(GarveMexView::clearCardFocus);
        AppTaskRemoteController.getInstance().toggleHome();
        CarNavigationBarManager.getInstance().refreshBackground(true, null);
        CastManager.getInstance().setUuid("");
    }
}
