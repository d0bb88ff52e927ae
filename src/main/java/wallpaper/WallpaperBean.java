/*
 * Holds one wallpaper's resource name, bitmap and dark-mode flag, and lets the holder free the
 * bitmap memory through recycleBitmap.
 */
package wallpaper;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public class WallpaperBean {
    public String resourceName;
    public Bitmap bitmap;
    public boolean darkMode;

    public String getResourceName() {
        return resourceName;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isDarkMode() {
        return darkMode;
    }

    /**
     * The field is cleared only when this call recycles the bitmap. A bitmap that was already
     * recycled keeps its reference, so getBitmap can still return it.
     */
    public void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @NonNull
    @Override
    public String toString() {
        // The bitmap is left out of the text. Only the resource name and dark-mode flag appear,
        // under the label WallPaperBean.
        return "WallPaperBean{" +
                "resourceName='" + resourceName + '\'' +
                ", isDarkMode=" + darkMode +
                '}';
    }
}
