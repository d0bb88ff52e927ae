/*
 * Binds CarUiService for a car display added through ShadowDisplayManager and inspects the views
 * on that display's window manager, found by class with the recursive find helper that
 * CarSessionVoiceTest also uses. The first case accepts the safety statement by hand and then
 * drives the clock, battery, SIM signal and network type shown in the navigation bar. The later
 * cases set the safety preference and start desktops with startDesktop, which advances the clock
 * three seconds, to check card feeding and task callbacks across sessions.
 */
package com.hihonor.auto.carlifeplus.carui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.telephony.AccessNetworkConstants;
import android.telephony.NetworkRegistrationInfo;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.card.ui.CardListViewManager;
import app.navi.AutoDisplayUtils;
import app.prefs.PrefManager;

import com.hihonor.auto.R;
import com.hihonor.auto.carlifeplus.carui.dock.DockHomeView;
import com.hihonor.auto.carlifeplus.carui.floatbutton.GlobalButtonManager;
import com.hihonor.auto.carlifeplus.carui.garvemex.GarveMexView;
import com.hihonor.auto.carlifeplus.carui.garvemex.cardlist.CardListView;
import com.hihonor.auto.carlifeplus.settings.manager.AppTaskRemoteController;
import com.hihonor.auto.pref.PrefType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.NetworkRegistrationInfoTestBuilder;
import org.robolectric.shadows.ServiceStateBuilder;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.SignalStrengthBuilder;

import velririx.CarNavigationBarManager;

import java.time.Duration;
import java.util.List;

/**
 * The car desktop as the car link starts it: CarUiService is bound with a car display, the driver
 * accepts the safety statement shown there, and every car UI starts on that display; the
 * navigation bar shows the time, the battery and the signal of the phone's SIM, and once the SIM
 * carries data, the type of its network.
 */
