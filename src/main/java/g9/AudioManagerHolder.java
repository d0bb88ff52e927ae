package g9;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.dorbebex.vieweffect.hnfusioneffect.INaviPointEffect;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Two jobs share this class. parseXml reads the local animation scene files. An instance is the
 * navigation point effect of an HnFusionView: dots drawn over the view, one of them selected,
 * and a minor ball that follows a finger between dots and springs back to its dot.
 */
public class AudioManagerHolder implements INaviPointEffect {
    private static final String TAG = "AudioManagerHolder";

    /**
     * Duration of the minor ball's return to its dot, in ms.
     */
    private static final long RECOVER_DURATION = 200L;

    private final View host;

    private final Map<String, Dot> dots = new LinkedHashMap<>();

    private final EffectDrawable effectDrawable = new EffectDrawable();

    private int selectedColor;

    private float selectedRound;

    private int unselectedColor;

    private float unselectedRound;

    private String selectedId;

    private String minorBallId;

    private float minorBallX;

    private float minorBallY;

    private boolean minorBallShown;

    private boolean shouldRtl;

    private ValueAnimator recoverAnimator;

    public AudioManagerHolder(View host) {
        this.host = host;
        host.getOverlay().add(effectDrawable);
    }

    /**
     * Reads the local scene file res/xml/&lt;sceneName&gt; of the app. The file holds a root
     * element with an optional "id" attribute ("0" when absent), "module" elements, "config"
     * elements inside them and "param" elements inside those, each with a "name" attribute; a
     * param also has a "value", either a literal or a resource reference "package:type/name".
     *
     * @return the values by key; empty when the file has no params
     * @throws Resources.NotFoundException when the app has no such file
     */
    public static Map<SceneParamKey, String> parseXml(Context context, String sceneName) {
        Resources resources = context.getResources();
        int resId = resources.getIdentifier(sceneName, "xml", context.getPackageName());
        if (resId == 0) {
            throw new Resources.NotFoundException("no scene xml " + sceneName);
        }
        Map<SceneParamKey, String> values = new HashMap<>();
        SceneParamKey key = new SceneParamKey();
        key.setId("0");
        key.setSceneName(sceneName);
        try (XmlResourceParser parser = resources.getXml(resId)) {
            int event = parser.getEventType();
            boolean rootSeen = false;
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getAttributeValue(null, "name");
                    if (!rootSeen) {
                        rootSeen = true;
                        String id = parser.getAttributeValue(null, "id");
                        if (id != null) {
                            key.setId(id);
                        }
                    } else if ("module".equals(parser.getName())) {
                        key.setModuleName(name);
                    } else if ("config".equals(parser.getName())) {
                        key.setConfigName(name);
                    } else if ("param".equals(parser.getName())) {
                        key.setParamName(name);
                        String value = parser.getAttributeValue(null, "value");
                        if (value != null) {
                            values.put(key.copy(), value);
                        }
                    }
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e(TAG, "parseXml " + sceneName + " failed: " + e.getMessage());
            return null;
        }
        return values;
    }

    @Override
    public int createDot(float centerX, float centerY, float width, float height, String stableId) {
        if (stableId == null || width <= 0 || height <= 0) {
            return -1;
        }
        Dot dot = new Dot(new RectF(centerX - width / 2, centerY - height / 2, centerX + width / 2,
                centerY + height / 2));
        dots.put(stableId, dot);
        if (selectedId == null) {
            selectedId = stableId;
        }
        int index = 0;
        for (String id : dots.keySet()) {
            if (id.equals(stableId)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @Override
    public void draw() {
        effectDrawable.setBounds(0, 0, host.getWidth(), host.getHeight());
        effectDrawable.invalidateSelf();
        host.invalidate();
    }

    @Override
    public void recoverMinorBallAnimation() {
        Dot dot = minorBallId == null ? null : dots.get(minorBallId);
        if (dot == null) {
            minorBallShown = false;
            return;
        }
        cancel();
        final float startX = minorBallX;
        final float startY = minorBallY;
        final float endX = dot.bounds.centerX();
        final float endY = dot.bounds.centerY();
        recoverAnimator = ValueAnimator.ofFloat(0f, 1f);
        recoverAnimator.setDuration(RECOVER_DURATION);
        recoverAnimator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            minorBallX = startX + (endX - startX) * fraction;
            minorBallY = startY + (endY - startY) * fraction;
            if (fraction >= 1f) {
                minorBallShown = false;
            }
            draw();
        });
        recoverAnimator.start();
    }

    @Override
    public void removeAllBall() {
        cancel();
        dots.clear();
        selectedId = null;
        minorBallId = null;
        minorBallShown = false;
    }

    @Override
    public void setSelectedColor(int color, float round) {
        selectedColor = color;
        selectedRound = round;
    }

    /**
     * Selects the dot keyed by stableId and sets the selected color; an unknown id only sets the
     * color.
     */
    @Override
    public void setSelectedColorByTag(int color, float round, String stableId) {
        setSelectedColor(color, round);
        if (stableId != null && dots.containsKey(stableId)) {
            selectedId = stableId;
        }
    }

    /**
     * Sets the color and corner roundness of the dots that are not selected.
     */
    @Override
    public void setUnselectedColor(int color, float round) {
        unselectedColor = color;
        unselectedRound = round;
    }

    @Override
    public boolean updateMinorBallPosition(float centerX, float centerY, String stableId) {
        if (stableId == null || !dots.containsKey(stableId)) {
            return false;
        }
        if (recoverAnimator != null) {
            recoverAnimator.cancel();
        }
        minorBallId = stableId;
        minorBallX = centerX;
        minorBallY = centerY;
        minorBallShown = true;
        return true;
    }

    /**
     * Starts the minor ball's return again if it is away from its dot.
     */
    @Override
    public void restart() {
        if (minorBallShown) {
            recoverMinorBallAnimation();
        }
    }

    @Override
    public void cancel() {
        if (recoverAnimator != null) {
            recoverAnimator.cancel();
            recoverAnimator = null;
        }
    }

    @Override
    public void setShouldRTL(boolean shouldRTL) {
        this.shouldRtl = shouldRTL;
    }

    private static final class Dot {
        final RectF bounds;

        Dot(RectF bounds) {
            this.bounds = bounds;
        }
    }

    /**
     * Draws the dots and the minor ball over the host; with RTL the positions are mirrored
     * across the host's width.
     */
    private final class EffectDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private final RectF drawRect = new RectF();

        @Override
        public void draw(Canvas canvas) {
            float width = getBounds().width();
            for (Map.Entry<String, Dot> entry : dots.entrySet()) {
                boolean selected = entry.getKey().equals(selectedId);
                RectF bounds = entry.getValue().bounds;
                drawRect.set(bounds);
                if (shouldRtl) {
                    drawRect.set(width - bounds.right, bounds.top, width - bounds.left, bounds.bottom);
                }
                paint.setColor(selected ? selectedColor : unselectedColor);
                float round = selected ? selectedRound : unselectedRound;
                canvas.drawRoundRect(drawRect, round, round, paint);
            }
            Dot ballDot = minorBallId == null ? null : dots.get(minorBallId);
            if (minorBallShown && ballDot != null) {
                float radius = Math.min(ballDot.bounds.width(), ballDot.bounds.height()) / 2;
                float x = shouldRtl ? width - minorBallX : minorBallX;
                paint.setColor(selectedColor);
                canvas.drawCircle(x, minorBallY, radius, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
