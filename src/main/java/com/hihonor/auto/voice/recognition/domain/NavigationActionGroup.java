/*
 * Each public method is a voice action bound by its @Action name and namespace, and
 * PhoneActionsManager gathers them into its action map at init. The handlers that act all follow
 * one pattern: they build an Intent with VoiceDataConvertUtil from fixed command strings and
 * payload fields, pass it to the voice manager singleton's invokeGalderaMethod, and then return an
 * int status. The only field is the log tag, so no state carries between calls and the actions can
 * run in any order.
 */
package com.hihonor.auto.voice.recognition.domain;

import android.content.Intent;
import android.text.TextUtils;

import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.voice.recognition.payload.AppCheckInfoPayload;
import com.hihonor.auto.voice.recognition.payload.AppSelectResult;
import com.hihonor.auto.voice.recognition.payload.navigation.LocationQueryBean;
import com.hihonor.auto.voice.recognition.payload.navigation.NavigationToBean;
import com.hihonor.auto.voice.recognition.payload.navigation.OperatePayload;
import com.hihonor.auto.voice.recognition.payload.navigation.PoiPageInfo;
import com.hihonor.auto.voice.recognition.payload.navigation.PoiSearchBean;
import com.hihonor.auto.voice.recognition.payload.navigation.PreResponseBean;
import com.hihonor.auto.voice.recognition.payload.navigation.PreferenceUpdateBean;
import com.hihonor.auto.voice.recognition.payload.navigation.RedirectQueryBean;
import com.hihonor.auto.voice.recognition.payload.navigation.RouteQueryBean;
import com.dorbebex.hiassistant.platform.base.action.Action;
import com.dorbebex.hiassistant.platform.base.action.BaseActionGroup;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

import app.voice2.HonorAutoVoiceManager;

import app.voice4.VoiceDataConvertUtil;

/**
 * Voice actions for navigation and geo information. Most handlers here only log and return 0. Only
 * exit, go back, settings, zoom, current position and StartExecute send a control intent through
 * invokeGalderaMethod.
 */
public class NavigationActionGroup extends BaseActionGroup {
    private static final String TAG = "NavigationActionGroup:";

    @Action(name = "POISelect", nameSpace = "GeoInformation")
    public int addressSelect(PoiPageInfo poiPageInfo) {
        LogUtils.logInfo(TAG, "addressSelect");
        return 0;
    }

    @Action(name = "NavigationAppSelectResult", nameSpace = "Navigation")
    public int appSelectResult(AppSelectResult payload) {
        LogUtils.logInfo(TAG, "appSelectResult");
        return 0;
    }

    @Action(name = "NavigationAppCheckInfo", nameSpace = "Navigation")
    public int checkNavigationAppInfo(AppCheckInfoPayload payload) {
        LogUtils.logInfo(TAG, "checkNavigationAppInfo");
        return 0;
    }

    /**
     * Sends the map Exit control command without reading the payload, so a null payload still
     * triggers the exit.
     */
    @Action(name = "NaviExit", nameSpace = "Navigation")
    public int exitNavigation(OperatePayload payload) {
        LogUtils.logInfo(TAG, "exitNavigation");
        Intent mapExitIntent = VoiceDataConvertUtil.createMapControlIntent("Exit");
        HonorAutoVoiceManager.getInstance().invokeGalderaMethod(mapExitIntent);
        return 0;
    }

    /**
     * The command sent is the map Open control. The payload is ignored and, unlike exitNavigation,
     * nothing is logged.
     */
    @Action(name = "GoBack", nameSpace = "Navigation")
    public int goBackNavigation(OperatePayload payload) {
        Intent mapOpenIntent = VoiceDataConvertUtil.createMapControlIntent("Open");
        HonorAutoVoiceManager.getInstance().invokeGalderaMethod(mapOpenIntent);
        return 0;
    }

    /**
     * Bound under the VoiceMemo namespace although it sits in this group. It sends the map HomeSet
     * control and ignores the payload.
     */
    @Action(name = "JumpToSetting", nameSpace = "VoiceMemo")
    public int jumpToSettings(Payload payload) {
        Intent mapShowHomeSetIntent = VoiceDataConvertUtil.createMapControlIntent("HomeSet");
        HonorAutoVoiceManager.getInstance().invokeGalderaMethod(mapShowHomeSetIntent);
        return 0;
    }

    @Action(name = "LocationPermissionCheck", nameSpace = "Navigation")
    public int locationPermissionCheck(Payload payload) {
        LogUtils.logInfo(TAG, "locationPermissionCheck");
        return 0;
    }

