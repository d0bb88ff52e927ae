package shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;

/**
 * Draws a soft shadow under a view's content area, which the content then covers. The shadow level sets its blur and offset: each
 * level adds 4 dp of blur and 1 dp of downward offset.
 */
public class ShadowHelper {
    private static final float BLUR_DP_PER_LEVEL = 4f;

    private static final float OFFSET_DP_PER_LEVEL = 1f;

    private static final int SHADOW_COLOR = Color.argb(0x33, 0, 0, 0);

    private final View view;

    private final int shadowLevel;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean shadowEnabled = true;

    public ShadowHelper(View view, int shadowLevel) {
        this.view = view;
        this.shadowLevel = shadowLevel;
        paint.setColor(SHADOW_COLOR);
        // Shadow layers are drawn by the hardware renderer only from Android 9 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public boolean isShadowEnabled() {
        return shadowEnabled;
    }

    public void setShadowEnable(boolean isEnable) {
        shadowEnabled = isEnable;
    }

    /**
     * Draws the shadow of the view's content area; nothing when disabled or for level 0.
     */
    public void drawShadow(Canvas canvas) {
        if (!shadowEnabled || shadowLevel <= 0 || canvas == null) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        float blur = shadowLevel * BLUR_DP_PER_LEVEL * density;
        float offsetY = shadowLevel * OFFSET_DP_PER_LEVEL * density;
        paint.setShadowLayer(blur, 0f, offsetY, SHADOW_COLOR);
        canvas.drawRect(view.getPaddingLeft(), view.getPaddingTop(), view.getWidth() - view.getPaddingRight(),
            view.getHeight() - view.getPaddingBottom(), paint);
    }
}
