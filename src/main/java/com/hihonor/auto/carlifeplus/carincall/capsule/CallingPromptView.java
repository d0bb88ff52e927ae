/*
 * Shows the in-call capsule: a text line while a call rings or is not yet connected, and an
 * elapsed-time label once it is connected; a click anywhere hangs up through
 * CallingPromptController. applyCallData takes in the phone state and connect time,
 * refreshCallState rewrites the text and restarts the one-second TickTimer, and each tick
 * reformats the time label. connectTimeMillis is on the SystemClock.elapsedRealtime clock, with -1
 * meaning not connected. onFinishInflate binds the child views and the telecom service, and
 * release, run on detach, stops the timer and drops those references so later updates return
 * early.
 */
package com.hihonor.auto.carlifeplus.carincall.capsule;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.carfocus.CarKnobUtils;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.utils.LogUtils;

import app.capsule.CallingPromptController;
import app.viewstate.ViewState;

import focus.CapsuleBackgroundDrawable;
import focus.FocusHighlightBase;

/**
 *电话胶囊界面
 */
public class CallingPromptView extends LinearLayout {
    public int phoneState;

    /**
     * Connect time on the elapsedRealtime clock, or -1 while no call is connected.
     */
    public long connectTimeMillis;

    /**
     * Focused child saved when the window loses focus, passed with its foreground to CarKnobUtils
     * and cleared once that call returns true.
     */
    public View focusedView = null;

    public Drawable focusForeground = null;

    public AutoScrollTextView scrollText;

    public TextView callTimeText;

    public TelecomManager telecomManager;

    /**
     * Ticks once per second while a connected, non-ringing call is shown; each tick calls
     * updateCallTime.
     */
    public TickTimer callTimer = new TickTimer(this::onTimerTick);

    private void handleClick(View view) {
        hangUp();
    }

    private void onTimerTick() {
        updateCallTime();
    }

    public OnClickListener clickListener = this::handleClick;

    public CallingPromptView(Context context) {
        super(context);
        phoneState = TelephonyManager.CALL_STATE_IDLE;
        connectTimeMillis = -1L;
    }

