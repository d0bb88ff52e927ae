/*
 * Blurs a bitmap in place with a stack blur. The pixels are copied into an int array and blurred
 * along each row into separate red, green and blue arrays. They are then blurred down each column
 * from those arrays back into the pixel array, and written back into the same bitmap, which is
 * returned. Each pass slides a window of 2 * radius + 1 samples with triangular weights, updating
 * running sums at each step instead of re-adding the whole window. Edge pixels are repeated to
 * fill the window past the image borders, and the bitmap must be mutable for the final setPixels
 * call.
 */
package com.hihonor.auto.utils;

import android.graphics.Bitmap;

/**
 * 图片虚化工具类
 *
 */
public class BitmapBlurUtil {
    /**
     * 图片虚化
     *
     * @param sentBitmap original bitmap
     * @param radius blurred degree,比例值
     * @return dest bitmap
     */
    public static Bitmap stackBlur(Bitmap sentBitmap, int radius) {
        Bitmap bitmap = sentBitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pix = new int[width * height];

        bitmap.getPixels(pix, 0, width, 0, 0, width, height);

        int wm = width - 1;
        int hm = height - 1;
        int wh = width * height;
        // Window length: radius 2 gives 5 samples, weighted 1, 2, 3, 2, 1.
        int div = radius + radius + 1;

        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        // Caches the clamped index of the sample entering the window. The row pass fills it by
        // column and the column pass overwrites it by row, each on its first row or column, before
        // any read.
        int[] vmin = new int[Math.max(width, height)];
        // divSum becomes (radius + 1) squared, the total of the triangular weights: radius 1 gives
        // div 3, (3 + 1) >> 1 = 2, squared 4, matching weights 1 + 2 + 1.
        int divSum = (div + 1) >> 1;
        divSum *= divSum;
        int dv256 = divSum << 8;
        // Lookup table in place of division: dv[sum] is sum / divSum for every weighted sum up to
        // 255 * divSum, which stays below dv256. With divSum 4 the table has 1024 entries and the
        // largest sum is 1020.
        int[] dv = new int[dv256];
        for (int i = 0; i < dv256; i++) {
            dv[i] = (i / divSum);
        }

        // Circular buffer holding the RGB of each sample currently in the window; stackPointer
        // marks the centre slot.
        int[][] stack = new int[div][3];
        int stackPointer;
        int stackStart;
        int[] sir;
        int rbs;
        int r1 = radius + 1;
        int routSum;
        int goutSum;
        int boutSum;
        int rinSum;
        int ginSum;
        int binSum;
        int rSum;
        int gSum;
        int bSum;
        int p;
        int yp = 0;
        int yi;
        int stackIn = 0;
        int x;
        // Row pass: stackIn walks every pixel in row-major order and yp is the start of the
        // current row. Alpha is dropped here and taken again from pix in the column pass.
        for (int y = 0; y < height; y++) {
            rSum = 0;
            gSum = rSum;
            bSum = gSum;
            rinSum = bSum;
            ginSum = rinSum;
            binSum = ginSum;
            routSum = binSum;
            goutSum = routSum;
            boutSum = routSum;

            for (int i = -radius; i <= radius; i++) {
                // The column index is clamped to 0..wm, so the row's first pixel fills the left
                // half of the window.
                p = pix[stackIn + Math.min(wm, Math.max(i, 0))];
                sir = stack[i + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                rbs = r1 - Math.abs(i);
                rSum += sir[0] * rbs;
                gSum += sir[1] * rbs;
                bSum += sir[2] * rbs;
                // Samples right of centre go to the in-sum; the centre and left samples go to the
                // out-sum, the half that leaves next.
                if (i > 0) {
                    rinSum += sir[0];
                    ginSum += sir[1];
                    binSum += sir[2];
                } else {
                    routSum += sir[0];
                    goutSum += sir[1];
                    boutSum += sir[2];
                }
            }
            stackPointer = radius;

            for (x = 0; x < width; x++) {
                // A sum outside the table leaves the previous entry unchanged, which is 0 in a new
                // array.
                if (rSum >= 0 && rSum < dv.length) {
                    r[stackIn] = dv[rSum];
                }
                if (gSum >= 0 && gSum < dv.length) {
                    g[stackIn] = dv[gSum];
                }
                if (bSum >= 0 && bSum < dv.length) {
                    b[stackIn] = dv[bSum];
                }

                // Moving the window one step lowers each weight on the left half by one, so the
                // whole out-sum is subtracted. Adding the in-sum below raises the right half the
                // same way.
                rSum -= routSum;
                gSum -= goutSum;
                bSum -= boutSum;

                // Adding div before the modulo keeps the index non-negative. This slot holds the
                // oldest sample, which the entering sample replaces.
                stackStart = stackPointer - radius + div;
                sir = stack[stackStart % div];

                routSum -= sir[0];
                goutSum -= sir[1];
                boutSum -= sir[2];

                if (y == 0) {
                    // Depends only on x, so it is computed on the first row and reused for all
                    // rows. Indices past wm repeat the right edge pixel.
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                p = pix[yp + vmin[x]];

                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);

                rinSum += sir[0];
                ginSum += sir[1];
                binSum += sir[2];

                rSum += rinSum;
                gSum += ginSum;
                bSum += binSum;

                // The new centre sample moves from the in-sum to the out-sum.
                stackPointer = (stackPointer + 1) % div;
                sir = stack[(stackPointer) % div];

                routSum += sir[0];
                goutSum += sir[1];
                boutSum += sir[2];

                rinSum -= sir[0];
                ginSum -= sir[1];
                binSum -= sir[2];

                stackIn++;
            }
            yp += width;
        }

        for (x = 0; x < width; x++) {
            rSum = 0;
            gSum = rSum;
            bSum = gSum;
            rinSum = bSum;
            ginSum = rinSum;
            binSum = ginSum;
            routSum = binSum;
            goutSum = routSum;
            boutSum = routSum;
            // Starts radius rows above the top; Math.max clamps those rows to row 0.
            yp = -radius * width;
            for (int i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;
                sir = stack[i + radius];
                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];
                rbs = r1 - Math.abs(i);
                rSum += r[yi] * rbs;
                gSum += g[yi] * rbs;
                bSum += b[yi] * rbs;
                if (i > 0) {
                    rinSum += sir[0];
                    ginSum += sir[1];
                    binSum += sir[2];
                } else {
                    routSum += sir[0];
                    goutSum += sir[1];
                    boutSum += sir[2];
                }
                // Stops the row advancing once i reaches hm, so the row index follows i but never
                // passes hm, and rows below the image repeat the last row.
                if (i < hm) {
                    yp += width;
                }
            }
            yi = x;
            stackPointer = radius;
            for (int y = 0; y < height; y++) {
                if (rSum >= 0 && rSum < dv.length && gSum >= 0 && gSum < dv.length && bSum >= 0 && bSum < dv.length) {
                    // Keeps the pixel's original alpha and writes the blurred RGB, only when all
                    // three sums fall inside the table.
                    pix[yi] = (0xff000000 & pix[yi] | (dv[rSum] << 16) | (dv[gSum] << 8) | dv[bSum]);
                }

                rSum -= routSum;
                gSum -= goutSum;
                bSum -= boutSum;

                stackStart = stackPointer - radius + div;
                sir = stack[stackStart % div];

                routSum -= sir[0];
                goutSum -= sir[1];
                boutSum -= sir[2];

                if (x == 0) {
                    // Stored premultiplied by width as the offset of the entering row. It is
                    // computed at column 0 and reused for every column.
                    vmin[y] = Math.min(y + r1, hm) * width;
                }
                p = x + vmin[y];
                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];

                rinSum += sir[0];
                ginSum += sir[1];
                binSum += sir[2];

                rSum += rinSum;
                gSum += ginSum;
                bSum += binSum;

                stackPointer = (stackPointer + 1) % div;
                sir = stack[stackPointer];

                routSum += sir[0];
                goutSum += sir[1];
                boutSum += sir[2];

                rinSum -= sir[0];
                ginSum -= sir[1];
                binSum -= sir[2];
                yi += width;
            }
        }
        bitmap.setPixels(pix, 0, width, 0, 0, width, height);
        return (bitmap);
    }
}