@RunWith(RobolectricTestRunner.class)
public class CarUiServiceTest {
    @Test
    public void carDesktopStartsAllItsUisOnTheCarDisplay() throws InterruptedException {
        // One active subscription in slot 0 gives the bar a SIM whose signal it can show.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(SubscriptionManager.class))
                .setActiveSubscriptionInfos(
                        SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo());
        int displayId = ShadowDisplayManager.addDisplay("w1920dp-h720dp-land-mdpi");
        CarUiService service = Robolectric.buildService(CarUiService.class).create().get();
        // onBind is called on the created service directly; this case sets no safety preference
        // and expects the statement window.
        service.onBind(new Intent().putExtra("KEY_GALDERA_DISPLAY_ID", displayId));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ShadowWindowManagerImpl carWindows = Shadow.extract(
                AutoDisplayUtils.getAutoDisplayContext().get().getSystemService(WindowManager.class));
        List<View> windows = carWindows.getViews();
        // The statement is taken to be the last view on the car window manager.
        View statement = windows.get(windows.size() - 1);
        // Clicking the checkbox container must check the box before the first button's container
        // accepts the statement.
        statement.findViewById(R.id.checkBox_container).performClick();
        assertTrue(((CheckBox) statement.findViewById(R.id.checkBox)).isChecked());
        statement.findViewById(R.id.button1_container).performClick();
        // Idling after the accept lets the desktop UIs that follow it be added.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        windows = carWindows.getViews();
        assertNotNull(find(windows, GarveMexView.class));
        assertNotNull(find(windows, DockHomeView.class));
        assertNotNull(GlobalButtonManager.getInstance().rootView);

        ViewGroup bar = CarNavigationBarManager.getInstance().getRootView();
        TextView clock = bar.findViewById(R.id.dock_status_area_clock);
        assertTrue(clock.isShown());
        // Only that the clock shows some text is checked, not its format.
        assertFalse(clock.getText().toString().isEmpty());
        // A battery broadcast with level 45 of scale 100 reaches the bar's receiver; only that a
        // drawable is set is checked, not which one.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ImageView battery = bar.findViewById(R.id.dock_battery_view);
        assertTrue(battery.isShown());
        assertNotNull(battery.getDrawable());
        // the SIM's signal arrives from the network controller's background threads
        ImageView signal = bar.findViewById(R.id.mobile_signal);
        // Polls up to 100 times with 100 ms sleeps, about 10 s, and looks the view up again each
        // round because it may not exist yet.
        for (int i = 0; i < 100 && (signal == null || !signal.isShown()); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            signal = bar.findViewById(R.id.mobile_signal);
        }
        assertTrue(signal.isShown());
        assertNotNull(signal.getDrawable());

        // the network controller listens through the car display's telephony manager
        ShadowTelephonyManager phone = Shadows.shadowOf(signal.getContext().getSystemService(TelephonyManager.class));
        // A packet-data registration in service on LTE plus an RSRP of -90 must show the type icon
        // with the 4G drawable.
        phone.setServiceState(dataInService(TelephonyManager.NETWORK_TYPE_LTE));
        phone.setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                List.of(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-90).build())).build());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ImageView type = bar.findViewById(R.id.mobile_type);
        assertTrue(signal.isShown());
        assertTrue(type.isShown());
        assertEquals(R.drawable.icsvg_hnstatusbar_signal_4g, Shadows.shadowOf(type.getDrawable()).getCreatedFromResId());
        // Switching the same registration to NR must swap the type icon to 5G without another
        // signal update.
        phone.setServiceState(dataInService(TelephonyManager.NETWORK_TYPE_NR));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(type.isShown());
        assertEquals(R.drawable.icsvg_hnstatusbar_signal_5g, Shadows.shadowOf(type.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aCarDesktopStartedAgainFeedsTheCardsOnlyToItsNewCardList() {
        PrefManager.putBooleanPref(RuntimeEnvironment.getApplication(), PrefType.PREF_DRIVE_SAFETY_WINDOW_STATE, true);
        int displayId = ShadowDisplayManager.addDisplay("w1920dp-h720dp-land-mdpi");
        // ends the desktop an earlier case may have left running
        Robolectric.buildService(CarUiService.class).create().destroy();
        ServiceController<CarUiService> session = startDesktop(displayId);
        // first and second are the card lists of two desktops started one after the other on the
        // same display.
        CardListView first = cardList();
        session.destroy();
        startDesktop(displayId);
        CardListView second = cardList();

        List<?> cards = CardListViewManager.getInstance().getViewsLiveData().getValue();
        // The manager's live card list must be the second desktop's adapter list and not the
        // first's, so the ended desktop is no longer fed.
        assertSame(cards, second.cardAdapter.cards);
        assertNotSame(cards, first.cardAdapter.cards);
    }

    @Test
    public void aCarDisplayRemovedInASecondSessionDropsTheDesktopsTaskCallbacks() {
        PrefManager.putBooleanPref(RuntimeEnvironment.getApplication(), PrefType.PREF_DRIVE_SAFETY_WINDOW_STATE, true);
        int displayId = ShadowDisplayManager.addDisplay("w1920dp-h720dp-land-mdpi");
        // ends the desktop an earlier case may have left running
        Robolectric.buildService(CarUiService.class).create().destroy();
        // The first desktop is destroyed before the second starts, so the callbacks checked next
        // were registered by the second.
        startDesktop(displayId).destroy();
        ServiceController<CarUiService> session = startDesktop(displayId);
        AppTaskRemoteController tasks = AppTaskRemoteController.getInstance();
        assertFalse(tasks.dockChangeCallbacks.isEmpty());

        // Removing the display while the second session is still alive must empty the callbacks by
        // itself; the session is destroyed only after the check.
        ShadowDisplayManager.removeDisplay(displayId);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tasks.dockChangeCallbacks.isEmpty());
        session.destroy();
    }

    private static ServiceController<CarUiService> startDesktop(int displayId) {
        ServiceController<CarUiService> session = Robolectric.buildService(CarUiService.class).create();
        // onBind receives the display id directly, as the car link would pass it.
        session.get().onBind(new Intent().putExtra("KEY_GALDERA_DISPLAY_ID", displayId));
        // the desktop shows once the connecting animation has played
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return session;
    }

    private static CardListView cardList() {
        ShadowWindowManagerImpl carWindows = Shadow.extract(
                AutoDisplayUtils.getAutoDisplayContext().get().getSystemService(WindowManager.class));
        // The cast holds because find returns either a view of the requested class or null.
        return (CardListView) find(carWindows.getViews(), CardListView.class);
    }

    private static ServiceState dataInService(int networkType) {
        // Voice is in service and the single registration is packet-switched, over WWAN,
        // registered at home, with the given access technology.
        return ServiceStateBuilder.newBuilder().setVoiceRegState(ServiceState.STATE_IN_SERVICE)
                .setNetworkRegistrationInfoList(List.of(NetworkRegistrationInfoTestBuilder.newBuilder()
                        .setDomain(NetworkRegistrationInfo.DOMAIN_PS)
                        .setTransportType(AccessNetworkConstants.TRANSPORT_TYPE_WWAN)
                        .setRegistrationState(NetworkRegistrationInfo.REGISTRATION_STATE_HOME)
                        .setAccessNetworkTechnology(networkType).build()))
                .build();
    }

    /**
     * Depth-first search: each view is tested itself before its children, the children go in index
     * order, and the first match wins; it returns null when no tree holds one.
     */
    static View find(List<View> views, Class<?> type) {
        for (View view : views) {
            if (type.isInstance(view)) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    // Each child is passed as a one-element list, so the same loop handles every
                    // level.
                    View found = find(List.of(group.getChildAt(i)), type);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }
}
