/*
 * Shows the voice layout and registers itself with VoiceManager as the finish callback, so the
 * manager can close the screen. A touch on the root view unregisters the callback, stops voice and
 * finishes. onDestroy unregisters as well, so the manager keeps no reference to a destroyed
 * screen.
 */
package com.hihonor.auto.voice.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.hihonor.auto.carlifeplus.R;

import app.logging.HnLogger;
import lib.base.app.voice.VoiceManager;

/**
 * voice Activity
 */
public class VoiceActivity extends Activity implements VoiceManager.FinishCallback, View.OnTouchListener {
    private static final String TAG = "VoiceActivity ";

    /**
     * voice root view
     */
    public View voiceRootView;

    @Override
    public void finishActivity() {
        HnLogger.info(TAG, "finishActivity");
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        HnLogger.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carlifeplus_car_voice);
        voiceRootView = findViewById(R.id.voice_root_view);
        voiceRootView.setOnTouchListener(this);
        // Registers only after the layout and the touch listener are in place.
        VoiceManager.getInstance().setFinishCallback(this);
    }

    @Override
    public void onDestroy() {
        HnLogger.info(TAG, "onDestroy");
        VoiceManager.getInstance().setFinishCallback(null);
        super.onDestroy();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        HnLogger.info(TAG, "onTouch");
        // The callback is cleared before stopVoice, so a finish request the manager sends while
        // stopping does not reach this activity.
        VoiceManager.getInstance().setFinishCallback(null);
        VoiceManager.getInstance().stopVoice();
        finish();
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
