/*
 * Drives a highlight-stroke effect engine that is created by reflection from a class name; if that
 * creation gives null, both methods return without doing anything. configRotation stores the
 * stroke parameters and sets state to 2, and each later draw call first pushes the matching
 * configuration to the engine, then asks it to draw the path on the canvas. State 1 selects a
 * width-and-rect configuration instead, but no method here sets state to 1 or strokeWidth; both
 * are public fields. In any other state draw only asks the engine to draw.
 */
package effect.highlight;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import app.logging.HnLogger;
import reflect.ReflectUtil;

public class HighLightStrokeAdapter {
    public float centerX = 0f;
    public float centerY = 0f;

    /**
     * Created once per adapter; a null result turns configRotation and draw into no-ops.
     */
    public Object engine = ReflectUtil.createInstance("com.hihonor.android.vieweffect.HnMAGETransparencySenseEngine", null, null);
    /**
     * Chooses the configuration draw sends: 2 for the rotation form, 1 for the width-and-rect
     * form, any other value for none.
     */
    public int state = 0;
    /**
     * strokeType
     */
    public int strokeType;
    /**
     * strokeCount
     */
    public int strokeCount = 0;
    /**
     * strokeWidth
     */
    public float strokeWidth;
    /**
     * strokeDurations
     */
    public long[] strokeDurations;
    /**
     * strokeValues
     */
    public float[] strokeValues;

    /**
     * configRotation
     *
     * @param strokeType      strokeType
     * @param strokeCount     strokeCount
     * @param strokeDurations strokeDurations
     * @param strokeValues    strokeValues
     */
    public void configRotation(int strokeType, int strokeCount, long[] strokeDurations, float[] strokeValues) {
        HnLogger.debug("TransEngineAdapter",
                "configHighLightStrokeRotation " + engine);
        // With no engine the parameters are not stored and state keeps its previous value.
        if (engine == null) {
            return;
        }
        this.strokeType = strokeType;
        this.strokeCount = strokeCount;
        this.strokeDurations = strokeDurations;
        this.strokeValues = strokeValues;
        state = 2;
    }

    /**
     * 通过反射调用引擎配置并绘制高亮描边
     *
     * @param path      path
     * @param rect      rect
     * @param viewCanvas viewCanvas
     */
    public void draw(Canvas viewCanvas, Path path, Rect rect) {
        HnLogger.debug("TransEngineAdapter",
                "drawHighLightStroke " + state);
        if (engine == null) {
            return;
        }
        // Configuration is re-sent on every draw, before drawing, so the engine always gets the
        // current rect's center.
        if (state == 2) {
            // Float division keeps the half pixel: a rect 101 wide gives centerX 50.5.
            centerX = rect.width() / 2f;
            centerY = rect.height() / 2f;

            // The type array must match the engine's parameter list exactly, since the method is
            // looked up by these types; the primitive values are boxed into the Object array.
            ReflectUtil.invokeMethod(engine, "configHighLightStroke",
                    new Class[]{int.class, int.class, float.class, float.class, long[].class, float[].class},
                    new Object[]{strokeType, strokeCount, centerX, centerY, strokeDurations, strokeValues},
                    "com.hihonor.android.vieweffect.HnMAGETransparencySenseEngine");
        } else if (state == 1) {

            // This form passes the whole rect and the stroke width instead of a computed center.
            ReflectUtil.invokeMethod(engine, "configHighLightStroke", new Class[]{int.class, float.class, Rect.class, long[].class, float[].class}, new Object[]{strokeType, strokeWidth, rect, strokeDurations, strokeValues}, "com.hihonor.android.vieweffect.HnMAGETransparencySenseEngine");

        }
        // Runs in every state, including state 0, where the engine gets no configuration from this
        // adapter.
        ReflectUtil.invokeMethod(engine, "drawHighLightStroke", new Class[]{Canvas.class, Path.class}, new Object[]{viewCanvas, path}, "com.hihonor.android.vieweffect.HnMAGETransparencySenseEngine");
    }
}
