package com.hihonor.auto.voice.ui.animator;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * Span that draws its text in the text's own color with an alpha of its own, so an animator can
 * fade newly recognized characters in through the "alpha" property (0 to 255).
 */
public class AsrForegroundSpan extends CharacterStyle implements UpdateAppearance {
    private static final int MAX_ALPHA = 255;

    private int alpha = 0;

    public AsrForegroundSpan() {
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(MAX_ALPHA, alpha));
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        int color = textPaint.getColor();
        // The span's alpha scales the alpha the text already has.
        int scaledAlpha = Color.alpha(color) * alpha / MAX_ALPHA;
        textPaint.setColor(Color.argb(scaledAlpha, Color.red(color), Color.green(color), Color.blue(color)));
    }
}
