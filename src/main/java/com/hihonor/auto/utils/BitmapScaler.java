package com.hihonor.auto.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.Optional;

/**
 * Turns drawables into bitmaps and scales them, also into the rounded icon form used for app
 * icons on the car screen.
 */
public final class BitmapScaler {
    private static final String TAG = "BitmapScaler: ";

    private BitmapScaler() {
    }

    /**
     * Draws the drawable at its intrinsic size; see BitmapUtil.drawableToBitmap.
     *
     * @param drawable the drawable
     * @return the bitmap, null for a null drawable or one without size
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        return BitmapUtil.drawableToBitmap(drawable);
    }

    /**
     * Same as {@link #drawableToBitmap(Drawable)}.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        return drawableToBitmap(drawable);
    }

    /**
     * Scales the bitmap so that it covers the target size; see BitmapUtil.scaleBitmap.
     */
    public static Optional<Bitmap> scaleBitmap(Bitmap bitmap, int toWidth, int toHeight) {
        return BitmapUtil.scaleBitmap(bitmap, toWidth, toHeight);
    }

    /**
     * Same as {@link #createScaledIcon(Bitmap, float, float)}.
     */
    public static Bitmap scale(Bitmap bitmap, float radiusRatio, float contentRatio) {
        return createScaledIcon(bitmap, radiusRatio, contentRatio);
    }

    /**
     * Makes an icon of the same size as the bitmap: the centre part (contentRatio of each side,
     * which drops the transparent margin app icons have) is stretched over the whole icon, and
     * the corners are rounded with a radius of radiusRatio times the shorter side. For example
     * 0.06 and 0.88 on a 100 px icon keep the middle 88 px and round by 6 px.
     *
     * @param bitmap the icon
     * @param radiusRatio corner radius as part of the shorter side, 0 to 0.5
     * @param contentRatio part of each side that is kept, above 0 up to 1
     * @return the new icon, or the bitmap itself when it can't be scaled
     */
    public static Bitmap createScaledIcon(Bitmap bitmap, float radiusRatio, float contentRatio) {
        if (bitmap == null || bitmap.isRecycled()) {
            LogUtil.logWarn(TAG, "createScaledIcon, bitmap is invalid");
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0 || contentRatio <= 0f || contentRatio > 1f) {
            return bitmap;
        }
        int cropWidth = Math.max(1, Math.round(width * contentRatio));
        int cropHeight = Math.max(1, Math.round(height * contentRatio));
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        Rect source = new Rect(left, top, left + cropWidth, top + cropHeight);
        RectF target = new RectF(0f, 0f, width, height);
        float radius = Math.min(width, height) * Math.max(0f, Math.min(radiusRatio, 0.5f));

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Path clip = new Path();
        clip.addRoundRect(target, radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, source, target, paint);
        return output;
    }
}
