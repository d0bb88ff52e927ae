/*
 * Represents one app entry on the car screen and turns a click on it into a launch. It holds
 * configuration fields that Gson binds from JSON keys, alongside runtime state such as the icon,
 * the launch intent and the selection. clickAppItem checks support, version, whether the item was
 * added, whether it is already in front and the safety statement, then calls startApp. startApp
 * sets the cast uuid, hides the navigation bar and calls doStartActivity, which picks a virtual,
 * phone, map, media or launcher path from applicationType. It then schedules a transition window
 * and a delayed VelteLio report. The ResolveInfo constructor builds the stored intent from the
 * same type numbers, and createBetaIcon with combineIcon draws a tag over the icon of items not
 * adapted for the car.
 */
package com.hihonor.auto.carlifeplus.appmanager.model;

import app.media.MediaActivityManager;

import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import cruise.MapCruiseManager;

import com.google.gson.annotations.SerializedName;
import com.hihonor.android.content.IntentExEx;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.MediaSupportAppManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.carsettings.CarSettingsMainActivity;
import com.hihonor.auto.carlifeplus.carui.dock.DockAppManager;
import com.hihonor.auto.carlifeplus.carui.moreapps.AddMoreAppsActivity;
import com.hihonor.auto.carlifeplus.carui.safetystatement.SafeStatementWindowManager;
import com.hihonor.auto.carlifeplus.settings.manager.AppTaskRemoteController;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.dialog.DialogWindowManager;
import com.hihonor.auto.thirdapps.media.ui.MediaBaseActivity;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.AppMarketUtils;
import com.hihonor.auto.utils.BitmapScaler;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.VelteLioConfig;
import com.hihonor.auto.utils.PackageUtil;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;
import com.hihonor.autoservice.service.cast.CastManager;

import app.channel.ChannelManager;
import app.ui.common.CommonUtils;
import app.media3.ResultData;
import app.toast.CarToast;
import app.capsule.CallingPromptController;
import app.navi.AutoDisplayUtils;
import app.navi.NaviUtil;
import app.devicemgr.HonorAutoDeviceManager;
import app.appmanager.data.AppDataManager;
import galdera.support.GaldeRaSupportAppManager;
import velririx.CarNavigationBarManager;
import garvemex.GarveMexViewManager;
import garvemex.TransitionWindowManager;
import veltelio.VelteLioManager;
import keepalive.KeepAliveManager;
import voice.VoiceAssistantManager;

import java.util.Optional;

/**
 * There are three constructors. The empty one leaves every field at its default, so only JSON
 * values and setters fill it. The package-name one builds entries without intent or component, and
 * the ResolveInfo one builds a resolved app with its intent. Fields such as icon, intent, enable
 * and selected are public and may also be written without the setters.
 */
public class AppItem {
    private static final String TAG = "CarAppItem: ";
    /**
     * Each key string below is the JSON property Gson binds to the field that follows. Renaming a
     * Java field leaves the binding intact, but changing a key string changes which property is
     * read.
     */
    @SerializedName("activityName")
    private String activityName;
    @SerializedName("appName")
    private String appName;
    /**
     * Type number that drives both doStartActivity and the ResolveInfo constructor: 0 is a virtual
     * item, 1 phone or contact, 2 map, 3 to 5 media. Any other value falls back to the common
     * intent and the launcher path. copyExtrasFrom only replaces it when it is negative.
     */
    @SerializedName("applicationType")
    private int applicationType;
    @SerializedName("defaultAppIcon")
    private String defaultAppIcon;
    /**
     * Passed to the download dialog by showDownloadDialog; copyExtrasFrom copies it from the
     * source even when the source value is null.
     */
    @SerializedName("downloadUrl")
    private String downloadUrl;
    @SerializedName("hasDeclareHonorAction")
    private boolean declareHonorAction;
    /**
     * Holds the int of an EditType, set through setEditType. An item never given one reads as 0,
     * the same number as APP_TYPE_NEED_UPDATE. updateStatus writes it from the installed and
     * supportCarVersion flags.
     */
    public int editType;
    /**
     * updateStatus overwrites this with installed, so an uninstalled item ends up disabled
     * whatever was set before.
     */
    public boolean enable = true;
    @SerializedName("isHonorApp")
    private boolean honorApp;
    /**
     * The constructors store the drawable passed in; applyBetaIcon and refreshIcon may replace it
     * with a tagged copy built by createBetaIcon.
     */
    public Drawable icon;
    /**
     * Built by the ResolveInfo constructor and null otherwise, until startMediaApp creates a media
     * one on demand. startMediaApp adds its extra to this stored object, and startBaiduMap and
     * startNavigationTo hand it to IntentUtil.
     */
    public Intent intent = null;
    @SerializedName("isAdaptedForCar")
    private boolean adaptedForCar;
    /**
     * Set only in the ResolveInfo constructor; items from the other constructors keep null here.
     */
    public ComponentName componentName;
    /**
     * reportAppLaunch reads this flag on the item it finds in GaldeRaSupportAppManager, not on the
     * item being launched.
     */
    public boolean magicSwitchOn;
    @SerializedName("minSupportVersion")
    private int minSupportVersion;
    /**
     * When true, createBetaIcon returns the icon unchanged and isNormalApp returns false.
     */
    @SerializedName("isNotBetaApp")
    private boolean notBetaApp;
    @SerializedName("packageName")
    private String packageName;
    /**
     * Picks the park tag in createBetaIcon ahead of the language check. It is also one of the
     * conditions under which clickAppItem asks for the safety statement before starting.
     */
    @SerializedName("isParkingApp")
    private boolean parkingApp;
    @SerializedName("priority")
    private int priority;
    @SerializedName("isRemovedInAppStore")
    private boolean removedInAppStore;
    /**
     * Null for items made by the empty or package-name constructor; refreshLabel does nothing for
     * such items.
     */
    public ResolveInfo resolveInfo;
    public boolean selected;
    @SerializedName("isSupportAdjustDpi")
    private boolean supportAdjustDpi;
    /**
     * supportGaldeRa, supportCarVersion and enable default to true and are only cleared through
     * their setters.
     */
    public boolean supportGaldeRa = true;
    /**
     * reportVelteLioStart checks this together with VelteLioConfig.MAGIC_WINDOW_ENABLED and dock
     * visibility before any launch report is sent.
     */
    @SerializedName("isSupportVelteLio")
    private boolean supportVelteLio;
    @SerializedName("isSupportSimulatedSlide")
    private boolean supportSimulatedSlide;
    /**
     * When false, clickAppItem and startNavigationTo show the update dialog instead of launching,
     * and updateStatus marks an installed item APP_TYPE_NEED_UPDATE.
     */
    public boolean supportCarVersion = true;
    @SerializedName("isSupportVoiceControl")
    private boolean supportVoiceControl;
    @SerializedName("isUnRemovable")
    private boolean unRemovable;
    @SerializedName("versionName")
    private String versionName;
    @SerializedName("isTopApp")
    private boolean topApp;
    @SerializedName("isShowInTemplate")
    private boolean showInTemplate;
    @SerializedName("isNeedUpdate")
    private boolean needUpdate;
    /**
     * Read from the support list, and for resolved items the oldTypeHicar flag of the constructor.
     */
    @SerializedName("isTemplateApp")
    private boolean templateApp;
    @SerializedName("isPreferred")
    private boolean preferred;
    @SerializedName("isSupportExampleMode")
    private boolean supportExampleMode;
    @SerializedName("isExampleModeEnabled")
    private boolean exampleModeEnabled;
    /**
     * Copied into enable by updateStatus; a false value there also sets the need-download edit
     * type.
     */
    public boolean installed;
    public boolean intentApp;
    /**
     * When true, refreshLabel takes the shared contact name from GaldeRaSupportAppManager rather
     * than the activity label.
     */
    public boolean contactApp;
    public boolean defaultShow;