    public CallingPromptView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        phoneState = TelephonyManager.CALL_STATE_IDLE;
        connectTimeMillis = -1L;
    }

    /**
     * After this, hangUp returns early because telecomManager is null, and the text updates skip
     * their null views.
     */
    public final void release() {
        if (callTimer != null) {
            callTimer.stop();
        }
        if (callTimeText != null) {
            callTimeText.setText("");
            callTimeText = null;
        }
        scrollText = null;
        telecomManager = null;
    }

    public final void hangUp() {
        // Without the telecom service, a click does nothing.
        if (telecomManager == null) {
            return;
        }
        CallingPromptController.getInstance().handleClickEvent();
        BigDataReporter.reportCardMenuClick(GaldeRaManager.getInstance().getProtocolTypeNumber());
    }

    public final void bindViews() {
        scrollText = findViewById(R.id.call_text);
        callTimeText = findViewById(R.id.call_time_text);
        Object service = getContext().getSystemService(Context.TELECOM_SERVICE);
        if (service instanceof TelecomManager) {
            telecomManager = (TelecomManager) service;
        }
        setFocusable(true);
        FocusHighlightBase highlight = new CapsuleBackgroundDrawable(getContext(), null, this, this, false);
        // A radius of half the capsule height gives the focus highlight a pill shape.
        highlight.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.calling_capsule_height) / 2F);
        setForeground(highlight);
    }

    public final boolean isCallIncoming() {
        return phoneState == TelephonyManager.CALL_STATE_RINGING;
    }

    public final void updateCallTime() {
        long duration = SystemClock.elapsedRealtime() - connectTimeMillis;
        LogUtils.logInfo("CallingPromptView ",
                "in updateCallTime, mCallConnectedTimeMills=" + connectTimeMillis + ", mCallingTimeTextView=" + callTimeText
                        + ",duration=" + duration);
        // A zero duration leaves the label as it is.
        if (callTimeText == null || duration == 0) {
            return;
        }
        // formatElapsedTime gives M:SS or H:MM:SS. From 1 h up to under 10 h a 0 is prefixed, so
        // 3,725,000 ms becomes 3725 s, then 1:02:05, then 01:02:05.
        String formatElapsedTime = DateUtils.formatElapsedTime(duration / 1000);
        if (duration >= 3600000 && duration < 36000000) {
            formatElapsedTime = "0" + formatElapsedTime;
        }
        callTimeText.setText(formatElapsedTime);
        callTimeText.setVisibility(VISIBLE);
    }

    public final void refreshCallState() {
        updateCallingText();
        resetCallTime();
    }

    public final void updateCallingText() {
        if (scrollText == null) {
            return;
        }
        boolean isIncoming = isCallIncoming();
        LogUtils.logInfo("CallingPromptView ", "updateCallingState:" + isIncoming);
        if (isIncoming) {
            scrollText.setText(R.string.car_incoming_call);
            scrollText.setVisibility(VISIBLE);
        } else if (connectTimeMillis == -1L) {
            scrollText.setText(R.string.car_call_hint);
            scrollText.setVisibility(VISIBLE);
        } else {
            scrollText.setText("");
            scrollText.setVisibility(GONE);
        }
    }

    /**
     * Clears and hides the time label, then restarts the timer only for a connected call that is
     * not ringing. The timer's first tick runs at once, so the label reappears straight away.
     */
    public final void resetCallTime() {
        if (callTimeText != null) {
            callTimeText.setText("");
            callTimeText.setVisibility(GONE);
        }
        if (callTimer != null) {
            callTimer.stop();
        }
        if (callTimer == null) {
            return;
        }
        if (connectTimeMillis != -1) {
            if (!isCallIncoming()) {
                callTimer.start(DateUtils.SECOND_IN_MILLIS);
            }
        }
    }

    /**
     * 更新界面UI
     * @param bundle 数据源bundle
     */
    public void applyCallData(Bundle bundle) {
        if (bundle == null) {
            LogUtils.logInfo("CallingPromptView ", "updateData bundle is null");
            return;
        }
        int flag = bundle.getInt("flag");
        LogUtils.logInfo("CallingPromptView ", "updateData: flag=" + flag);
        // Flag 2 carries a full update and redraws. Flag 1 only records the phone state, which
        // shows at the next refresh, and other flags are ignored.
        if (flag == 2) {
            phoneState = bundle.getInt("phoneState", TelephonyManager.CALL_STATE_IDLE);
            connectTimeMillis = bundle.getLong("connectTimeMillis", -1L);
            LogUtils.logInfo("CallingPromptView ",
                    "updateData::mPhoneState=" + phoneState + ", mCallConnectedTimeMills=" + connectTimeMillis);
            refreshCallState();
        } else if (flag == 1) {
            phoneState = bundle.getInt("phoneState", TelephonyManager.CALL_STATE_IDLE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.logInfo("CallingPromptView ", "onDetachedFromWindow");
        release();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        setOnClickListener(clickListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Saves the focused child only when this view holds focus as the window loses it;
        // otherwise the values saved earlier are kept.
        if (!hasWindowFocus && hasFocus()) {
            focusedView = findFocus();
            focusForeground = (focusedView == null) ? null : focusedView.getForeground();
        }
        ViewState state = new ViewState(hasWindowFocus, this, focusedView, focusForeground);
        if (CarKnobUtils.handleWindowFocusChanged(getContext(), "CallingPromptView ", state)) {
            focusedView = null;
            focusForeground = null;
        }
    }

    /**
     * Repeating timer built on Handler that keeps its ticks on a fixed grid of intervalMillis
     * after the start time, using the uptimeMillis clock. The no-argument Handler constructor
     * binds it to the Looper of the thread that builds the view.
     */
    public static class TickTimer extends Handler {
        public boolean isRunning = false;

        public long intervalMillis;

        public long lastTickTime;

        public TickRunnable tickRunnable;

        public Runnable tickAction;

        public class TickRunnable implements Runnable {
            public TickRunnable() {
            }

            @Override
            public void run() {
                dispatchTick();
            }
        }

        public TickTimer(Runnable runnable) {
            tickAction = runnable;
        }

        public void stop() {
            removeCallbacks(tickRunnable);
            isRunning = false;
        }

        /**
         * Finds the first grid time after now, posts itself for then and runs the action. With
         * interval 1000, last tick 5000 and now 7300, the loop passes 6000 and 7000 and stops at
         * 8000, so missed ticks collapse into one.
         */
        public final void dispatchTick() {
            long nextTime;
            if (isRunning) {
                long uptimeMillis = SystemClock.uptimeMillis();
                long lastTimeMS = lastTickTime + intervalMillis;
                while (true) {
                    nextTime = lastTimeMS;
                    if (uptimeMillis < nextTime) {
                        break;
                    }
                    lastTimeMS = nextTime + intervalMillis;
                }
                // Posted before the action runs, so a stop called from inside the action still
                // removes this pending tick.
                postAtTime(tickRunnable, nextTime);
                lastTickTime = nextTime;
                tickAction.run();
            }
        }

        /**
         * Ignores intervals that are zero or negative. Stops any running chain first so two chains
         * never post at once, then runs the first tick immediately; the next one lands one
         * interval later.
         */
        public void start(long interval) {
            if (interval <= 0) {
                return;
            }
            if (tickRunnable == null) {
                tickRunnable = new TickRunnable();
            }
            stop();
            isRunning = true;
            intervalMillis = interval;
            lastTickTime = SystemClock.uptimeMillis();
            dispatchTick();
        }
    }
}
