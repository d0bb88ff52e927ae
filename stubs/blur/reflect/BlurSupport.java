// Stand-in for the maker's ROM dynamic blur, reached by reflection through BlurSupport, which can't be had here.
package blur.reflect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.view.View;

/**
 * Live blur of a source bitmap behind a view, drawn by the ROM with the given radius, downscale,
 * iterations and intensity. The ROM feature is not available here: it is reported unsupported,
 * so callers use their static fallback, and the settings are only kept.
 */
public class BlurSupport {
    private final View view;

    private final int blurType;

    private boolean enabled;

    private boolean blurEnabled;

    private Bitmap sourceBitmap;

    private int radiusX;

    private int radiusY;

    private float downscaleX = 1.0f;

    private float downscaleY = 1.0f;

    private int iterations = 1;

    private float intensity = 1.0f;

    private Shader.TileMode tileMode = Shader.TileMode.CLAMP;

    private int maskColor;

    public BlurSupport(Context context, View view, int blurType) {
        this.view = view;
        this.blurType = blurType;
    }

    /**
     * Whether the ROM offers live blur: never here.
     */
    public static boolean isSupported(Context context) {
        return false;
    }

    /**
     * Whether the ROM offers live blur: never here.
     */
    public static boolean isBlurSupported(Context context) {
        return false;
    }

    /**
     * Whether live blur is switched on for the context: never here, as it is not supported.
     */
    public static boolean isBlurEnabled(Context context) {
        return false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setBlurEnabled(boolean enabled) {
        blurEnabled = enabled;
        if (view != null) {
            view.invalidate();
        }
    }

    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    public void setBlurRadius(int radiusX, int radiusY) {
        this.radiusX = radiusX;
        this.radiusY = radiusY;
    }

    public void setDownscaleX(float downscale) {
        downscaleX = downscale;
    }

    public void setDownscaleY(float downscale) {
        downscaleY = downscale;
    }

    public void setIterations(int iterations) {
        this.iterations = iterations;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setTileMode(Shader.TileMode tileMode) {
        this.tileMode = tileMode;
    }

    public void setMaskColor(int color) {
        maskColor = color;
    }
}
