/*
 * Builds and manages the weather card on the car display. A system setting holds the user's
 * consent: isWeatherSecretAgreed reads it, and the ContentObserver set up by
 * registerWeatherSecretObserver reacts to changes. On a change it adds or releases the card at
 * card host position 0 and reloads the card list. createWeatherWidgetCardView checks for a car
 * context, consent, an enabled weather package and a car-min provider. It then hosts the widget in
 * one shared AppWidgetHost and wraps it in a rounded HwCardView.
 */
package app.widget.card;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;

import app.card.ui.CardListViewManager;
import app.navi.AutoDisplayUtils;
import galdera.launcher.LauncherParams;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.carui.card.common.CardHost;
import com.hihonor.auto.carlifeplus.carui.card.common.CardHostManager;
import com.hihonor.auto.carlifeplus.carui.card.widgetcard.WidgetCardProviderInfo;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageUtil;
import com.hihonor.uikit.hwcardview.widget.HwCardView;

import java.util.List;
import java.util.Optional;

/**
 * 卡片工具
 *
 */
public class WidgetCardUtils {

    private static final String TAG = "WidgetCardUtils";

    /**
     * 天气密级"不提示"属性
     */
    private static final String WEATHER_SECRET_NOTIFY_REMIND = "weather_secret_notify_remind";

    /**
     * Created once and reused across register calls. unregisterWeatherSecretObserver sets it back
     * to null, so the next register builds a fresh observer.
     */
    public static ContentObserver weatherSecretObserver;

    /**
     * Created on the first successful view creation; nothing in this class clears it.
     */
    private static AppWidgetHost weatherWidgetHost;

    /**
     * Receives the consent value that has just been re-read and passes it to the card host update.
     */
    public static void onWeatherSecretChanged(boolean isAgree) {
        handleAddOrRemoveWeatherCard(isAgree);
    }

    public static Optional<View> createWeatherWidgetCardView() {
        LogUtil.logInfo(TAG, " createWeatherWidgetCardView start");

        // Each check below returns empty without side effects, so no widget id is allocated unless
        // all of them pass.
        Optional<Context> carContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!carContext.isPresent()) {
            LogUtil.logWarn(TAG, "createWeatherWidgetCardView, car context is null");
            return Optional.empty();
        }
        if (!isWeatherSecretAgreed()) {
            LogUtil.logInfo(TAG, "not agree weather secret protocol, no need add weather card");
            return Optional.empty();
        }
        PackageUtil packageUtil = PackageUtil.getInstance(GaldeRaManager.getAppContext());
        if (!packageUtil.isPackageEnabled("com.hihonor.android.totemweather")) {
            LogUtil.logWarn(TAG, " totemWeather not installed, no need init weather card");
            return Optional.empty();
        }

        WidgetCardProviderInfo carWeatherWidgetCardProvider = findWeatherWidgetProvider();
        if (carWeatherWidgetCardProvider == null) {
            LogUtil.logWarn(TAG, " createWeatherWidgetCardView, carWeatherWidgetCardProvider is null");
            return Optional.empty();
        }

        // A single host with id 1024 is shared by all calls. startListening lets it receive updates
        // for the views it creates.
        if (weatherWidgetHost == null) {
            weatherWidgetHost = new AppWidgetHost(GaldeRaManager.getGlobalApplication(), 1024);
            weatherWidgetHost.startListening();
        }
        AppWidgetHost appWidgetHost = weatherWidgetHost;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(GaldeRaManager.getGlobalApplication());

        // Every call allocates a new widget id, so each view returned is bound to its own id.
        int appWidgetId = appWidgetHost.allocateAppWidgetId();
        AppWidgetHostView hostView = appWidgetHost.createView(carContext.get(), appWidgetId,
            carWeatherWidgetCardProvider);
        // 注意: 必须要在appWidgetHost.createView方法之后调用
        hostView.setAppWidget(appWidgetId, carWeatherWidgetCardProvider);
        hostView.setPadding(0, 0, 0, 0);
        // The id is read back from the host view. The view is wrapped and returned whatever
        // bindAppWidgetIdIfAllowed reports.
        appWidgetManager.bindAppWidgetIdIfAllowed(hostView.getAppWidgetId(), carWeatherWidgetCardProvider.provider);

