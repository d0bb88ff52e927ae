/*
 * Runs the car UI session under Robolectric. startSession sets up the host side: the voice
 * service's binder answers the voice manager's bind, overlays and network state are allowed, a
 * 1920x720 car display is added and CarUiService is bound on it. carCommand then feeds
 * voice-capability intents through GalderaCapabilityAdapter and idles. The cases check the float
 * lists on the car display's window manager, the navigation a place row starts, paging, muting on
 * wakeup in each protocol, the dock home button, a tap on the mini map and spoken answers. The
 * bound session and the device manager's device and connect state are shared, so endSession
 * unbinds the session and resets them after each case.
 */
package com.hihonor.auto.carlifeplus.carui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.accessibility.CarAccessibilityAdapter;
import app.devicemgr.HonorAutoDeviceManager;
import app.navi.AutoDisplayUtils;
import app.prefs.PrefManager;
import app.voice.floatwindow.DialInformationList;
import app.voice.floatwindow.InfoListFloatWindow;
import app.voice.floatwindow.NavInformationList;
import app.voice2.VoiceClientProxy;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.dock.DockHomeView;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapSurfaceView;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.voice.VoiceService;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager.ProtocolType;

import galdera.capability.GalderaCapabilityAdapter;
import galdera.support.GaldeRaSupportAppManager;
import galdera.support.ShownAppsTest;
import garvemex.GarveMexViewManager;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import voice.VoiceAssistantManager;

