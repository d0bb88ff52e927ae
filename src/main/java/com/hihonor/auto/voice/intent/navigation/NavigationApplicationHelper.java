/*
 * Turns parsed voice navigation commands into map app actions, spoken replies and an on-screen
 * place list. handleControl and handleNaviAction dispatch on the bean's action string. Place
 * results from POI searches, restaurants or scenic spots are converted into NavigationPlace
 * entries in the shared poiResults list, and the list window is then refreshed on the main
 * handler. navigateTo later reads that list by a 1-based index, or reads explicit coordinates or
 * commute addresses, and starts navigation. pendingPkgName carries the map package chosen during a
 * search to the navigation call that follows, which clears it.
 */
package com.hihonor.auto.voice.intent.navigation;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapAppManager;
import com.hihonor.auto.location.AddressPair;
import com.hihonor.auto.location.BaseAddress;
import com.hihonor.auto.location.Coordinate;
import com.hihonor.auto.location.RecommendAddress;
import com.hihonor.auto.location.RecommendAddressManager;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.auto.voice.bean.common.CommonBean;
import com.hihonor.auto.voice.bean.common.RestaurantBean;
import com.hihonor.auto.voice.bean.common.ScenicBean;
import com.hihonor.auto.voice.bean.navigation.NaviBean;
import com.hihonor.auto.voice.bean.navigation.PoiDataBean;
import com.hihonor.auto.voice.recognition.payload.navigation.ResponseBean;
import com.hihonor.auto.voice.state.VoiceStateMachine;

import app.navi.AutoDisplayUtils;
import app.navi.NaviUtil;

import app.navigation.NavigationPlace;

import app.ui.common.CommonUtils;

import app.voice2.HonorAutoVoiceManager;
import app.voice2.VoiceUtils;

import app.voice4.RecognizeContextUtil;

import app.voice5.VoiceRecognitionManager;

import app.melvenix.MelveNixManager;

import garvemex.GarveMexViewManager;

import galdera.vr.GalderaVrClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import app.voice.floatwindow.NavInformationList;

public final class NavigationApplicationHelper {
    // Navigation URI templates keyed by map app package name
    public static Map<String, String> navUriTemplates = new HashMap();
    /**
     * Package picked by the most recent SearchPoi or ShowPoi command; navigateTo and
     * startNavigation use it as a fallback and always reset it to empty afterwards.
     */
    public static String pendingPkgName = "";
    /**
     * Package of the current map app as captured at the start of each navigateTo call, or empty
     * when no map app is current.
     */
    public static String currentMapPkg = "";
    /**
     * Shared result list, replaced wholesale by each search or list command and read by the posted
     * display runnables and by navigateTo's SelectDestination branch. It is filled on the calling
     * thread but read later on the main handler, so a runnable shows whatever the latest fill
     * left.
     */
    public static List<NavigationPlace> poiResults = new ArrayList();

    static {
        // navigateTo looks up only whether a package has a template here; a package without an
        // entry ends non-select navigation early.
        navUriTemplates.put("com.baidu.BaiduMap", "baidumap://map/navi?%s&coord_type=gcj02&src=YOUR_APP_SOURCE");
        navUriTemplates.put("com.autonavi.minimap", "androidamap://navi?sourceApplication=YOUR_SOURCE_APPLICATION&lat=%s&lon=%s&dev=0");
    }

    /**
     * Appends the address straight after the TTS text with no separator, and speaks nothing when
     * the bean has no TTS text, even if an address is given.
     */
    public static void speakResponse(ResponseBean bean, String address) {
        String ttsInfo = bean.getTtsText();
        if (!TextUtils.isEmpty(ttsInfo)) {
            MelveNixManager.getInstance().speakAndResume(ttsInfo + address, true);
        }
    }