        HwCardView cardView = new HwCardView(carContext.get());
        cardView.setId(View.generateViewId());
        // Takes the corner radius from the launcher's home parameters so the card matches the
        // other home cards.
        float dp = LauncherParams.getInstance().getHomeCal().getCornerRadiusLarge();
        cardView.setRadius(dp);
        cardView.addView(hostView);
        cardView.setLayoutDirection(GaldeRaManager.getDisplayFlag());
        return Optional.of(cardView);
    }

    @Nullable
    public static WidgetCardProviderInfo findWeatherWidgetProvider() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(GaldeRaManager.getAppContext());
        List<AppWidgetProviderInfo> widgetList =
            appWidgetManager.getInstalledProvidersForPackage("com.hihonor.android.totemweather", Process.myUserHandle());

        WidgetCardProviderInfo weatherWidgetCardProvider = null;
        for (AppWidgetProviderInfo widgetWidgetCardProvider : widgetList) {
            Optional<WidgetCardProviderInfo> optional = WidgetCardProviderParse.parseCardProviderInfo(widgetWidgetCardProvider);
            if (optional.isPresent()) {
                weatherWidgetCardProvider = optional.get();
            }
        }
        return weatherWidgetCardProvider;
    }

    /**
     * Acts only on the card host at position 0, and does nothing when the map has no host there.
     */
    public static void handleAddOrRemoveWeatherCard(boolean isAgree) {
        LogUtil.logInfo(TAG, "handleAddOrRemoveWeatherCard, isAgree: " + isAgree);
        CardHostManager.getInstance().getCardHostByPosition(0, CardHostManager.getInstance().getCardHostMap())
            .ifPresent((CardHost cardHost) -> {
                updateWeatherCardHost(isAgree, cardHost);
            });
    }

    /**
     * Reads the setting with a default of 1 when it is unset, and treats 1 as not agreed. Example:
     * unset gives 1, so false; 0 gives true; 2 also gives true.
     */
    public static boolean isWeatherSecretAgreed() {
        int weatherSecretNotifyStatus = Settings.System.getInt(GaldeRaManager.getAppContext().getContentResolver(),
            WEATHER_SECRET_NOTIFY_REMIND, 1);
        LogUtil.logInfo(TAG, "weatherSecretNotifyStatus: " + weatherSecretNotifyStatus);
        return weatherSecretNotifyStatus != 1;
    }

    /**
     * isAgree creates or updates the "weather_card" at position 0 through CardHostManager; false
     * releases it.
     */
    public static void updateWeatherCardHost(boolean isAgree, CardHost cardHost) {
        if (isAgree) {
            CardHostManager.getInstance().createOrUpdateCard(0, "weather_card", null);
        } else {
            CardHostManager.getInstance().releaseCard(0, "weather_card");
        }
    }

    /**
     * Reuses the existing observer if there is one. The observed URI is the single consent
     * setting, with descendant notifications enabled.
     */
    public static void registerWeatherSecretObserver() {
        LogUtil.logInfo(TAG, "registerObserver");
        if (weatherSecretObserver == null) {
            weatherSecretObserver = new ContentObserver(AppExecutors.getInstance().getMainHandler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    onWeatherSecretChanged(isWeatherSecretAgreed());
                    CardListViewManager.getInstance().reloadCards();
                }
            };
        }
        GaldeRaManager.getAppContext().getContentResolver().registerContentObserver(
            Settings.System.getUriFor(WEATHER_SECRET_NOTIFY_REMIND),
            true, weatherSecretObserver);
    }

    /**
     * The null check makes repeated calls harmless, and clearing the field lets a later register
     * create a new observer.
     */
    public static void unregisterWeatherSecretObserver() {
        LogUtil.logInfo(TAG, "unRegisterObserver");
        if (weatherSecretObserver != null) {
            GaldeRaManager.getAppContext().getContentResolver().unregisterContentObserver(weatherSecretObserver);
            weatherSecretObserver = null;
        }
    }
}
