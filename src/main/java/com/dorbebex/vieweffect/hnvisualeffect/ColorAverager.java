/*
 * Averages each ARGB channel separately over an array of colors and packs the result back into one
 * color int.
 */
package com.dorbebex.vieweffect.hnvisualeffect;

import android.graphics.Color;

public class ColorAverager {
    public static int averageColor(int[] colors) {
        // Holds running channel sums in the order red, green, blue, alpha; the argb call below
        // reorders them.
        int[] app = new int[4];
        for (int color : colors) {
            app[0] += Color.red(color);
            app[1] += Color.green(color);
            app[2] += Color.blue(color);
            app[3] += Color.alpha(color);
        }

        for (int index = 0; index < 4; index++) {
            // Integer division truncates. Opaque (255,0,0) and (0,0,255) average to alpha 255 and
            // (127,0,127). An empty array throws ArithmeticException here.
            app[index] = app[index] / colors.length;
        }

        return Color.argb(app[3], app[0], app[1], app[2]);
    }
}