    /**
     * The number from getType goes to BigDataReporter in reportStartType. START_FROM_DOCK also
     * triggers the transition window in startApp, and the two card values change the
     * startFromWhere extra in startMediaApp.
     */
    public enum AppStartType {
        START_FROM_DOCK(0),
        START_FROM_CAR_LAUNCHER(1),
        START_FROM_VOICE_CONTROL(2),
        START_FROM_CARD(3),
        START_FROM_RECOMMEND_CARD(4);
        
        private final int mType;

        AppStartType(int mType) {
            this.mType = mType;
        }

        public int getType() {
            return this.mType;
        }
    }

    /**
     * Stored as a plain int in editType through setEditType. isNeedDownload compares against these
     * numbers, so changing a number changes how stored edit types read.
     */
    public enum EditType {
        APP_TYPE_NEED_UPDATE(0),
        EDIT_TYPE_ADDED_TITLE(1),
        EDIT_TYPE_ADDED(2),
        EDIT_TYPE_ADDED_SUPPORT_TEXT(3),
        EDIT_TYPE_UNADDED_TITLE(4),
        EDIT_TYPE_UNADDED(5),
        EDIT_TYPE_UNADDED_SUPPORT_TEXT(6),
        APP_TYPE_NEED_DOWNLOAD(7),
        APP_TYPE_UNADAPTED(8);
        
        private final int mEditType;

        EditType(int mEditType) {
            this.mEditType = mEditType;
        }

        public int getEditType() {
            return this.mEditType;
        }
    }

    public AppItem() {
    }

    /**
     * Builds an item without ResolveInfo, intent or component, so launches go through the
     * type-based paths of doStartActivity. packageName must not be null, because a switch on a
     * null String throws NullPointerException. Packages not listed below keep appName null and
     * adaptedForCar false. The calendar package is marked adapted for the car but keeps a null
     * name.
     */
    public AppItem(String packageName, String activityName, Drawable iconDrawable, int appType) {
        this.packageName = packageName;
        this.activityName = activityName;
        this.applicationType = appType;
        this.icon = iconDrawable;
        // Virtual items get their display name from resources
        switch (packageName) {
            case "StartCarSettingPackage":
                this.appName = GaldeRaManager.getAppContext().getString(R.string.preference_title_settings);
                this.adaptedForCar = true;
                break;
            case "com.hihonor.calendar":
                this.adaptedForCar = true;
                break;
            case "BackToCarPackage":
                this.appName = GaldeRaManager.getAppContext().getString(R.string.car_desk_screen);
                this.adaptedForCar = true;
                break;
            case "com.hihonor.auto.app_folder":
                this.appName = GaldeRaManager.getAppContext().getString(R.string.more_app_manager);
                this.adaptedForCar = true;
                break;
            default:
                break;
        }
    }

    /**
     * Asks the connected car to go back to its own launcher. Under the ICCE protocol an AppData
     * message is sent through sendData and the method returns. Every other case, including no
     * current device, sends a ResultData command through sendCmd and only logs its result.
     */
    public final void backToGarveMex() {
        BaseDevice device = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        if (device != null && device.getProtocolType() == ProtocolManager.ProtocolType.ICCE) {
            AppData appData = new AppData();
            appData.setMessageType(1001);
            ChannelManager.getInstance().sendData(appData, null);
            return;
        }
        ResultData resultData = new ResultData();
        resultData.setName("galdera_back_to_car_launcher");
        resultData.setCode(1);
        LogUtil.logDebug(TAG, "backToGarveMex result:" + ChannelManager.getInstance().sendCmd(resultData, null));
    }

    /**
     * Scales the tag to the icon size, then draws it into a rectangle inset 10 px left and right
     * and 9 px from the bottom, stretching it to fit that box. For a 120x120 icon the rectangle is
     * (10, 0, 110, 111), which is 100x111 px. If scaling yields nothing, the untagged icon is
     * wrapped and returned.
     */
    public final Drawable combineIcon(Context context, Bitmap appIconBitmap, Bitmap betaBitmap) {
        int iconWidth = appIconBitmap.getWidth();
        int iconHeight = appIconBitmap.getHeight();
        Optional<Bitmap> bitmapOptional = BitmapScaler.scaleBitmap(betaBitmap, iconWidth, iconHeight);
        if (!bitmapOptional.isPresent()) {
            LogUtil.logWarn(TAG, "combineBitmap, bitmapOptional is null");
            return new BitmapDrawable(context.getResources(), appIconBitmap);
        }
        // Drawing needs a mutable bitmap, since Canvas rejects an immutable one. Working on the
        // copy also leaves the source bitmap of the original drawable unchanged.
        Bitmap result = appIconBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Rect rect = new Rect(10, 0, iconWidth - 10, iconHeight - 9);
        canvas.drawBitmap(bitmapOptional.get(), null, rect, null);
        return new BitmapDrawable(context.getResources(), result);
    }

    /**
     * Checks run in order: without an app context, or for a non-beta app, the given drawable is
     * returned as is. The tag is the park drawable for parking apps, otherwise the Chinese or the
     * default beta drawable by language. Both drawables become bitmaps, directly for
     * BitmapDrawable and through BitmapScaler otherwise. If either comes back null, the given
     * drawable is returned.
     */
    public final Drawable createBetaIcon(Drawable appIconDrawable) {
        Context context = GaldeRaManager.getAppContext();
        if (context == null) {
            LogUtil.logWarn(TAG, "createBetaIcon, context is null");
            return appIconDrawable;
        }
        if (isNotBetaApp()) {
            return appIconDrawable;
        }
        Drawable tagDrawable;
        if (isParkingApp()) {
            tagDrawable = AppCompatResources.getDrawable(context, R.drawable.park);
        } else if (GaldeRaManager.getInstance().isChinese()) {
            tagDrawable = AppCompatResources.getDrawable(context, R.drawable.beta_cn);
        } else {
            tagDrawable = AppCompatResources.getDrawable(context, R.drawable.beta);
        }
        Bitmap appIconBitmap;
        if (appIconDrawable instanceof BitmapDrawable) {
            appIconBitmap = ((BitmapDrawable) appIconDrawable).getBitmap();
        } else {
            appIconBitmap = BitmapScaler.drawableToBitmap(appIconDrawable);
        }
        Bitmap tagBitmap;
        if (tagDrawable instanceof BitmapDrawable) {
            tagBitmap = ((BitmapDrawable) tagDrawable).getBitmap();
        } else {
            tagBitmap = BitmapScaler.drawableToBitmap(tagDrawable);
        }
        if (appIconBitmap != null && tagBitmap != null) {
            return combineIcon(context, appIconBitmap, tagBitmap);
        }
        return appIconDrawable;
    }

