/*
 * Builds an ellipse outline as a Path from an animated size and position, and caches it until
 * something changes. The constructor registers both animations with the layer and subscribes to
 * them. Any change to those values, or to an attached trim path, clears pathValid and asks the
 * drawable to redraw, so the next getPath rebuilds. setContents should run before drawing so that
 * the preceding simultaneous trims are in trimPaths when the path is built.
 */
package com.airbnb.lottie.animation.content;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.content.CircleShape;
import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.List;

import com.airbnb.lottie.model.KeyPath;

public class c_2 implements PathContent, BaseKeyframeAnimation.AnimationListener, KeyPathElementContent {
    public final String name;
    public final LottieDrawable lottieDrawable;
    public final Path path = new Path();
    public final BaseKeyframeAnimation<?, PointF> sizeAnimation;
    public final BaseKeyframeAnimation<?, PointF> positionAnimation;
    public final CircleShape shapeData;
    /**
     * Collects the trims gathered in setContents, which getPath applies to the finished outline.
     */
    public CompoundTrimPathContent trimPaths = new CompoundTrimPathContent();
    /**
     * This is the cache flag for path. It is set at the end of getPath and cleared only by
     * invalidate.
     */
    public boolean pathValid;

    /**
     * Adding the animations to the layer lets the layer drive their progress. The listener
     * registration routes their updates to onValueChanged.
     */
    public c_2(LottieDrawable lottieDrawable, BaseLayer layer, CircleShape ellipse) {
        this.name = ellipse.getName();
        this.lottieDrawable = lottieDrawable;
        sizeAnimation = ellipse.getSize().createAnimation();
        positionAnimation = ellipse.getPosition().createAnimation();
        shapeData = ellipse;

        layer.addAnimation(sizeAnimation);
        layer.addAnimation(positionAnimation);

        sizeAnimation.addUpdateListener(this);
        positionAnimation.addUpdateListener(this);
    }

    public final void invalidate() {
        pathValid = false;
        lottieDrawable.invalidateSelf();
    }

    @Override
    public void onValueChanged() {
        invalidate();
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        // Only SIMULTANEOUSLY trims that appear earlier in contentsBefore are collected, and
        // contentsAfter is ignored. A trim of another type leaves this outline unaffected here.
        for (int i = 0; i < contentsBefore.size(); i++) {
            Content content = contentsBefore.get(i);
            if (content instanceof TrimPathContent) {
                TrimPathContent trimPath = (TrimPathContent) content;
                if (trimPath.getType() == ShapeTrimPath.Type.SIMULTANEOUSLY) {
                    trimPaths.addTrimPath(trimPath);
                    // Listening to the trim makes a change in its values invalidate the cached
                    // outline too.
                    trimPath.addListener(this);
                }
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Path getPath() {
        // The cached Path object is returned as-is, so callers share the same instance that the
        // next rebuild resets.
        if (pathValid) {
            return path;
        }

        path.reset();
        // A hidden shape yields an empty path that is still marked valid, so it stays empty until
        // a value change invalidates it.
        if (shapeData.isHidden()) {
            pathValid = true;
            return path;
        }

        // For a size of 100x60, halfWidth is 50 and halfHeight is 30, giving control offsets of
        // about 27.61 and 16.57.
        PointF size = sizeAnimation.getValue();
        float halfWidth = size.x / 2f;
        float halfHeight = size.y / 2f;
        // Bezier control point offset that approximates a quarter ellipse
        float controlPointHalfWidth = 0.55228f * halfWidth;
        float controlPointHalfHeight = 0.55228f * halfHeight;
        path.reset();
        // The reversed outline starts at the top point and goes to the left point first, then
        // bottom, then right.
        if (shapeData.isReversed()) {
            path.moveTo(0, -halfHeight);
            path.cubicTo(0 - controlPointHalfWidth, -halfHeight, -halfWidth, 0 - controlPointHalfHeight, -halfWidth,
                    0);
            path.cubicTo(-halfWidth, 0 + controlPointHalfHeight, 0 - controlPointHalfWidth, halfHeight, 0, halfHeight);
            path.cubicTo(0 + controlPointHalfWidth, halfHeight, halfWidth, 0 + controlPointHalfHeight, halfWidth, 0);
            path.cubicTo(halfWidth, 0 - controlPointHalfHeight, 0 + controlPointHalfWidth, -halfHeight, 0,
                    -halfHeight);
        } else {
            // The default outline starts at the top (0, -halfHeight) and goes right, bottom, left,
            // back to top; with 100x60 that is (0,-30), (50,0), (0,30), (-50,0).
            path.moveTo(0, -halfHeight);
            path.cubicTo(0 + controlPointHalfWidth, -halfHeight, halfWidth, 0 - controlPointHalfHeight, halfWidth, 0);
            path.cubicTo(halfWidth, 0 + controlPointHalfHeight, 0 + controlPointHalfWidth, halfHeight, 0, halfHeight);
            path.cubicTo(0 - controlPointHalfWidth, halfHeight, -halfWidth, 0 + controlPointHalfHeight, -halfWidth,
                    0);
            path.cubicTo(-halfWidth, 0 - controlPointHalfHeight, 0 - controlPointHalfWidth, -halfHeight, 0,
                    -halfHeight);
        }

        PointF position = positionAnimation.getValue();
        // The curves are built around the origin, so this offset moves the centre to position; at
        // (200,100) the top point lands at (200,70).
        path.offset(position.x, position.y);
        path.close();

        // The trims act on the outline after it has been offset into its final coordinates.
        trimPaths.apply(path);

        pathValid = true;
        return path;
    }

    @Override
    public <T> void addValueCallback(T property, @Nullable LottieValueCallback<T> callback) {
        // Only ellipse size and position are supported; any other property is ignored without
        // error.
        if (property == LottieProperty.ELLIPSE_SIZE) {
            sizeAnimation.setValueCallback((LottieValueCallback<PointF>) callback);
        } else if (property == LottieProperty.POSITION) {
            positionAnimation.setValueCallback((LottieValueCallback<PointF>) callback);
        }
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth,
                               List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        MiscUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }
}
