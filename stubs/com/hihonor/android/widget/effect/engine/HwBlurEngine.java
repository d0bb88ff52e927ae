// Stand-in for the maker's ROM framework extension HwBlurEngine, which can't be had here.
package com.hihonor.android.widget.effect.engine;

import android.graphics.Bitmap;

import com.hihonor.android.view.HnStaticBlurParamsEx;

/**
 * Blurs a still image with a plain box blur (two passes of a running sum, rows then columns).
 */
public class HwBlurEngine {
    private static final int RADIUS = 25;

    public static Bitmap blur(Bitmap source, int width, int height, HnStaticBlurParamsEx params) {
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] rows = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            boxBlur(pixels, rows, y * width, 1, width);
        }
        for (int x = 0; x < width; x++) {
            boxBlur(rows, pixels, x, width, height);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each of the length pixels starting at start (step apart) over the pixels within
     * RADIUS of it, per channel.
     */
    private static void boxBlur(int[] in, int[] out, int start, int step, int length) {
        int[] sums = new int[4];
        int count = 0;
        for (int i = 0; i <= Math.min(RADIUS, length - 1); i++) {
            add(sums, in[start + i * step], 1);
            count++;
        }
        for (int i = 0; i < length; i++) {
            out[start + i * step] = ((sums[0] / count) << 24) | ((sums[1] / count) << 16)
                    | ((sums[2] / count) << 8) | (sums[3] / count);
            int leaving = i - RADIUS;
            if (leaving >= 0) {
                add(sums, in[start + leaving * step], -1);
                count--;
            }
            int entering = i + RADIUS + 1;
            if (entering < length) {
                add(sums, in[start + entering * step], 1);
                count++;
            }
        }
    }

    private static void add(int[] sums, int color, int sign) {
        sums[0] += sign * (color >>> 24);
        sums[1] += sign * ((color >> 16) & 0xFF);
        sums[2] += sign * ((color >> 8) & 0xFF);
        sums[3] += sign * (color & 0xFF);
    }
}