    /**
     * A null bean is only logged. Unknown actions fall through to the default branch and do
     * nothing.
     */
    public static void handleControl(NaviBean bean) {
        if (bean == null) {
            LogUtils.logWarnLazy(() -> getControlNullMessage());
            return;
        }
        String action = bean.getAction();
        switch (action) {
            case "HomeSet":
            case "CompanySet":
                goToCommuteSettings();
                // In Yoyo mode the prompt is spoken here with a callback. Otherwise it goes
                // through the GaldeRa VR client. The inner break keeps the two from both running.
                if (VoiceUtils.isYoyoMode()) {
                    MelveNixManager.getInstance().speakWithCallback(VoiceUtils.getStringRes(R.string.voice_set_address_on_phone), VoiceUtils.singleCallback);
                    break;
                }
                GalderaVrClient.getInstance().notifyTtsSpeakText(VoiceUtils.getStringRes(R.string.voice_set_address_on_phone));
                break;
            case "Exit":
                // Wakeup handling runs after the quit request whether or not a map was actually
                // navigating.
                exitMapApp();
                HonorAutoVoiceManager.getInstance().handleExtraWakeup();
                break;
            case "Open":
                openMapApp();
                break;
            case "Zoom":
                zoomMap(bean.getZoomType());
                break;
            case "Close":
                // Close quits only when some map is ongoing, while Exit checks only the current
                // map app inside exitMapApp.
                if (MapAppManager.getInstance().isAnyMapOnGoing()) {
                    exitMapApp();
                }
                // The UI reset is delayed 300 ms on the main handler, so handleExtraWakeup on the
                // next line runs before the page and focus are reset.
                AppExecutors.getInstance().getMainHandler().postDelayed(() -> resetUiFocus(), 300L);
                HonorAutoVoiceManager.getInstance().handleExtraWakeup();
                break;
            case "Location":
                handleLocation(bean);
                break;
            default:
                break;
        }
    }

    /**
     * Switches the view pager to page 0, drops view focus and toggles home, in that order.
     */
    public static void resetUiFocus() {
        GarveMexViewManager.getInstance().changeViewPage(0);
        GarveMexViewManager.getInstance().clearViewFocus();
        CommonUtils.toggleHome();
    }

    /**
     * Ready location text wins and is spoken as is. Otherwise the responses JSON supplies
     * templates keyed by result code: "2" when location services are off, "0" with the resolved
     * address appended, and "1" when no address came back. If the matching code is missing,
     * nothing is spoken.
     */
    public static void handleLocation(NaviBean bean) {
        if (!TextUtils.isEmpty(bean.getLocationInfo())) {
            MelveNixManager.getInstance().speakWithCallback(bean.getLocationInfo(), VoiceUtils.singleCallback);
        } else if (!TextUtils.isEmpty(bean.getResponses())) {
            List<ResponseBean> responseBeans = GsonUtil.parseJsonArray(bean.getResponses(), ResponseBean.class);
            // Only this empty-responses path calls handleExtraWakeup. The other paths end after
            // speaking, or with nothing if no response matches.
            if (responseBeans == null || responseBeans.isEmpty()) {
                LogUtils.logError("NavigationApplicationHelper ", "empty responses");
                HonorAutoVoiceManager.getInstance().handleExtraWakeup();
                return;
            }
            // The enabled check must come first, because an address query with location off would
            // otherwise fall into the "1" failure reply rather than the "2" reply.
            if (!LocationManagerUtil.getInstance().isLocationEnabled()) {
                findResponseByCode("2", responseBeans).ifPresent(responseBean -> speakNoLocationPermissionResponse(responseBean));
                return;
            }
            String currentAddress = LocationManagerUtil.getInstance().getCurrentAddress();
            if (!TextUtils.isEmpty(currentAddress)) {
                findResponseByCode("0", responseBeans).ifPresent(responseBean -> speakLocatedResponse(currentAddress, responseBean));
            } else {
                LogUtils.logWarn("NavigationApplicationHelper ", "Query location failed.");
                findResponseByCode("1", responseBeans).ifPresent(responseBean -> speakLocationFailedResponse(responseBean));
            }
        } else {
            LogUtils.logWarn("NavigationApplicationHelper ", "get location failed, input is error.");
        }
    }

    public static void speakNoLocationPermissionResponse(ResponseBean bean) {
        speakResponse(bean, "");
    }

    public static void speakLocatedResponse(String address, ResponseBean bean) {
        speakResponse(bean, address);
    }