/**
 * The car session's voice windows, voice wakeup and focus cover, from CarUiService bound on a car
 * display with the safety statement accepted; the phone has both map apps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShownAppsTest.PhoneWithMapApps.class)
public class CarSessionVoiceTest {
    /**
     * One ICCE device over ICCE_BLE_P2P, built for each test instance; connectIcceCar gives it a
     * serial and makes it the current device.
     */
    private final AutoDevice icceCar = new AutoDevice(ProtocolType.ICCE, ConnectType.ICCE_BLE_P2P, false);

    /**
     * The latest bound session. startSession replaces it on each call, so endSession only unbinds
     * the last one.
     */
    private ServiceController<CarUiService> session;

    @After
    public void endSession() {
        // Nothing is unbound when no session was started.
        if (session != null) {
            session.unbind().destroy();
        }
        // The device manager is a singleton, so the ICCE car and the connect state of 6 that some
        // cases set are reset to null and 0 here and do not reach the next case.
        HonorAutoDeviceManager.getInstance().mCurrentDevice = null;
        HonorAutoDeviceManager.getInstance().mConnectState = 0;
    }

    @Test
    public void showPoiListsTwoPlacesOnTheCarAndTheSecondStartsNavigationToIt() throws Exception {
        connectIcceCar();
        startSession();
        // Each idle round sleeps about 300 ms, so this waits up to about 30 s for the
        // supported-app list. It stops as soon as appListInitCompleted turns true; otherwise the
        // case goes on after 100 rounds.
        for (int i = 0; i < 100 && !GaldeRaSupportAppManager.getInstance().appListInitCompleted; i++) {
            idle();
        }
        // poiData is a JSON string inside the command's JSON, so its quotes are escaped twice: the
        // Java text \\\" becomes \" in the outer JSON, which then decodes to a plain quote in the
        // inner JSON.
        String places = "{\\\"pkgName\\\":\\\"com.baidu.BaiduMap\\\",\\\"poiList\\\":{\\\"poiData\\\":["
                + "{\\\"name\\\":\\\"Alpha\\\",\\\"latitude\\\":\\\"39.9\\\",\\\"longitude\\\":\\\"116.3\\\"},"
                + "{\\\"name\\\":\\\"Beta\\\",\\\"latitude\\\":\\\"31.2\\\",\\\"longitude\\\":\\\"121.4\\\"}]}}";
        // carCommand dispatches the intent with the command under the params extra and then idles,
        // so the list is built before the checks.
        carCommand("honor_map_poi", "{\"action\":\"ShowPoi\",\"poiData\":\"" + places + "\"}");

        RecyclerView list = NavInformationList.getInstance().recyclerView;
        // laidOutMask measures the mask at the car size and returns that same view, so contains
        // checks that the list window was added on the car display.
        assertTrue(carWindows().contains(laidOutMask()));
        assertEquals(2, list.getChildCount());
        // Row 1 is the second place, Beta, at latitude 31.2 and longitude 121.4, which the
        // navigation URI below must carry.
        assertEquals("Beta", ((TextView) list.getChildAt(1).findViewById(R.id.item_title)).getText().toString());
        list.getChildAt(1).performClick();
        idle();
        // The URI is also passed as the assertion message, so a failure shows the whole URI.
        String navigation = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
        assertTrue(navigation, navigation.startsWith("baidumap://hicarmap/navi?location=31.2,121.4&query=Beta&"));
    }

    @Test
    public void nextPageShowsThePlacesAfterAWholeFirstPage() throws Exception {
        startSession();
        // Twenty places are more than one page holds, so NextPage has somewhere to go.
        carCommand("honor_map_poi", showPoi(20));
        RecyclerView list = NavInformationList.getInstance().recyclerView;
        // itemCountInPage is the page step; NextPage must bring the row at that position to the
        // top.
        int pageStep = NavInformationList.getInstance().scrollManager.itemCountInPage;
        // no place is skipped: the first page's rows, up to the second page's first, are whole
        int lastWhole = lastWholeRow(list);
        // Rows 0 to lastWhole are fully visible, so lastWhole >= pageStep - 1 means every row
        // before the next page's first row is seen whole; with a step of 5, row 4 must be whole.
        assertTrue("last whole row " + lastWhole + ", page step " + pageStep, lastWhole >= pageStep - 1);
        carCommand("honor_map_poi", "{\"action\":\"NextPage\"}");
        // After NextPage the top child is the row at position pageStep, and its top at 0 means the
        // new page starts with a whole row.
        assertEquals(pageStep, list.getChildAdapterPosition(list.getChildAt(0)));
        assertEquals(0, list.getChildAt(0).getTop());
    }

    @Test
    public void showContactsShowsThreeContactsWholeInTheList() throws Exception {
        startSession();
        carCommand("honor_phone_select", "{\"action\":\"ShowContacts\",\"contacts\":\"[{\\\"name\\\":\\\"Ann\\\",\\\"num\\\":\\\"10086\\\"},"
                + "{\\\"name\\\":\\\"Bob\\\",\\\"num\\\":\\\"10010\\\"},{\\\"name\\\":\\\"Cid\\\",\\\"num\\\":\\\"10000\\\"}]\"}");
        // With three contacts, a last wholly visible position of 2 means all three rows fit.
        assertEquals(2, lastWholeRow(DialInformationList.getInstance().recyclerView));
    }

    /** The voice service's ShowPoi of the given number of places in Baidu Maps. */
    private static String showPoi(int count) {
        // Builds entries Place 1 to Place count at the same coordinates, with a comma only before
        // each entry after the first; for count 2 that gives two objects and one comma.
        StringBuilder places = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            places.append(i > 1 ? "," : "").append("{\\\"name\\\":\\\"Place ").append(i)
                    .append("\\\",\\\"latitude\\\":\\\"30.2\\\",\\\"longitude\\\":\\\"120.1\\\"}");
        }
        // The entries are wrapped in a poiData string escaped twice, in the same way as the first
        // case's places.
        return "{\"action\":\"ShowPoi\",\"poiData\":\"{\\\"pkgName\\\":\\\"com.baidu.BaiduMap\\\",\\\"poiList\\\":{\\\"poiData\\\":["
                + places + "]}}\"}";
    }

    /** The list's last row that lies whole within it, once the car window is laid out. */
    private static int lastWholeRow(RecyclerView list) {
        // The mask is measured and laid out at 1920x720 first, so the list has car-sized bounds to
        // judge visibility against.
        laidOutMask();
        return ((LinearLayoutManager) list.getLayoutManager()).findLastCompletelyVisibleItemPosition();
    }

    @Test
    public void showContactsListsTheContactsOnTheCar() throws Exception {
        startSession();
        carCommand("honor_phone_select", "{\"action\":\"ShowContacts\",\"contacts\":"
                + "\"[{\\\"name\\\":\\\"Ann\\\",\\\"num\\\":\\\"10086\\\"},{\\\"name\\\":\\\"Bob\\\",\\\"num\\\":\\\"10010\\\"}]\"}");

        // The contacts window must be on the car display, the list ready, and both contacts bound
        // as rows.
        assertTrue(carWindows().contains(laidOutMask()));
        assertTrue(DialInformationList.getInstance().isReady());
        assertEquals(2, DialInformationList.getInstance().recyclerView.getChildCount());
    }

    @Test
    public void wakeupRunsInEachSessionsProtocolAndUnbindingReleasesTheWindows() throws Exception {
        // The mute state of the music stream is the visible difference between the two protocols.
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        startSession();
        VoiceAssistantManager.startVoiceAssistant("ClickIcon", false);
        idle();
        // GaldeRa: the car's own voice engine listens, so the phone's music stays on
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        // The list window's mask is captured before the unbind so its removal can be checked
        // afterwards.
        View listWindow = InfoListFloatWindow.getInstance().getMaskView();
        // This session is ended by hand; the next startSession replaces it, and only the second
        // session is left for endSession.
        session.unbind().destroy();
        idle();
        assertFalse(carWindows().contains(listWindow));

        // The second session starts with the ICCE car as the current device, so its wakeup takes
        // the ICCE path.
        connectIcceCar();
        startSession();
        VoiceAssistantManager.startVoiceAssistant("ClickIcon", false);
        idle();
        // ICCE: the phone listens, and mutes its music meanwhile
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void dockHomeButtonReturnsToTheLauncherPage() throws Exception {
        startSession();
        // The pager is moved to page 2 first, so returning to page 1 is a real change of page.
        GarveMexViewManager.getInstance().viewPager.setCurrentItem(2);
        // find is the package-visible depth-first search of CarUiServiceTest, run over the car
        // windows.
        CarUiServiceTest.find(carWindows(), DockHomeView.class).performClick();
        idle();
        assertEquals(1, GarveMexViewManager.getInstance().getCurrentPage());
        // After the return the accessibility cover must be invisible.
        assertEquals(View.INVISIBLE, CarAccessibilityAdapter.getInstance().coverView.getVisibility());
    }

    @Test
    public void aTapOnTheMiniMapWithAFingerShakingAFewPixelsOpensTheMap() throws Exception {
        connectIcceCar();
        // the car link is up
        HonorAutoDeviceManager.getInstance().mConnectState = 6;
        startSession();
        for (int i = 0; i < 100 && !GaldeRaSupportAppManager.getInstance().appListInitCompleted; i++) {
            idle();
        }
        View map = CarUiServiceTest.find(carWindows(), MapSurfaceView.class);
        // The finger goes down at (100, 100), moves thirty times to (103, 104), which is 5 px away
        // since 3 and 4 make 5, and lifts back at the start: a shake, not a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // the resting finger reports moves 5 px off where it came down
        for (int i = 0; i < 30; i++) {
            map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 103, 104, 0));
        }
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
        // Advancing the clock 300 ms lets delayed handling of the tap run before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        // The opened activity must belong to the map app's package that the phone has installed.
        assertEquals("com.baidu.BaiduMap", started.getComponent().getPackageName());
    }

    /** The car link's part: an ICCE car is the connected device. */
    private void connectIcceCar() {
        // the map app's voice reminder was seen before; its car dialog is not part of these jobs
        PrefManager.putBooleanPref(RuntimeEnvironment.getApplication(), PrefType.PREF_AMAP_VOICE_SETTINGS_REMINDER, true);
        // The serial is set before the device becomes current, so the session sees a car with its
        // serial.
        icceCar.setDeviceSerial("icce-car");
        HonorAutoDeviceManager.getInstance().mCurrentDevice = icceCar;
    }

    /**
     * The host's part: the voice service answers the voice manager's bind, the overlay and
     * network permissions are granted, and the car display is added; then the car link binds the
     * car UI service on it.
     */
    private void startSession() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // With this preference true the session starts as if the safety statement had already been
        // accepted.
        PrefManager.putBooleanPref(app, PrefType.PREF_DRIVE_SAFETY_WINDOW_STATE, true);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ComponentName voice = new ComponentName(app.getPackageName(), VoiceService.class.getName());
        // Binds of an intent naming VoiceService resolve to the binder of a separately created
        // VoiceService, so the voice manager connects in process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(VoiceService.class.getName()).setComponent(voice), voice,
                Robolectric.buildService(VoiceService.class).create().get().onBind(new Intent()));
        // The qualifiers give a 1920x720 landscape display at mdpi, the same size laidOutMask
        // measures with.
        int displayId = ShadowDisplayManager.addDisplay("w1920dp-h720dp-land-mdpi");
        // The display id goes in KEY_GALDERA_DISPLAY_ID, and the controller's bind() passes this
        // intent to onBind.
        session = Robolectric.buildService(CarUiService.class,
                new Intent().putExtra("KEY_GALDERA_DISPLAY_ID", displayId)).create().bind();
        idle();
    }

    private static void carCommand(String action, String params) throws InterruptedException {
        // The command name is the intent action and its JSON goes in the params extra.
        GalderaCapabilityAdapter.getInstance().dispatchIntent(new Intent(action).putExtra("params", params));
        idle();
    }

    private static List<View> carWindows() {
        // The windows are read from the shadow of the car display context's window manager, which
        // records the views added to it.
        ShadowWindowManagerImpl windows = Shadow.extract(
                AutoDisplayUtils.getAutoDisplayContext().get().getSystemService(WindowManager.class));
        return windows.getViews();
    }

    private static View laidOutMask() {
        View mask = InfoListFloatWindow.getInstance().getMaskView();
        // Both specs are EXACTLY, so the mask takes the full 1920x720 car size whatever its layout
        // asks for.
        mask.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        mask.layout(0, 0, 1920, 720);
        return mask;
    }

    /** Runs the main looper while the voice tasks and the background handler finish. */
    private static void idle() throws InterruptedException {
        // Ten idle rounds with 30 ms sleeps in between let work on other threads post back and
        // then run; that is about 300 ms of wall time per call.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    @Test
    public void anAnswerGoingOnAfterAnEllipsisIsSpokenFromWhereItStopped() throws Exception {
        startSession();
        // the host's speech engine comes up
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The init listener is called by hand with SUCCESS before any text is sent.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        VoiceClientProxy answer = VoiceClientProxy.getInstance();
        // Any earlier request is cancelled, so the three parts that follow make up one answer.
        answer.cancelRequest();
        // Three parts: a clause ending in a comma, an ellipsis on its own, and a last part ending
        // in a full stop that is sent with true. Only the last part, without its full stop, is
        // expected as the last spoken text.
        answer.sendText("今天天气很好，", false, null);
        answer.sendText("……", false, null);
        answer.sendText("明天见。", true, null);
        idle();
        // the answer's last part follows on what was spoken, with nothing said twice
        assertEquals("明天见", speech.getLastSpokenText());
    }
}