    @Action(name = "LocationQuery", nameSpace = "Navigation")
    public int locationQuery(LocationQueryBean locationQueryBean) {
        LogUtils.logInfo(TAG, "locationQuery");
        return 0;
    }

    /**
     * A null payload returns 1 before any intent is built. Otherwise payload.getType() goes
     * unchanged to createMapZoomIntent with the fixed Zoom command, so checking that value is left
     * to the convert utility.
     */
    @Action(name = "MapZoom", nameSpace = "Navigation")
    public int operateZoomMap(OperatePayload payload) {
        if (payload == null) {
            return 1;
        }
        Intent mapZoomIntent = VoiceDataConvertUtil.createMapZoomIntent("Zoom", payload.getType());
        HonorAutoVoiceManager.getInstance().invokeGalderaMethod(mapZoomIntent);
        return 0;
    }

    @Action(name = "POISearch", nameSpace = "GeoInformation")
    public int poiSearch(PoiSearchBean poiSearchBean) {
        LogUtils.logInfo(TAG, "poiSearch");
        return 0;
    }

    @Action(name = "PreResponse", nameSpace = "Navigation")
    public int preResponse(PreResponseBean preResponseBean) {
        LogUtils.logInfo(TAG, "preResponse");
        return 0;
    }

    /**
     * Returns 0 with nothing sent when the payload is null or its response list is null or empty.
     * Returns 1 only after the location intent has been sent.
     */
    @Action(name = "CurPositionQuery", nameSpace = "Navigation")
    public int queryCurPosition(LocationQueryBean locationQueryPayload) {
        LogUtils.logInfo(TAG, "queryCurPosition");
        if (locationQueryPayload == null || locationQueryPayload.getResponses() == null || locationQueryPayload.getResponses().isEmpty()) {
            LogUtils.logInfo(TAG, "empty responses");
            return 0;
        }
        // GsonUtil serializes the whole response list into one JSON string carried by the location
        // intent, so the receiver gets every response, not only the first.
        Intent locationIntent = VoiceDataConvertUtil.createLocationIntent(GsonUtil.toJson(locationQueryPayload.getResponses()));
        HonorAutoVoiceManager.getInstance().invokeGalderaMethod(locationIntent);
        return 1;
    }

    @Action(name = "RedirectQuery", nameSpace = "Navigation")
    public int redirectQuery(RedirectQueryBean redirectQueryBean) {
        LogUtils.logInfo(TAG, "redirectQuery");
        return 0;
    }

    @Action(name = "RouteQuery", nameSpace = "Navigation")
    public int routeQuery(RouteQueryBean routeQueryBean) {
        LogUtils.logInfo(TAG, "routeQuery");
        return 0;
    }

    @Action(name = "PreferenceUpdate", nameSpace = "Navigation")
    public int routeSwitch(PreferenceUpdateBean preferenceUpdateBean) {
        LogUtils.logInfo(TAG, "routeSwitch");
        return 0;
    }

    /**
     * The checks run in order. A null payload returns 3, and a null or empty location returns 0
     * after a warning. Only then is the location matched against the two fixed keywords. A
     * location equal to the company keyword yields createNavigationIntent("GoCompany", appName).
     * Any other text, such as a street name, yields a POI search intent carrying the location, app
     * name and type.
     */
    @Action(name = "StartExecute", nameSpace = "Navigation")
    public int searchPoiList(LocationQueryBean locationQueryBean) {
        LogUtils.logInfo(TAG, "searchPoiList");
        if (locationQueryBean == null) {
            return 3;
        }
        String location = locationQueryBean.getLocation();
        if (TextUtils.isEmpty(location)) {
            LogUtils.logWarn(TAG, "location is null");
            return 0;
        }
        location.hashCode();
        // "home" and "company" map to fixed navigation targets, anything else is a POI search
        Intent intent = !location.equals("家")
            ? !location.equals("公司") ?
            VoiceDataConvertUtil.createPoiSearchIntent(locationQueryBean.getLocation(), locationQueryBean.getAppName(), locationQueryBean.getType()) :
            VoiceDataConvertUtil.createNavigationIntent("GoCompany", locationQueryBean.getAppName()) :
            VoiceDataConvertUtil.createNavigationIntent("GoHome", locationQueryBean.getAppName());
        // Every non-empty location reaches this call, and the method returns 0 whichever of the
        // three intents was sent.
        HonorAutoVoiceManager.getInstance().invokeGalderaMethod(intent);
        return 0;
    }

    @Action(name = "StartNavigation", nameSpace = "Navigation")
    public int startNavigation(NavigationToBean navigationToBean) {
        LogUtils.logInfo(TAG, "startNavigation");
        return 0;
    }
}