    public static void speakLocationFailedResponse(ResponseBean bean) {
        speakResponse(bean, "");
    }

    /**
     * Returns the first response whose result code equals resultCode, skipping null entries. An
     * empty code or a null list gives an empty Optional; for example, code "0" against entries
     * with codes "2" and "0" returns the second entry.
     */
    public static Optional<ResponseBean> findResponseByCode(String resultCode, List<ResponseBean> responseBeans) {
        LogUtils.logInfo("NavigationApplicationHelper ", "genResponseByCode");
        if (TextUtils.isEmpty(resultCode) || responseBeans == null) {
            return Optional.empty();
        }
        LogUtils.logInfo("NavigationApplicationHelper ", "code = " + resultCode);
        for (ResponseBean responseBean : responseBeans) {
            if (responseBean != null && resultCode.equals(responseBean.getResultCode())) {
                return Optional.of(responseBean);
            }
        }
        return Optional.empty();
    }

    /**
     * Requires a bean with a non-empty action before switching; beans without one are logged and
     * ignored.
     */
    public static void handleNaviAction(NaviBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getAction())) {
            LogUtils.logInfo("NavigationApplicationHelper ", "launch bean null");
            return;
        }
        LogUtils.logInfo("NavigationApplicationHelper ", "launchSearch bean:" + bean);
        String action = bean.getAction();
        switch (action) {
            case "SearchPoi":
                // The address query reports back through onPoiSearchResult with the result list
                // and a code. The requested package is stored so that a later navigateTo without
                // its own package can reuse it.
                LocationManagerUtil.getInstance().queryAddress(bean.getAddressName(), bean.getPlaceType(), (list, i) -> onPoiSearchResult(list, i));
                pendingPkgName = bean.getPkgName();
                break;
            case "NextPage":
                NavInformationList.getInstance().start();
                // NextPage and PreviousPage share the same TTS-state notification and waitRadio
                // call, and differ only in calling start or stop on the list window.
                GalderaVrClient.getInstance().notifyTtsSpeakState(0, 1);
                VoiceStateMachine.getInstance().waitRadio();
                break;
            case "ShowPoi":
                // A missing or empty POI list returns before poiResults is cleared, so the
                // previously shown results stay selectable.
                if (bean.getPoiList() == null || bean.getPoiList().getPoiData() == null || bean.getPoiList().getPoiData().isEmpty()) {
                    LogUtils.logInfo("NavigationApplicationHelper ", "launch poi is null");
                    return;
                }
                poiResults.clear();
                for (PoiDataBean poiData : bean.getPoiList().getPoiData()) {
                    NavigationPlace place = new NavigationPlace();
                    place.setAddressName(poiData.getName());
                    String distance = null;
                    // A missing address or distance object leaves that field null instead of
                    // failing.
                    place.setAddressInfo(poiData.getAddress() == null ? null : poiData.getAddress().getText());
                    if (poiData.getDistance() != null) {
                        distance = poiData.getDistance().getText();
                    }
                    place.setDistance(distance);
                    place.setLatitude(poiData.getLatitude());
                    place.setLongitude(poiData.getLongitude());
                    // placeId holds the coordinate-system value, not a place identifier;
                    // navigateTo turns it back with Coordinate.fromValue, so every ShowPoi entry
                    // is treated as BD09.
                    place.setPlaceId(Coordinate.BD09.getCoordinate());
                    poiResults.add(place);
                }
                // showNaviRoute reads poiResults when the posted runnable runs, not at this
                // moment.
                AppExecutors.getInstance().getMainHandler().post(() -> showNaviRoute(bean));
                pendingPkgName = bean.getPkgName();
                break;
            case "PreviousPage":
                NavInformationList.getInstance().stop();
                GalderaVrClient.getInstance().notifyTtsSpeakState(0, 1);
                VoiceStateMachine.getInstance().waitRadio();
                break;
            default:
                break;
        }
    }

    /**
     * An empty or null list is only logged and sends no result back to recognition. Otherwise the
     * count and code are reported first, then the list is copied into poiResults and shown.
     */
    public static void onPoiSearchResult(List poiResultList, int code) {
        if (poiResultList == null || poiResultList.isEmpty()) {
            LogUtils.logError("NavigationApplicationHelper ", "search poi fail");
            return;
        }
        showSearchResults(poiResultList.size(), code);
        showSearchResults(poiResultList);
    }

    /**
     * Uses the bean's route choice as the list window's title name before loading the places and
     * showing the window.
     */
    public static void showNaviRoute(NaviBean bean) {
        NavInformationList.getInstance().setNavigationName(bean.getRouteChoice());
        NavInformationList.getInstance().updatePlaces(poiResults);
        NavInformationList.getInstance().show();
    }

    /**
     * Reports the search outcome to voice recognition under domain "Navigation" and intent
     * "ExecuteRes"; for example, count 3 and code 0 give the parameters {"queryCount":3,"code":0}.
     */
    public static void showSearchResults(int count, int code) {
        JsonObject paramJson = new JsonObject();
        paramJson.addProperty("queryCount", Integer.valueOf(count));
        paramJson.addProperty("code", Integer.valueOf(code));
        VoiceRecognitionManager.getInstance().sendResponse(RecognizeContextUtil.buildVoiceContextJson("Navigation", "ExecuteRes", paramJson));
    }

    /**
     * Clears the shared list before copying in the new results, then posts the refresh to the main
     * handler so the window is touched on the main thread.
     */
    public static void showSearchResults(List<NavigationPlace> poiResults2) {
        poiResults.clear();
        poiResults.addAll(poiResults2);
        AppExecutors.getInstance().getMainHandler().post(() -> showPoiList());
    }

    /**
     * Runs on the main handler and pushes the current shared list to the list window before
     * showing it.
     */
    public static void showPoiList() {
        NavInformationList.getInstance().updatePlaces(poiResults);
        NavInformationList.getInstance().show();
    }

    /**
     * Returns before clearing poiResults when the action or restaurant list is missing, leaving
     * the earlier results in place.
     */
    public static void showRestaurants(CommonBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getAction())) {
            LogUtils.logInfo("NavigationApplicationHelper ", "showRestaurant bean null");
            return;
        }
        LogUtils.logInfo("NavigationApplicationHelper ", "showRestaurant bean:" + bean);
        if (bean.getRestaurants() == null || bean.getRestaurants().isEmpty()) {
            LogUtils.logInfo("NavigationApplicationHelper ", "showRestaurant restaurant is null");
            return;
        }
        poiResults.clear();
        for (RestaurantBean restaurant : bean.getRestaurants()) {
            NavigationPlace place = new NavigationPlace();
            place.setAddressName(restaurant.getName());
            place.setAddressInfo(restaurant.getAddress());
            // Distances above 1000 are shown in km with one decimal: 1234 becomes 1234 / 100 =
            // 12.34, rounded to 12, divided by 10 to give "1.2km". A distance of exactly 1000 or
            // less keeps the raw value with an "m" suffix.
            if (restaurant.getDistance() > 1000.0d) {
                place.setDistance(Math.round(restaurant.getDistance() / 100.0d) / 10.0d + "km");
            } else {
                place.setDistance(restaurant.getDistance() + "m");
            }
            place.setLatitude(restaurant.getLatitude());
            place.setLongitude(restaurant.getLongitude());
            // The restaurant's coordinate system is stored in placeId so that SelectDestination
            // can rebuild the matching Coordinate.
            place.setPlaceId(restaurant.getGeoCoordinateSystem());
            poiResults.add(place);
        }
        AppExecutors.getInstance().getMainHandler().post(() -> showRestaurantList());
    }

    /**
     * Same window refresh as showPoiList, run on the main handler after the restaurants have been
     * converted.
     */
    public static void showRestaurantList() {
        NavInformationList.getInstance().updatePlaces(poiResults);
        NavInformationList.getInstance().show();
    }

    /**
     * Mirrors showRestaurants, but the scenic distance string is copied unchanged and the address
     * text comes from the address object's data, which is null when no address is present.
     */
    public static void showScenics(CommonBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getAction())) {
            LogUtils.logInfo("NavigationApplicationHelper ", "showScenics bean null");
            return;
        }
        LogUtils.logInfo("NavigationApplicationHelper ", "showScenics bean:" + bean);
        if (bean.getScenics() == null || bean.getScenics().isEmpty()) {
            LogUtils.logInfo("NavigationApplicationHelper ", "showScenics scenics is null");
            return;
        }
        poiResults.clear();
        for (ScenicBean scenic : bean.getScenics()) {
            NavigationPlace place = new NavigationPlace();
            place.setAddressName(scenic.getName());
            place.setAddressInfo(scenic.getAddress() == null ? null : scenic.getAddress().getData());
            place.setDistance(scenic.getDistance());
            place.setLatitude(scenic.getLatitude());
            place.setLongitude(scenic.getLongitude());
            place.setPlaceId(scenic.getGeoCoordinateSystem());
            poiResults.add(place);
        }
        AppExecutors.getInstance().getMainHandler().post(() -> showScenicList());
    }

    /**
     * Refreshes the list window with the converted scenic spots; it is posted to the main handler
     * by showScenics.
     */
    public static void showScenicList() {
        NavInformationList.getInstance().updatePlaces(poiResults);
        NavInformationList.getInstance().show();
    }

    /**
     * The target package comes from the bean, then pendingPkgName, then the current map app, then
     * the default package. The bean's action and address type must be non-null, since equals is
     * called on them directly.
     */
    public static void navigateTo(NaviBean bean) {
        if (bean == null) {
            LogUtils.logWarnLazy(() -> getNavigateNullMessage());
            return;
        }
        AppItem appItem = MapAppManager.getInstance().getCurrentMapApp();
        currentMapPkg = appItem == null ? "" : appItem.getPackageName();
        String pkgName = bean.getPkgName();
        if (TextUtils.isEmpty(pkgName)) {
            if (!TextUtils.isEmpty(pendingPkgName)) {
                pkgName = pendingPkgName;
            } else if (!TextUtils.isEmpty(currentMapPkg)) {
                pkgName = currentMapPkg;
            } else {
                pkgName = "com.baidu.BaiduMap";
            }
        }
        // Cleared before any branch can return, so a stored package applies to one navigation
        // attempt at most.
        pendingPkgName = "";
        if (bean.getAction().equals("SelectDestination")) {
            int index = bean.getIndex();
            // index is 1-based against poiResults: index 1 selects element 0, while 0, negatives
            // or values past the size are logged and ignored.
            if (index <= 0 || index > poiResults.size()) {
                LogUtils.logWarn("NavigationApplicationHelper ", "index is error, index:" + index);
                return;
            }
            NavigationPlace navigationPlace = poiResults.get(index - 1);
            BaseAddress baseAddress = new BaseAddress();
            baseAddress.setAddress(navigationPlace.getAddressName());
            // Unparseable coordinate strings fall back to the 0.0 default passed here.
            baseAddress.setLatitude(StringUtils.parseDoubleOrDefault(navigationPlace.getLatitude(), 0.0d));
            baseAddress.setLongitude(StringUtils.parseDoubleOrDefault(navigationPlace.getLongitude(), 0.0d));
            baseAddress.setCoordinate(Coordinate.fromValue(navigationPlace.getPlaceId()));
            NaviUtil.startNavigation(pkgName, baseAddress);
            return;
        }
        String pkgUri = navUriTemplates.get(pkgName);
        // Packages with no template end here, without starting navigation and without calling
        // handleExtraWakeup.
        if (TextUtils.isEmpty(pkgUri)) {
            return;
        }
        String addressType = bean.getAddressType();
        if (addressType.equals("GoCompany") || addressType.equals("GoHome")) {
            startCommuteNavigation(pkgName, bean.getAddressType(), pkgUri);
            return;
        }
        // Navigation starts only when both coordinates are present and is always sent as BD09;
        // handleExtraWakeup below runs either way.
        if (!TextUtils.isEmpty(bean.getLongitude()) && !TextUtils.isEmpty(bean.getLatitude())) {
            BaseAddress baseAddress2 = new BaseAddress();
            baseAddress2.setAddress(bean.getAddressName());
            baseAddress2.setLatitude(StringUtils.parseDoubleOrDefault(bean.getLatitude(), 0.0d));
            baseAddress2.setLongitude(StringUtils.parseDoubleOrDefault(bean.getLongitude(), 0.0d));
            baseAddress2.setCoordinate(Coordinate.BD09);
            NaviUtil.startNavigation(pkgName, baseAddress2);
        }
        HonorAutoVoiceManager.getInstance().handleExtraWakeup();
    }

    /**
     * First tries the commute addresses from CommonUtils, marked GCJ02. It then tries the first
     * recommended address tagged "home" or "company", keeping that address's own coordinate. If
     * neither gives a non-empty address, it opens the commute settings screen and speaks a prompt
     * instead.
     */
    public static void startCommuteNavigation(String pkgName, String navType, String pkgUri) {
        LogUtils.logInfoLazy(() -> getCommuteLogMessage());
        Optional<AddressPair> commuteInfo = CommonUtils.getCommuteInfo();
        BaseAddress address = null;
        if (commuteInfo.isPresent()) {
            if (TextUtils.equals(navType, "GoHome")) {
                address = commuteInfo.get().getHomeAddress();
            } else if (TextUtils.equals(navType, "GoCompany")) {
                address = commuteInfo.get().getCompanyAddress();
            } else {
                LogUtils.logWarn("NavigationApplicationHelper ", "invalid commute info");
            }
            if (address != null && !TextUtils.isEmpty(address.getAddress())) {
                LogUtils.logInfo("NavigationApplicationHelper ", "start navigation, address from commute info");
                // This sets the coordinate on the address object that commute info returned,
                // before passing it to the map app.
                address.setCoordinate(Coordinate.GCJ02);
                NaviUtil.startNavigation(pkgName, address);
                HonorAutoVoiceManager.getInstance().handleExtraWakeup();
                return;
            }
        }
        LogUtils.logInfo("NavigationApplicationHelper ", "commute address info is empty, need query info from yoyo recommend");
        Collection<RecommendAddress> addressList = RecommendAddressManager.getInstance().getAddresses();
        if (TextUtils.equals(navType, "GoCompany")) {
            // findFirst takes the first matching address in the collection's iteration order when
            // several carry the same tag.
            Optional<RecommendAddress> recommendAddress = addressList.stream().filter(recommend -> isCompanyAddress(recommend)).findFirst();
            if (recommendAddress.isPresent()) {
                address = recommendAddress.get();
            }
        } else if (TextUtils.equals(navType, "GoHome")) {
            Optional<RecommendAddress> recommendAddress2 = addressList.stream().filter(recommend -> isHomeAddress(recommend)).findFirst();
            if (recommendAddress2.isPresent()) {
                address = recommendAddress2.get();
            }
        } else {
            LogUtils.logWarn("NavigationApplicationHelper ", "wrong navigation: " + navType);
        }
        // A non-null address whose text is empty still counts as missing, so the settings fallback
        // below runs.
        if (address != null && !TextUtils.isEmpty(address.getAddress())) {
            LogUtils.logInfo("NavigationApplicationHelper ", "start navigation, address from yoyo recommend");
            NaviUtil.startNavigation(pkgName, address);
            HonorAutoVoiceManager.getInstance().handleExtraWakeup();
            return;
        }
        LogUtils.logInfo("NavigationApplicationHelper ", "no address info, jump to commute settings");
        goToCommuteSettings();
        MelveNixManager.getInstance().speakAndResume(VoiceUtils.getStringRes(R.string.voice_set_address_on_phone), true);
    }

    /**
     * Matches only the exact tag "company"; a null tag gives false.
     */
    public static boolean isCompanyAddress(RecommendAddress address) {
        return TextUtils.equals(address.getSemantics(), "company");
    }

    /**
     * Matches only the exact tag "home"; a null tag gives false.
     */
    public static boolean isHomeAddress(RecommendAddress address) {
        return TextUtils.equals(address.getSemantics(), "home");
    }

    /**
     * Zooming is carried out only for the default package while it is navigating; if it is not
     * navigating, a "not navigating" prompt is spoken. The other template package and all other
     * packages are only logged.
     */
    public static void zoomMap(int zoomType) {
        AppItem appItem = MapAppManager.getInstance().getCurrentMapApp();
        String pkg = appItem == null ? "" : appItem.getPackageName();
        if ("com.autonavi.minimap".equals(pkg)) {
            LogUtils.logInfoLazy(() -> getAmapNotSupportedMessage());
        } else if ("com.baidu.BaiduMap".equals(pkg)) {
            if (!MapAppManager.getInstance().isMapOnGoing(pkg)) {
                MelveNixManager.getInstance().speak(VoiceUtils.getStringRes(R.string.voice_not_navgating));
            } else {
                NaviUtil.zoomMap(pkg, zoomType);
            }
        } else {
            LogUtils.logInfoLazy(() -> getZoomAppNotSupportedMessage());
        }
    }

    /**
     * Launches the current map app as a voice-control start on the auto display context, passing
     * null when that context is absent; without a current app or package it does nothing.
     */
    public static void openMapApp() {
        AppItem navigationApp = MapAppManager.getInstance().getCurrentMapApp();
        if (navigationApp != null && !TextUtils.isEmpty(navigationApp.getPackageName())) {
            navigationApp.clickAppItem(AutoDisplayUtils.getAutoDisplayContext().orElse(null), AppItem.AppStartType.START_FROM_VOICE_CONTROL, null);
        }
    }

    /**
     * The ongoing check runs first, so neither quit call is made unless the current map app is
     * navigating; with no current app it is checked with an empty package.
     */
    public static void exitMapApp() {
        AppItem navigationApp = MapAppManager.getInstance().getCurrentMapApp();
        String pkg = navigationApp == null ? "" : navigationApp.getPackageName();
        if (!MapAppManager.getInstance().isMapOnGoing(pkg)) {
            LogUtils.logInfo("NavigationApplicationHelper ", "map not on going, no need to quit");
        } else if ("com.autonavi.minimap".equals(pkg)) {
            NaviUtil.quitAmapNavi();
        } else if ("com.baidu.BaiduMap".equals(pkg)) {
            NaviUtil.quitBaiduNavi();
        } else {
            LogUtils.logInfoLazy(() -> getAppNotSupportedMessage());
        }
    }

    /**
     * Opens the commute settings activity by explicit component in another package.
     * FLAG_ACTIVITY_NEW_TASK is needed because it starts from the application context rather than
     * an activity.
     */
    public static void goToCommuteSettings() {
        LogUtils.logInfo("NavigationApplicationHelper ", "goToYoYoCommuteSetting");
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.hihonor.assistant", "com.hihonor.assistant.setting.activities.YoYoCommuteActivity"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GaldeRaManager.getAppContext().startActivity(intent);
    }

    /**
     * Uses the pending search package, or else the current map app's package. With neither,
     * nothing starts, and the pending package is still cleared.
     */
    public static void startNavigation(BaseAddress address) {
        String pkgName = pendingPkgName;
        if (TextUtils.isEmpty(pkgName)) {
            AppItem navigationApp = MapAppManager.getInstance().getCurrentMapApp();
            pkgName = navigationApp == null ? "" : navigationApp.getPackageName();
        }
        if (!TextUtils.isEmpty(pkgName)) {
            LogUtils.logInfo("NavigationApplicationHelper ", "startNavigation: address: " + address);
            NaviUtil.startNavigation(pkgName, address);
        }
        pendingPkgName = "";
    }

    /**
     * Message suppliers passed to lazy logging, so the text is built only when that log level is
     * written.
     */
    public static String getNavigateNullMessage() {
        return "NavigationApplicationHelper toNavigation fail navigationTo null";
    }

    public static String getControlNullMessage() {
        return "NavigationApplicationHelper control fail control null";
    }

    public static String getCommuteLogMessage() {
        return "NavigationApplicationHelper to go company or home";
    }

    public static String getAmapNotSupportedMessage() {
        return "NavigationApplicationHelper GAOde not support";
    }

    public static String getZoomAppNotSupportedMessage() {
        return "NavigationApplicationHelper app not support";
    }

    public static String getAppNotSupportedMessage() {
        return "NavigationApplicationHelper app not support";
    }
}
