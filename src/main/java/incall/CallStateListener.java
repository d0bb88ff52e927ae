/*
 * One shared listener relays each phone event (ring with its state, off-hook, hang-up) after
 * logging it, to the notice window first and the call capsule second, reading each window's static
 * instance once per event.
 */
package incall;

import app.capsule.CallCapsuleWindow;
import app.voice.floatwindow.InCallNoticeWindowManager;

import com.hihonor.auto.carlifeplus.carincall.PhoneStateController;
import com.hihonor.auto.utils.LogUtil;

/**
 * Call state listener of the car desktop, registered while the car UI is bound. It passes the
 * phone's call state on to the in-call windows of the car display that exist at that moment.
 */
public class CallStateListener implements PhoneStateController.OnPhoneStateChangedListener {
    private static final String TAG = "CallStateListener";

    /**
     * Volatile so the double-checked creation below publishes a fully built listener to other
     * threads.
     */
    private static volatile CallStateListener instance;

    public static CallStateListener getInstance() {
        if (instance == null) {
            synchronized (CallStateListener.class) {
                if (instance == null) {
                    instance = new CallStateListener();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCallRing(int state) {
        LogUtil.logInfo(TAG, "onCallRing " + state);
        // The static field is copied to a local so the null check and the call use the same window
        // even if the field is cleared in between.
        InCallNoticeWindowManager notice = InCallNoticeWindowManager.instance;
        if (notice != null) {
            notice.onCallRing(state);
        }
        CallCapsuleWindow capsule = CallCapsuleWindow.instance;
        if (capsule != null) {
            capsule.onCallRing(state);
        }
    }

    @Override
    public void onCallHook() {
        LogUtil.logInfo(TAG, "onCallHook");
        InCallNoticeWindowManager notice = InCallNoticeWindowManager.instance;
        if (notice != null) {
            notice.onCallHook();
        }
        CallCapsuleWindow capsule = CallCapsuleWindow.instance;
        if (capsule != null) {
            capsule.onCallHook();
        }
    }

    @Override
    public void onHangup() {
        LogUtil.logInfo(TAG, "onHangup");
        // Hang-up still reaches the capsule when no notice window exists, since the two checks are
        // independent.
        InCallNoticeWindowManager notice = InCallNoticeWindowManager.instance;
        if (notice != null) {
            notice.onHangup();
        }
        CallCapsuleWindow capsule = CallCapsuleWindow.instance;
        if (capsule != null) {
            capsule.onHangup();
        }
    }
}
