/*
 * Shows the in-call notice text: after inflation it finds its TextView and shows the action
 * notice, setVoiceText switches between the action and tip notices, and on detach the TextView
 * reference is dropped.
 */
package com.hihonor.auto.voice.ui.floatwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.LogUtils;

public class InCallNoticeView extends LinearLayout {
    public TextView noticeText;

    public InCallNoticeView(Context context) {
        super(context);
    }

    public InCallNoticeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public final void releaseView() {
        noticeText = null;
    }

    /**
     * Runs from onFinishInflate, so noticeText is null before inflation finishes and again after
     * onDetachedFromWindow; setVoiceText needs it set.
     */
    public final void initTextView() {
        noticeText = findViewById(R.id.voice_incall_text);
        noticeText.setText(R.string.voice_capsule_notice_action);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.logWarn("InCallNoticeView ", "onDetachedFromWindow");
        releaseView();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initTextView();
    }

    /**
     * Only passes the event on to LinearLayout; the annotation silences the lint warning about
     * touch handling without performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 通过语音ID展示下行文案
     *
     * @param voiceId
     */
    public void setVoiceText(int voiceId) {
        // Id 1 shows the action notice and 2 the tip; any other id leaves the current text
        // unchanged.
        switch (voiceId) {
            case 1:
                noticeText.setText(R.string.voice_capsule_notice_action);
                break;
            case 2:
                noticeText.setText(R.string.voice_capsule_notice_tip);
                break;
            default:
                break;
        }
    }
}
