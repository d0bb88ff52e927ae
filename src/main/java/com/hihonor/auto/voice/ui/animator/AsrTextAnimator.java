/*
 * Fades in the newly added tail of a speech-recognition text on an HwTextView. startAsrAnimator
 * marks the characters past the previous result with an AsrForegroundSpan. It then animates that
 * span's alpha from 0 to 255 over 500 ms, re-setting the text on every frame.
 */
package com.hihonor.auto.voice.ui.animator;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.hihonor.uikit.hwtextview.widget.HwTextView;

/**
 * AsrTextAnimator
 *
 */
public class AsrTextAnimator {
    private static final String TAG = "AsrTextAnimator";

    private static final int END_ALPHA = 255;

    private static final long DURATION = 500L;
    private HwTextView asrTv;

    public AsrTextAnimator(HwTextView asrTv) {
        this.asrTv = asrTv;
    }

    public void startAsrAnimator(String lastResult, String newResult) {
        int newResultLength = newResult.length();
        int oldLength = !TextUtils.isEmpty(lastResult) ? lastResult.length() : 0;
        // When the new text is no longer than the old one, for example after a correction, it is
        // shown at once with no animation.
        if (oldLength >= newResultLength) {
            asrTv.setText(newResult);
            return;
        }
        SpannableString spannableString = new SpannableString(newResult);
        AsrForegroundSpan colorSpan = new AsrForegroundSpan();
        // For "hello" after "he", the span covers indices 2 to 5, so only "llo" fades in while
        // "he" keeps its normal colour.
        spannableString.setSpan(colorSpan, oldLength, newResultLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        asrTv.setText(spannableString);
        ObjectAnimator alphaAni = ObjectAnimator.ofInt(colorSpan, "alpha", 0, END_ALPHA);

        alphaAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Changing the span's alpha alone does not invalidate the view, so setting the
                // same text again makes it draw the span with the current alpha.
                asrTv.setText(asrTv.getText());
            }
        });
        alphaAni.setDuration(DURATION);
        alphaAni.setInterpolator(AnimatorConstants.SHARP_CURVE);
        alphaAni.setRepeatCount(0);
        alphaAni.start();
    }
}