    /**
     * The common, contact, map and media variants each wrap createIntent with a matching action
     * and category pair. The target app's intent filter must declare both strings exactly.
     */
    public final Intent createCommonIntent(ComponentName componentName) {
        Intent intent = createIntent(componentName, "hihonor.auto.intent.action.COMMON");
        intent.addCategory("hihonor.auto.intent.category.COMMON");
        return intent;
    }

    public final Intent createContactIntent(ComponentName componentName) {
        Intent intent = createIntent(componentName, "hihonor.auto.intent.action.CONTACT");
        intent.addCategory("hihonor.auto.intent.category.CONTACT");
        return intent;
    }

    /**
     * Targets the given component and restricts resolution to its package. With no auto display
     * the extras are displayId 0 and isHonorAutoMode false; otherwise they carry the display's id
     * and true. setFlags replaces any earlier flags, and NEW_TASK lets the intent be started from
     * a non-activity context.
     */
    public final Intent createIntent(ComponentName componentName, String action) {
        Display display = AutoDisplayUtils.getAutoDisplay().orElse(null);
        boolean isAutoMode = display != null;
        int displayId = 0;
        if (isAutoMode) {
            displayId = display.getDisplayId();
        }
        return new Intent(action).setComponent(componentName).setPackage(componentName.getPackageName()).putExtra("displayId", displayId).putExtra("isHonorAutoMode", isAutoMode).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    public final Intent createMapIntent(ComponentName componentName) {
        Intent intent = createIntent(componentName, "hihonor.auto.intent.action.MAP");
        intent.addCategory("hihonor.auto.intent.category.MAP");
        return intent;
    }

    /**
     * Opens this app's own MediaBaseActivity rather than the media app, passing the media package
     * as the packageName extra. The auto display context is preferred, and the app context is used
     * when there is none. NEW_TASK with MULTIPLE_TASK makes the platform start a new task on each
     * launch instead of reusing one.
     */
    public final Intent createMediaActivityIntent(String packageName) {
        Intent intent = new Intent(AutoDisplayUtils.getAutoDisplayContext().orElse(GaldeRaManager.getAppContext()), MediaBaseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.putExtra("packageName", packageName);
        return intent;
    }

    public final Intent createMediaIntent(ComponentName componentName) {
        Intent intent = createIntent(componentName, "honor.auto.intent.action.MEDIA");
        intent.addCategory("honor.auto.intent.category.MEDIA");
        return intent;
    }

    /**
     * Picks the launch path from applicationType. Types 3 to 5 use the MediaBaseActivity route
     * only when the item is adapted for the car and MediaSupportAppManager lists the package;
     * otherwise the package's launcher entry is started. For example, type 4 with adaptedForCar
     * false goes to startLauncherIntent, and type 7 logs a warning and goes to
     * startLauncherActivity.
     */
    public final void doStartActivity(final Context context, AppStartType startType, View view) {
        switch (getApplicationType()) {
            case 0:
                handleVirtualItem(context);
                return;
            case 1:
                startPhoneActivity(context);
                return;
            case 2:
                startMapApp(context, view);
                return;
            default:
                int type = getApplicationType();
                if (type == 3 || type == 4 || type == 5) {
                    if (this.adaptedForCar && MediaSupportAppManager.getInstance().isSupportedPackage(packageName)) {
                        startMediaApp(context, startType);
                        return;
                    }
                    startLauncherIntent(context);
                    return;
                }
                LogUtil.logWarn(TAG, "doStartActivity, unKnow item: " + this);
                startLauncherActivity(context, view);
                return;
        }
    }

    /**
     * Returns the top package from AppTaskRemoteController. When that package is one of
     * DockAppManager.TEMPLATE_MEDIA_ACTIVITIES, the package MediaActivityManager reports is
     * returned instead. clickAppItem compares this result with packageName to detect an app
     * already in front.
     */
    public final String getCurrentForegroundApp() {
        String castApp = AppTaskRemoteController.getInstance().getCurrentTopPkg();
        if (!DockAppManager.TEMPLATE_MEDIA_ACTIVITIES.contains(castApp)) {
            return castApp;
        }
        return MediaActivityManager.getInstance().getCurrentPackageName();
    }

    /**
     * True only when a DisplayManager is obtained and it still returns a Display for the id; a
     * removed display gives null and so false.
     */
    public final boolean isDisplayAvailable(Context context, int displayId) {
        DisplayManager displayManager = AutoDisplayUtils.getDisplayManager(context).orElse(null);
        return (displayManager == null || displayManager.getDisplay(displayId) == null) ? false : true;
    }

    /**
     * Uses the same 3 to 5 range as doStartActivity; startApp turns keep-alive on for these
     * packages.
     */
    public final boolean isMediaType() {
        int type = this.applicationType;
        return type == 4 || type == 5 || type == 3;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so an item with a null package matches any added
     * item whose package is also null.
     */
    private boolean isSamePackage(AppItem appItem) {
        return TextUtils.equals(appItem.getPackageName(), this.packageName);
    }

    /**
     * Callback from the safety statement window. It starts the app only on agreement; a refusal
     * leaves everything as it was.
     */
    private void onSafeStatementResult(Context context, AppStartType startType, View view, Boolean isChecked) {
        if (isChecked) {
            startApp(context, startType, view);
        }
    }

    /**
     * Resolves the contact activity of the fixed contacts package through PackageUtil. An
     * unresolved query yields an empty Optional, and startPhoneActivity then keeps its own class
     * name.
     */
    public final Optional<ActivityInfo> queryContactActivity(Context context) {
        ResolveInfo info = PackageUtil.getInstance(context).resolveHicarContactActivity("com.hihonor.contacts");
        return info != null ? Optional.of(info.activityInfo) : Optional.empty();
    }

    /**
     * Sends only when the registry item for the package exists and has its magic switch on. The
     * reported width is the auto display width minus the dock width, e.g. 1920 - 200 = 1720, while
     * the height is the full display height.
     */
    public final void reportAppLaunch(Context context, String packageName) {
        AppItem appItem = GaldeRaSupportAppManager.getInstance().findVelteLioAppItem(packageName);
        if (appItem == null || !appItem.isMagicSwitchOn()) {
            return;
        }
        int appWidth = AutoDisplayUtils.getAutoDisplayWidth() - AutoDisplayUtils.getAutoDockWidth(false);
        VelteLioManager.getInstance().updateMultiDeviceStatus(GaldeRaManager.getInstance().getProtocolTypeNumber(), packageName, 1, AutoDisplayUtils.getAutoDisplayId(), appWidth, AutoDisplayUtils.getAutoDisplayHeight());
    }

    /**
     * Runs 1500 ms after startApp on an IO thread, so dock visibility is read at that moment
     * rather than at the click.
     */
    private void reportVelteLioStart(Context context) {
        if (this.supportVelteLio && VelteLioConfig.MAGIC_WINDOW_ENABLED && AutoDisplayUtils.isDockVisible()) {
            reportAppLaunch(context, this.packageName);
        }
    }

    /**
     * Reads the current call state for the report. When the phone service is not a
     * TelephonyManager, the state stays 0, the value TelephonyManager uses for idle.
     */
    public final void reportStartType(Context context, AppStartType startType) {
        Object phoneService = context.getSystemService("phone");
        int state = 0;
        if (phoneService instanceof TelephonyManager) {
            state = ((TelephonyManager) phoneService).getCallState();
        }
        BigDataReporter.reportAppUseCounts(startType.getType(), state, this.packageName, GaldeRaManager.getInstance().getProtocolTypeNumber());
    }

    /**
     * setFlags replaces every flag already on the intent with the fixed value, so call this before
     * adding other flags. The extras set the platform, the isUcarMode marker and the given screen
     * mode; startNavigationTo passes 1.
     */
    public static void setUcarFlags(Intent intent, int mode) {
        intent.setFlags(270532608);
        intent.putExtra("platform", "hihonor");
        intent.putExtra("isUcarMode", true);
        intent.putExtra("screenMode", mode);
    }

    /**
     * Builds the bundle that DialogWindowManager reads, and does nothing without an auto display
     * context. A package AppDataManager reports as recoverable gets is_recover plus the recover
     * text, with the app name filled in, and the recover button. Any other package gets the
     * download text and the install button. Both variants carry the package and the download URL
     * and use the understood text for the second button.
     */
    public void showDownloadDialog(String dialogId) {
        Optional<Context> context = AutoDisplayUtils.getAutoDisplayContext();
        if (!context.isPresent()) {
            LogUtil.logWarn(TAG, "handleAppItemDownloadEvent, car context is null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("dialog_type", "show_download_app_dialog");
        bundle.putString("APP_PACKAGENAME", getPackageName());
        bundle.putString("key_download_url", getDownloadUrl());
        if (AppDataManager.getInstance().isRecoverApp(getPackageName())) {
            bundle.putBoolean("is_recover", true);
            bundle.putString("HonorAuto.Dialog.bundle.DIALOG_CONTENT", context.get().getString(R.string.recover_app_dialog_text, getAppName()));
            bundle.putString("HonorAuto.Dialog.bundle.DIALOG_BUTTON_ONE_TYPE", "emphasize");
            bundle.putString("HonorAuto.Dialog.bundle.DIALOG_BUTTON_ONE_TEXT", context.get().getString(R.string.recover_app_button));
            bundle.putString("HonorAuto.Dialog.bundle.DIALOG_BUTTON_TWO_TEXT", context.get().getString(R.string.dialog_button_understood));
        } else {
            bundle.putString("HonorAuto.Dialog.bundle.DIALOG_CONTENT", context.get().getString(R.string.download_app_dialog_text));
            bundle.putString("HonorAuto.Dialog.bundle.DIALOG_BUTTON_ONE_TYPE", "emphasize");
            bundle.putString("HonorAuto.Dialog.bundle.DIALOG_BUTTON_ONE_TEXT", context.get().getString(R.string.install_map_app_button));
            bundle.putString("HonorAuto.Dialog.bundle.DIALOG_BUTTON_TWO_TEXT", context.get().getString(R.string.dialog_button_understood));
        }
        DialogWindowManager.getInstance().showDialogOfType(0, -1, dialogId, bundle);
    }

    /**
     * Returns 0 when the start was handled, 1 for null arguments, 2 for an unsupported app,
     * 3 when the app needs an update, 4 when it is not added, 5 when it is already in the foreground.
     */
    public int clickAppItem(Context context, AppStartType startType, View view) {
        if (context != null && startType != null) {
            // An unsupported app is rejected before reportStartType, so such clicks are not
            // counted; an outdated version is still counted.
            if (!isSupportGaldeRa()) {
                LogUtil.logInfo(TAG, "handleClickAppItemEvent, try to start unSupport app: " + this.packageName);
                CarToast.showRes(R.string.unsupport_application_tips);
                return 2;
            }
            reportStartType(context, startType);
            if (!isSupportCarVersion()) {
                // With the desktop service available, the navigation bar is hidden before the
                // update dialog is shown. The same is done before the safety statement window.
                if (GaldeRaManager.getInstance().isDesktopServiceAvailable()) {
                    CarNavigationBarManager.getInstance().updateVisibility(false);
                }
                GarveMexViewManager.getInstance().showUpdateAppDialog(this.packageName, this.appName);
                return 3;
            }
            // Virtual items (type 0) skip this check. Any other item must have its package in
            // AppDataManager's added list, or the recommend-add dialog is shown.
            if (getApplicationType() != 0 && AppDataManager.getInstance().getAddedList().stream().noneMatch(item -> isSamePackage(item))) {
                LogUtil.logInfo(TAG, "handleClickAppItemEvent, try to start unAddedToShow app: " + this.packageName);
                GarveMexViewManager.getInstance().showRecommendAddDialog(this.packageName);
                return 4;
            }
            String castApp = getCurrentForegroundApp();
            LogUtil.logInfo(TAG, "castApp: " + castApp + " openApp: " + this.packageName);
            // The already-in-front shortcut applies only without the desktop service; with it, the
            // same app is started again.
            if (TextUtils.equals(this.packageName, castApp) && !GaldeRaManager.getInstance().isDesktopServiceAvailable()) {
                LogUtil.logInfo(TAG, "already open in the foreground");
                return 5;
            }
            // The safety statement is asked for only when desktop fusion is not shown, the app is
            // a parking app, GaldeRa is connected and the statement was not yet accepted.
            if (!GaldeRaManager.getInstance().isDesktopFusionShown() && isParkingApp() && GaldeRaManager.isGaldeRaConnected() && !SafeStatementWindowManager.getInstance().isAccepted()) {
                LogUtil.logInfo(TAG, " need agree safe statement!");
                if (GaldeRaManager.getInstance().isDesktopServiceAvailable()) {
                    CarNavigationBarManager.getInstance().updateVisibility(false);
                }
                // The start runs later from the window's callback, yet 0 is returned at once, so 0
                // does not mean the app has started.
                SafeStatementWindowManager.getInstance().showWindow(1, isAgreed -> onSafeStatementResult(context, startType, view, isAgreed));
            } else {
                // Any leftover statement window is removed on the main thread before starting.
                SafeStatementWindowManager.getInstance().removeViewOnMainThread();
                startApp(context, startType, view);
            }
            return 0;
        }
        LogUtil.logWarn(TAG, "handleClickAppItemEvent error, null args, context: " + context + " startType: " + startType);
        return 1;
    }

    /**
     * Steps run in a fixed order. First the cast uuid is set, media packages are kept alive, and
     * the navigation bar is hidden unless the item is the voice assistant or the map download
     * entry. Then the activity is started, and dock starts other than the voice assistant get the
     * transition window. Last, the full-screen flag is cleared except for the voice assistant, and
     * the VelteLio report is scheduled 1500 ms later on an IO thread.
     */
    public final void startApp(final Context context, final AppStartType startType, View view) {
        LogUtil.logInfo(TAG, "start appItem(pkg:" + getPackageName() + " type: " + getApplicationType() + ") from: " + startType);
        stopCastService();
        if (isMediaType()) {
            KeepAliveManager.getInstance().setKeepAlive(this.packageName, true);
        }
        if (GaldeRaManager.getInstance().isDesktopServiceAvailable() && !TextUtils.equals(this.packageName, "StartVoiceAssistant") && !TextUtils.equals(this.packageName, "GoToDownloadMapPackage")) {
            CarNavigationBarManager.getInstance().updateVisibility(false);
        }
        doStartActivity(context, startType, view);
        if (startType == AppStartType.START_FROM_DOCK && !TextUtils.equals(getPackageName(), "StartVoiceAssistant")) {
            LogUtil.logInfo(TAG, "start from dock, add transparent transition window");
            TransitionWindowManager.getInstance().scheduleShow(1);
        }
        if (!TextUtils.equals(this.packageName, "StartVoiceAssistant")) {
            AutoDisplayUtils.setFullScreenFlag(false);
        }
        AppExecutors.getInstance().executeDelayedIo(() -> reportVelteLioStart(context), 1500L);
    }

    /**
     * Requires a GaldeRa connection. If the map package is cruising, cruise mode is started on
     * displayId and nothing else happens. The minimap event starts on the given displayId and the
     * app event on the auto display id; any other event string starts nothing. A non-zero result
     * code is reported to DfxReporter.
     */
    public final void startBaiduMap(int displayId, String eventType, Context context) {
        if (!GaldeRaManager.isGaldeRaConnected()) {
            LogUtil.logError(TAG, "stop start BaiduMap, connect error");
            return;
        }
        if (MapCruiseManager.getInstance().isCruising("com.baidu.BaiduMap")) {
            NaviUtil.startCruiseMode(context, "com.baidu.BaiduMap", displayId, false);
            return;
        }
        if ("galdera_start_minimap".equals(eventType)) {
            ActivityOptions options = ActivityOptions.makeBasic();
            options.setLaunchDisplayId(displayId);
            // The minimap intent receives both the target display and the auto display id,
            // together with the stored intent.
            int resultCode = ComponentUtils.startActivityWithBundle(context, IntentUtil.createMiniMapIntent(displayId, AutoDisplayUtils.getAutoDisplayId(), context, true, this.intent), options.toBundle());
            if (resultCode != 0) {
                DfxReporter.reportOpenAppError(GaldeRaManager.getInstance().getProtocolTypeNumber(), resultCode);
            }
        }
        if ("galdera_start_app".equals(eventType)) {
            ActivityOptions options2 = ActivityOptions.makeBasic();
            options2.setLaunchDisplayId(AutoDisplayUtils.getAutoDisplayId());
            int resultCode2 = ComponentUtils.startActivityWithBundle(context, IntentUtil.getProjectionIntentWithMode(context, true, this.intent), options2.toBundle());
            if (resultCode2 != 0) {
                DfxReporter.reportOpenAppError(GaldeRaManager.getInstance().getProtocolTypeNumber(), resultCode2);
            }
        }
    }

    /**
     * One listed package is started through a different action and category, all others through
     * MAIN and LAUNCHER. An empty activityName leaves resolution to the package's filter, while a
     * set one names the class directly. The extra flag is added only when the desktop service is
     * available, and a non-zero result is reported.
     */
    public final void startLauncherActivity(Context context, View view) {
        Intent intent = new Intent();
        if (TextUtils.equals(this.packageName, "com.cmri.universalapp")) {
            intent.setAction("huawei.intent.action.HICAR");
            intent.addCategory("huawei.intent.category.HICAR");
        } else {
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
        }
        if (TextUtils.isEmpty(this.activityName)) {
            intent.setPackage(this.packageName);
        } else {
            intent.setClassName(this.packageName, this.activityName);
        }
        if (GaldeRaManager.getInstance().isDesktopServiceAvailable()) {
            IntentExEx.addHwFlags(intent, 2);
        }
        int resultCode = ComponentUtils.startActivitySafely(context, intent);
        if (resultCode != 0) {
            DfxReporter.reportOpenAppError(GaldeRaManager.getInstance().getProtocolTypeNumber(), resultCode);
        }
    }

    /**
     * Guards run in order: a null context, a package other than the two map packages, no map
     * display (-1) and a removed display each log and return. Then the first map package goes
     * through startBaiduMap with the minimap event, and the other through NaviUtil with the UCAR
     * category and mode 2.
     */
    public void startMiniMapActivity(Context context) {
        if (context == null) {
            LogUtil.logWarn(TAG, "startMiniMapActivity, context is null");
            return;
        }
        if (!TextUtils.equals(this.packageName, "com.baidu.BaiduMap") && !TextUtils.equals(this.packageName, "com.autonavi.minimap")) {
            LogUtil.logWarn(TAG, "startMiniMapActivity, wrong app item: " + this);
            return;
        }
        int displayId = AutoDisplayUtils.getAutoMapDisplayId();
        if (displayId == -1) {
            LogUtil.logWarn(TAG, "startMiniMapActivity, display is null");
            return;
        }
        if (!isDisplayAvailable(context, displayId)) {
            LogUtil.logWarn(TAG, "startMiniMapActivity, display is already removed");
            return;
        }
        LogUtil.logInfo(TAG, "startMiniMapActivity packageName= " + this.packageName);
        if (TextUtils.equals(this.packageName, "com.baidu.BaiduMap")) {
            startBaiduMap(displayId, "galdera_start_minimap", context);
        } else if (TextUtils.equals(this.packageName, "com.autonavi.minimap")) {
            NaviUtil.startAmapMap(context, displayId, "com.ucar.intent.category.UCAR", 2);
        } else {
            LogUtil.logWarn(TAG, "startMiniMapActivity, unKnown appItem: " + this);
        }
    }

    /**
     * Builds the MediaBaseActivity intent when none is stored and keeps it for later calls.
     * startFromWhere is set on that stored intent each time; e.g. START_FROM_CARD gives
     * mediaFromCard and START_FROM_DOCK gives MediaActivityManager. startType must be non-null,
     * because a switch on a null enum throws NullPointerException.
     */
    public final void startMediaApp(Context context, AppStartType startType) {
        if (this.intent == null) {
            LogUtil.logWarn(TAG, "handleClickTemplateMediaTypeEvent, intent is null, create new");
            this.intent = createMediaActivityIntent(this.packageName);
        }
        String startFromWhere = "";
        switch (startType) {
            case START_FROM_CARD:
                startFromWhere = "mediaFromCard";
                break;
            case START_FROM_RECOMMEND_CARD:
                startFromWhere = "mediaFromRecommendCard";
                break;
            default:
                startFromWhere = "MediaActivityManager";
                break;
        }
        this.intent.putExtra("startFromWhere", startFromWhere);
        int resultCode = ComponentUtils.startActivitySafely(context, this.intent);
        if (resultCode != 0) {
            DfxReporter.reportOpenAppError(GaldeRaManager.getInstance().getProtocolTypeNumber(), resultCode);
        }
    }

    /**
     * A display id of 0 or below only logs an error and starts nothing. Packages other than the
     * two map packages fall back to startLauncherActivity and then log a warning.
     */
    public final void startMapApp(Context context, View view) {
        int displayId = AutoDisplayUtils.getAutoDisplayId();
        if (displayId <= 0) {
            LogUtil.logError(TAG, "GaldeRa display id is invalid, do not need start app! displayId: " + displayId);
        } else if (TextUtils.equals(this.packageName, "com.baidu.BaiduMap")) {
            startBaiduMap(displayId, "galdera_start_app", context);
        } else if (TextUtils.equals(this.packageName, "com.autonavi.minimap")) {
            // Amap under the GaldeRa protocol first goes through the transition activity when one
            // is required. The preview is not started on that path.
            if (AppTaskRemoteController.getInstance().isCallTaskRemoved() && HonorAutoDeviceManager.getInstance().getCurrentProtocolType() == ProtocolManager.ProtocolType.GALDERA.toNumber()) {
                LogUtil.logInfo(TAG, "need start map transition activity first");
                NaviUtil.startTransitionActivity(context);
                return;
            }
            // Starts the preview with the MAP_PREVIEW category and mode 1, where
            // startMiniMapActivity uses the UCAR category and mode 2.
            NaviUtil.startAmapMap(context, displayId, "com.ucar.intent.category.MAP_PREVIEW", 1);
        } else {
            startLauncherActivity(context, view);
            LogUtil.logWarn(TAG, "handleClickMapTypeEvent, unKnown appItem: " + this);
        }
    }

    /**
     * During a ringing (1) or off-hook (2) call, with desktop fusion not shown, the click goes to
     * the calling prompt instead of opening the app. Otherwise the item's own class is started.
     * Under the ICCE protocol that class is replaced by the resolved contact activity when both of
     * its names are non-empty.
     */
    public final void startPhoneActivity(Context context) {
        int state;
        Object phoneService = context.getSystemService("phone");
        // Short-circuit evaluation means the call state is read only when the service is a
        // TelephonyManager and fusion is not shown.
        if ((phoneService instanceof TelephonyManager) && !GaldeRaManager.getInstance().isDesktopFusionShown() && ((state = ((TelephonyManager) phoneService).getCallState()) == 1 || state == 2)) {
            CallingPromptController.getInstance().handleClickEvent();
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(this.packageName, this.activityName);
        if (GaldeRaManager.isIcceProtocol()) {
            Optional<ActivityInfo> optional = queryContactActivity(context);
            if (optional.isPresent() && !TextUtils.isEmpty(optional.get().name) && !TextUtils.isEmpty(optional.get().packageName)) {
                intent.setClassName(optional.get().packageName, optional.get().name);
            }
        }
        int resultCode = ComponentUtils.startActivitySafely(context, intent);
        if (resultCode != 0) {
            DfxReporter.reportOpenAppError(GaldeRaManager.getInstance().getProtocolTypeNumber(), resultCode);
        }
    }

    /**
     * Starts the package's main launcher entry, by package alone when activityName is empty and by
     * explicit class otherwise. The extra flag is added only when the desktop service is
     * available, and a non-zero result is reported to DfxReporter.
     */
    public final void startLauncherIntent(Context context) {
        int runResultCode;
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        if (GaldeRaManager.getInstance().isDesktopServiceAvailable()) {
            IntentExEx.addHwFlags(intent, 2);
        }
        if (TextUtils.isEmpty(this.activityName)) {
            intent.setPackage(this.packageName);
            runResultCode = ComponentUtils.startActivitySafely(context, intent);
        } else {
            intent.setClassName(this.packageName, this.activityName);
            runResultCode = ComponentUtils.startActivitySafely(context, intent);
        }
        if (runResultCode != 0) {
            DfxReporter.reportOpenAppError(GaldeRaManager.getInstance().getProtocolTypeNumber(), runResultCode);
        }
    }

    /**
     * Handles the virtual package names. Two open this app's own settings or more-apps activity,
     * two show a toast and open the install page for a fixed package, one starts the voice
     * assistant and one asks the car to go back to its launcher. An empty name or an unlisted one
     * only logs.
     */
    public final void handleVirtualItem(Context context) {
        if (TextUtils.isEmpty(this.packageName)) {
            LogUtil.logWarn(TAG, "handleClickVirtualTypeEvent, package name is null");
            return;
        }
        switch (this.packageName) {
            case "StartCarSettingPackage": {
                Intent intent = new Intent(context, CarSettingsMainActivity.class);
                intent.addFlags(67108864);
                ComponentUtils.startActivitySafely(context, intent);
                break;
            }
            case "GoToDownloadMusicPackage":
                CarToast.showRes(R.string.toast_music_download);
                AppMarketUtils.openAppInstall(GaldeRaManager.getAppContext(), "com.hihonor.cloudmusic", GaldeRaManager.getInstance().getProtocolTypeNumber());
                break;
            case "StartVoiceAssistant":
                VoiceAssistantManager.startVoiceAssistant("ClickIcon", false);
                break;
            case "GoToDownloadMapPackage":
                CarToast.showRes(R.string.toast_map_download);
                AppMarketUtils.openAppInstall(GaldeRaManager.getAppContext(), "com.baidu.BaiduMap", GaldeRaManager.getInstance().getProtocolTypeNumber());
                break;
            case "BackToCarPackage":
                backToGarveMex();
                break;
            case "com.hihonor.auto.app_folder": {
                Intent intent = new Intent(context, AddMoreAppsActivity.class);
                intent.addFlags(67108864);
                ComponentUtils.startActivitySafely(context, intent);
                break;
            }
            default:
                LogUtil.logWarn(TAG, "handleClickVirtualTypeEvent, unKnown item: " + this);
                break;
        }
    }

    /**
     * Sets the cast uuid to packageName for every non-virtual item. Virtual items do the same,
     * except the map download, voice assistant and back-to-car entries, which leave it unchanged.
     * The music download entry is not among the exceptions and so does set it.
     */
    public final void stopCastService() {
        if (getApplicationType() != 0) {
            CastManager.getInstance().setUuid(this.packageName);
        } else if (!TextUtils.equals(this.packageName, "GoToDownloadMapPackage") && !TextUtils.equals(this.packageName, "StartVoiceAssistant") && !TextUtils.equals(this.packageName, "BackToCarPackage")) {
            CastManager.getInstance().setUuid(this.packageName);
        }
    }

    public ResolveInfo getResolveInfo() {
        return this.resolveInfo;
    }

    public void setSupportCarVersion(boolean isSupportPelneTroVersion) {
        this.supportCarVersion = isSupportPelneTroVersion;
    }

    public void setSupportVelteLio(boolean supportVelteLio) {
        this.supportVelteLio = supportVelteLio;
    }

    public void setSupportVoiceControl(boolean supportVoiceControl) {
        this.supportVoiceControl = supportVoiceControl;
    }

    public void setUnRemovable(boolean unRemovable) {
        this.unRemovable = unRemovable;
    }

    /**
     * Runs the support and version checks of clickAppItem, without the start report, the
     * added-list check or the safety statement. For the first map package, a projection intent
     * built with the ICCE flag of the current device gets a driving-direction URI to point and is
     * started on the auto display; a null projection intent starts nothing. The other map package
     * gets a new intent flagged by setUcarFlags with a navigation URI. Any other package only sets
     * the cast uuid.
     */
    public void startNavigationTo(Context context, String point) {
        if (context == null) {
            LogUtil.logWarn(TAG, "handleClickZenvoLioMapItem error, null args");
            return;
        }
        if (!isSupportGaldeRa()) {
            LogUtil.logInfo(TAG, "handleClickAppItemEvent, try to start unSupport app: " + this.packageName);
            CarToast.showRes(R.string.unsupport_application_tips);
        } else if (!isSupportCarVersion()) {
            GarveMexViewManager.getInstance().showUpdateAppDialog(this.packageName, this.appName);
        } else {
            stopCastService();
            if ("com.baidu.BaiduMap".equals(this.packageName)) {
                ActivityOptions options = ActivityOptions.makeBasic();
                options.setLaunchDisplayId(AutoDisplayUtils.getAutoDisplayId());
                BaseDevice device = HonorAutoDeviceManager.getInstance().getCurrentDevice();
                Intent projectionIntent = IntentUtil.getProjectionIntentWithMode(context, device != null && device.getProtocolType() == ProtocolManager.ProtocolType.ICCE, this.intent);
                if (projectionIntent != null) {
                    projectionIntent.setData(Uri.parse("baidumap://map/direction?destination=" + point + "&mode=driving"));
                    ComponentUtils.startActivityWithBundle(context, projectionIntent, options.toBundle());
                }
            } else if ("com.autonavi.minimap".equals(this.packageName)) {
                ActivityOptions options2 = ActivityOptions.makeBasic();
                Intent intent = new Intent();
                setUcarFlags(intent, 1);
                options2.setLaunchDisplayId(AutoDisplayUtils.getAutoDisplayId());
                intent.putExtra("isUPelneTroUseVerticalScreenLayout", true);
                intent.setData(Uri.parse("amapuriucar://ucar/navi?keepStack=0&clearStack=1&coord_type=gcj02&location=" + point));
                ComponentUtils.startActivityWithBundle(context, intent, options2.toBundle());
            }
        }
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public Intent getIntent() {
        return this.intent;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public boolean isDeclareHonorAction() {
        return this.declareHonorAction;
    }

    public boolean isEnable() {
        return this.enable;
    }

    public boolean isHonorApp() {
        return this.honorApp;
    }

    public boolean isMagicSwitchOn() {
        return this.magicSwitchOn;
    }

    public boolean isNotBetaApp() {
        return this.notBetaApp;
    }

    public boolean isParkingApp() {
        return this.parkingApp;
    }

    public boolean isRemovedInAppStore() {
        return this.removedInAppStore;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean isSupportAdjustDpi() {
        return this.supportAdjustDpi;
    }

    public boolean isSupportGaldeRa() {
        return this.supportGaldeRa;
    }

    public boolean isSupportCarVersion() {
        return this.supportCarVersion;
    }

    public boolean isSupportVelteLio() {
        return this.supportVelteLio;
    }

    public boolean isSupportSimulatedSlide() {
        return this.supportSimulatedSlide;
    }

    public boolean isSupportVoiceControl() {
        return this.supportVoiceControl;
    }

    public boolean isUnRemovable() {
        return this.unRemovable;
    }

    public void reset() {
    }

    /**
     * The comparison is on the stored int, so an item that updateStatus found not installed
     * returns true.
     */
    public boolean isNeedDownload() {
        // The need-download edit type marks an item that still has to be downloaded.
        return this.editType == EditType.APP_TYPE_NEED_DOWNLOAD.getEditType();
    }

    /**
     * Reapplies the tag to the current icon; for an item adapted for the car nothing changes.
     */
    public void refreshIcon() {
        applyBetaIcon(this.icon);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
    
    /**
     * Copies the configuration fields from another item. icon, intent, componentName, resolveInfo,
     * editType, selected, enable, magicSwitchOn, supportGaldeRa, supportCarVersion,
     * declareHonorAction, supportSimulatedSlide and activityName are never touched. A null source
     * changes nothing.
     */
    public void copyExtrasFrom(AppItem sourceAppItem) {
        if (sourceAppItem == null) {
            LogUtil.logWarn(TAG, "copyExtrasFromAnother, sourceAppItem is null");
            return;
        }
        // packageName, appName, defaultAppIcon and versionName keep their own value and take the
        // source's only when null here; e.g. a null appName takes the source's name.
        this.packageName = this.packageName == null ? sourceAppItem.packageName : this.packageName;
        this.appName = this.appName == null ? sourceAppItem.appName : this.appName;
        // applicationType counts as unset only when negative: -1 takes the source's type, while 0
        // from a fresh item is kept.
        this.applicationType = this.applicationType < 0 ? sourceAppItem.applicationType : this.applicationType;
        this.defaultAppIcon = this.defaultAppIcon == null ? sourceAppItem.defaultAppIcon : this.defaultAppIcon;
        // The fields from here on are copied from the source unconditionally, so the source wins
        // even for false and null values.
        this.unRemovable = sourceAppItem.unRemovable;
        this.adaptedForCar = sourceAppItem.adaptedForCar;
        this.minSupportVersion = sourceAppItem.minSupportVersion;
        this.supportVoiceControl = sourceAppItem.supportVoiceControl;
        this.supportVelteLio = sourceAppItem.supportVelteLio;
        this.priority = sourceAppItem.priority;
        this.versionName = this.versionName == null ? sourceAppItem.versionName : this.versionName;
        this.removedInAppStore = sourceAppItem.removedInAppStore;
        this.downloadUrl = sourceAppItem.downloadUrl;
        this.honorApp = sourceAppItem.honorApp;
        this.parkingApp = sourceAppItem.parkingApp;
        this.notBetaApp = sourceAppItem.notBetaApp;
        this.supportAdjustDpi = sourceAppItem.supportAdjustDpi;
        this.topApp = sourceAppItem.topApp;
        this.needUpdate = sourceAppItem.needUpdate;
        this.preferred = sourceAppItem.preferred;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSupportGaldeRa(boolean supportGaldeRa) {
        this.supportGaldeRa = supportGaldeRa;
    }

    /**
     * Items adapted for the car keep their icon and ignore the drawable passed in. Others get the
     * result of createBetaIcon, which may be that drawable unchanged.
     */
    public void applyBetaIcon(Drawable appIconDrawable) {
        if (!this.adaptedForCar) {
            this.icon = createBetaIcon(appIconDrawable);
        }
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * True only when all three flags are false; e.g. a parking app that is not adapted for the car
     * is not normal.
     */
    public boolean isNormalApp() {
        return !isAdaptedForCar() && !isParkingApp() && !isNotBetaApp();
    }

    public void setEditType(EditType editType) {
        this.editType = editType.getEditType();
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setAdaptedForCar(boolean adaptedForCar) {
        this.adaptedForCar = adaptedForCar;
    }

    public void setApplicationType(int applicationType) {
        this.applicationType = applicationType;
    }

    public void setDefaultAppIcon(String defaultAppIcon) {
        this.defaultAppIcon = defaultAppIcon;
    }

    public void setMagicSwitchOn(boolean magicSwitchOn) {
        this.magicSwitchOn = magicSwitchOn;
    }

    /**
     * info must be non-null. packageName and activityName come from its activityInfo and are set
     * only when that is non-null. The stored intent follows appType: 1 contact, 2 map, 3 to 5
     * media, and any other value the common intent. oldTypeHicar is kept as templateApp and, for
     * media types, picks this app's MediaBaseActivity intent over the media action intent; e.g.
     * type 4 with true gives createMediaActivityIntent.
     */
    public AppItem(@NonNull ResolveInfo info, String appName, Drawable iconDrawable, int appType, String versionName, boolean oldTypeHicar) {
        this.resolveInfo = info;
        this.applicationType = appType;
        ActivityInfo activityInfo = this.resolveInfo.activityInfo;
        if (activityInfo != null) {
            this.packageName = activityInfo.packageName;
            this.activityName = activityInfo.name;
        }
        // The GaldeRa package always gets the settings title from resources, and the passed name
        // is ignored.
        if (TextUtils.equals(this.packageName, "com.baidu.galdera.honor")) {
            this.appName = GaldeRaManager.getAppContext().getString(R.string.carlifeplus_setting);
        } else {
            this.appName = appName;
        }
        this.icon = iconDrawable;
        this.componentName = new ComponentName(this.packageName, this.activityName);
        this.versionName = versionName;
        this.templateApp = oldTypeHicar;
        switch (appType) {
            case 1:
                this.intent = createContactIntent(this.componentName);
                return;
            case 2:
                this.intent = createMapIntent(this.componentName);
                return;
            case 3:
            case 4:
            case 5:
                if (oldTypeHicar) {
                    this.intent = createMediaActivityIntent(this.packageName);
                    return;
                } else {
                    this.intent = createMediaIntent(this.componentName);
                    return;
                }
            default:
                this.intent = createCommonIntent(this.componentName);
                return;
        }
    }

    public int getPriority() {
        return this.priority;
    }

    public int getApplicationType() {
        return this.applicationType;
    }

    public String getDefaultAppIcon() {
        return this.defaultAppIcon;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public int getEditType() {
        return this.editType;
    }

    public int getMinSupportVersion() {
        return this.minSupportVersion;
    }

    public void setSupportAdjustDpi(boolean supportAdjustDpi) {
        this.supportAdjustDpi = supportAdjustDpi;
    }

    public void setRemovedInAppStore(boolean isRemovedInAppStore) {
        this.removedInAppStore = isRemovedInAppStore;
    }

    public String getActivityName() {
        return this.activityName;
    }

    public boolean isAdaptedForCar() {
        return this.adaptedForCar;
    }

    public boolean isTopApp() {
        return this.topApp;
    }

    public boolean isShowInTemplate() {
        return this.showInTemplate;
    }

    public boolean isNeedUpdate() {
        return this.needUpdate;
    }

    public boolean isTemplateApp() {
        return this.templateApp;
    }

    public boolean isPreferred() {
        return this.preferred;
    }

    public boolean isSupportExampleMode() {
        return this.supportExampleMode;
    }

    public boolean isExampleModeEnabled() {
        return this.exampleModeEnabled;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public void setIntentApp(boolean intentApp) {
        this.intentApp = intentApp;
    }

    public void setContactApp(boolean contactApp) {
        this.contactApp = contactApp;
    }

    public void setDefaultShow(boolean defaultShow) {
        this.defaultShow = defaultShow;
    }

    /**
     * Brings enable and the edit type in line with the flags set while loading: a package that is
     * not installed is disabled and offered for download, an unsupported version for update.
     */
    public void updateStatus() {
        // For example, installed false gives enable false and editType 7. Installed true with
        // supportCarVersion false gives enable true and editType 0. An installed, supported item
        // keeps its editType.
        this.enable = this.installed;
        if (!this.installed) {
            setEditType(EditType.APP_TYPE_NEED_DOWNLOAD);
        } else if (!this.supportCarVersion) {
            setEditType(EditType.APP_TYPE_NEED_UPDATE);
        }
    }

    /**
     * Reads the label again, e.g. after a locale change. Items without a ResolveInfo keep their
     * name; contact items take the shared contact label and the GaldeRa entry its fixed string.
     */
    public void refreshLabel() {
        if (this.resolveInfo == null) {
            return;
        }
        if (this.contactApp) {
            this.appName = GaldeRaSupportAppManager.getInstance().getContactAppName();
        } else if (TextUtils.equals(this.packageName, "com.baidu.galdera.honor")) {
            this.appName = GaldeRaManager.getAppContext().getString(R.string.carlifeplus_setting);
        } else {
            // Any other resolved item rereads its activity label through PackageUtil from the
            // stored ResolveInfo.
            this.appName = PackageUtil.getInstance(GaldeRaManager.getAppContext()).getActivityLabel(this.resolveInfo);
        }
    }

    /**
     * Kills the app's process and starts it again the way a click on its item does.
     */
    public void restartApp(Context context) {
        // Goes straight to doStartActivity, so the checks of clickAppItem are skipped. So are the
        // cast uuid, keep-alive, navigation bar, transition window and report steps of startApp.
        // The view is null, and for media items the car launcher start type gives the
        // MediaActivityManager startFromWhere value.
        LogUtil.logInfo(TAG, "restartApp: " + this.packageName);
        CommonUtils.killApp(this.packageName);
        doStartActivity(context, AppStartType.START_FROM_CAR_LAUNCHER, null);
    }

    @Override
    @NonNull
    public String toString() {
        // Lists most fields for log lines such as the unknown-item warnings. Several are left out,
        // among them selected, downloadUrl, and the install and template flags.
        return "AppItem{appName='" + this.appName + "', packageName='" + this.packageName + "', defaultAppIcon='" + this.defaultAppIcon + "', applicationType=" + this.applicationType + ", isUnRemovable=" + this.unRemovable + ", isAdaptedForCar=" + this.adaptedForCar + ", hasDeclareHonorAction=" + this.declareHonorAction + ", isSupportVoiceControl=" + this.supportVoiceControl + ", priority=" + this.priority + ", versionName='" + this.versionName + "', mEditType=" + this.editType + ", minSupportVersion=" + this.minSupportVersion + ", mIcon=" + this.icon + ", mActivityName='" + this.activityName + "', mComponentName=" + this.componentName + ", mIsSupportCarVersion=" + this.supportCarVersion + ", mIsEnable=" + this.enable + ", mIsSupportGaldeRa=" + this.supportGaldeRa + ", isSupportVelteLio=" + this.supportVelteLio + ", mIsMagicSwitchOn=" + this.magicSwitchOn + ", isRemovedInAppStore=" + this.removedInAppStore + ", isParkingApp=" + this.parkingApp + '}';
    }
}
