/*
 * Coordinates the single calling prompt shown in the capsule window and the messages sent back
 * through the in-call connector. refreshPromptView either rebinds data on an existing prompt or
 * builds a new one, and does nothing while the notification float window has priority.
 * addCallingView keeps or creates a CallingPromptHolder, inflates its view and hands that view to
 * CallCapsuleWindow; removePrompt recycles the window and drops the holder. Theme changes and
 * clicks go out as Bundles through the car operate manager's callBack, and SecurityException and
 * RemoteException are logged, not thrown.
 */
package app.capsule;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;

import java.util.Optional;

import app.navi.AutoDisplayUtils;

import app.notification.NotificationFloatWindowManager;

import app.theme.ThemeConfigManager;

import incall.car.InCallConnector;

import velririx.CarNavigationBarManager;

public class CallingPromptController {
    /**
     * Process-wide singleton created lazily by getInstance.
     */
    public static CallingPromptController instance;
    /**
     * After addCallingView returns, this is either null or a holder with an inflated view;
     * removePrompt sets it back to null.
     */
    public CallingPromptHolder callingPrompt;

    public static synchronized CallingPromptController getInstance() {
        CallingPromptController callingPromptController;
        synchronized (CallingPromptController.class) {
            if (instance == null) {
                instance = new CallingPromptController();
            }
            callingPromptController = instance;
        }
        return callingPromptController;
    }

    public void refreshPromptView(Bundle bundle) {
        if (bundle == null) {
            LogUtil.w("CallingPromptController ", "refreshPromptView: bundle is null");
            return;
        }
        if (NotificationFloatWindowManager.getInstance().hasPriority()) {
            LogUtil.i("CallingPromptController ", "refreshPromptView is call window showing");
            return;
        }
        // Showing means a holder with an inflated view exists; the capsule window's own shown flag
        // is not consulted.
        boolean isPromptShowing = isPromptShowing();
        LogUtil.i("CallingPromptController ", "refreshPromptView showing=" + isPromptShowing);
        if (isPromptShowing) {
            updateBundle(bundle);
        } else {
            addCallingView(bundle);
        }
    }

    public final void updateBundle(Bundle bundle) {
        if (bundle == null) {
            LogUtil.w("CallingPromptController ", "updateBundle:bundle is null");
            return;
        }
        CallingPromptHolder callingPromptHolder = this.callingPrompt;
        if (callingPromptHolder == null) {
            LogUtil.w("CallingPromptController ", "updateBundle:cannot find prompt");
            return;
        }
        LogUtil.i("CallingPromptController ", "updateBundle");
        // The bundle is stored first and then applied, so the holder and its view hold the same
        // data.
        callingPromptHolder.setBundle(bundle);
        this.callingPrompt.applyBundle();
    }

    public boolean isPromptShowing() {
        CallingPromptHolder callingPromptHolder = this.callingPrompt;
        if (callingPromptHolder == null) {
            return false;
        }
        return callingPromptHolder.getPromptView() != null;
    }

    public final void addCallingView(Bundle bundle) {
        LogUtil.i("CallingPromptController ", "addCallingView:");
        if (bundle == null) {
            LogUtil.w("CallingPromptController ", "addCallingView: bundle or context is null");
            return;
        }
        Optional autoDisplayContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!autoDisplayContext.isPresent()) {
            LogUtil.w("CallingPromptController ", "addCallingView, car context is null");
            return;
        }
        CallingPromptHolder callingPromptHolder = this.callingPrompt;
        // An existing holder keeps its original context and only takes the new bundle; a new
        // holder captures the current car display context.
        if (callingPromptHolder != null) {
            callingPromptHolder.setBundle(bundle);
        } else {
            this.callingPrompt = new CallingPromptHolder((Context) autoDisplayContext.get(), bundle);
        }
        // When the holder already has a view, inflation is skipped and only the bundle is
        // reapplied.
        this.callingPrompt.inflatePromptView();
        if (this.callingPrompt.getPromptView() == null) {
            LogUtil.w("CallingPromptController ", "CallingPrompt inflate fail");
            // Dropping the holder makes isPromptShowing false, so the next refresh tries a full
            // add again.
            this.callingPrompt = null;
        } else {
            // If the capsule window is already shown, addPhoneView keeps its current child and
            // this view is not swapped in.
            CallCapsuleWindow.getInstance().showCapsule(this.callingPrompt.getPromptView());
        }
    }

    public void removePrompt() {
        LogUtil.i("CallingPromptController ", "remove:");
        if (this.callingPrompt == null) {
            LogUtil.i("CallingPromptController ", "calling does not exist");
            return;
        }
        // The window is recycled with its views kept, and the holder is dropped so the next
        // refresh inflates a fresh prompt view.
        CallCapsuleWindow.getInstance().recycleCallCapsule();
        this.callingPrompt = null;
    }

    public void notifyThemeModeChange() {
        LogUtil.i("CallingPromptController ", "notifyThemeModeChange");
        Bundle bundle = new Bundle();
        bundle.putString("auto_business_type", "theme_mode_changed");
        // theme_mode is 1 in dark mode and 0 otherwise.
        bundle.putInt("theme_mode", ThemeConfigManager.getInstance().isDarkMode() ? 1 : 0);
        try {
            // Nothing is sent while no car operate manager is connected.
            if (InCallConnector.getInstance().getCarOperateMgr() != null) {
                LogUtil.i("CallingPromptController ", "notifyThemeModeChange, start notify, binder: " + InCallConnector.getInstance().getCarOperateMgr());
                InCallConnector.getInstance().getCarOperateMgr().callBack("HonorautoCallBack", bundle);
            }
        } catch (SecurityException | RemoteException e) {
            LogUtil.w("CallingPromptController ", " handleClickEvent: catch Security Exception");
        }
    }

    public void handleClickEvent() {
        final Bundle bundle = new Bundle();
        bundle.putString("auto_business_type", "start_car_screen");
        bundle.putBoolean("CarCallScreen", true);
        // With the desktop service available, the callback is posted to the main thread, the
        // navigation bar is hidden first, and the manager is checked again when the post runs.
        if (GaldeRaManager.getInstance().isDesktopServiceAvailable()) {
            if (InCallConnector.getInstance().getCarOperateMgr() != null) {
                AppExecutors.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (InCallConnector.getInstance().getCarOperateMgr() != null) {
                                LogUtil.i("CallingPromptController ", "handleClickEvent");
                                CarNavigationBarManager.getInstance().updateVisibility(false);
                                InCallConnector.getInstance().getCarOperateMgr().callBack("HonorautoCallBack", bundle);
                            }
                        } catch (SecurityException | RemoteException e) {
                            LogUtil.w("CallingPromptController ", " handleClickEvent: catch Security Exception");
                        }
                    }
                });
                return;
            }
            // A null manager at click time drops the event instead of falling through to the
            // direct path below.
            return;
        }
        // Without the desktop service the callback is sent on the calling thread and the
        // navigation bar is left as it is.
        try {
            if (InCallConnector.getInstance().getCarOperateMgr() != null) {
                LogUtil.i("CallingPromptController ", "handleClickEvent");
                InCallConnector.getInstance().getCarOperateMgr().callBack("HonorautoCallBack", bundle);
            }
        } catch (SecurityException | RemoteException e) {
            LogUtil.w("CallingPromptController ", " handleClickEvent: catch Security Exception");
        }
    }
}
