/*
 * Mutable holder for the settings of one encoded display: id, size, output Surface, name and
 * density are fixed by the constructor, while rotation stays at 0 until setRotation is called.
 * Density has no getter and is read only through its public field.
 */
package app.media3;

import android.view.Surface;

public class EncoderConfig {
    public int mDensity;
    public int mDisplayId;
    public int mHeight;
    public String mName;
    public int mRotation;
    public Surface mSurface;
    public int mWidth;

    /**
     * The Surface is stored as given, with no size or null check.
     */
    public EncoderConfig(int displayId, int width, int height, Surface surface, String name, int density) {
        this.mDisplayId = displayId;
        this.mWidth = width;
        this.mHeight = height;
        this.mSurface = surface;
        this.mName = name;
        this.mDensity = density;
    }

    public int getHeight() {
        return this.mHeight;
    }

    public int getRotation() {
        return this.mRotation;
    }

    public int getWidth() {
        return this.mWidth;
    }

    public String getName() {
        return this.mName;
    }

    public Surface getSurface() {
        return this.mSurface;
    }

    public int getDisplayId() {
        return this.mDisplayId;
    }

    public void setRotation(int rotation) {
        this.mRotation = rotation;
    }
}
