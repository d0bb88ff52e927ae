/*
 * Holds what an item animation needs to know about one item view: a weak reference to the view,
 * its stable id, the bounds before and after the change, clip bounds, corner values and a change
 * type. Equality rests on the stable id alone, with equals and hashCode both built from it, so two
 * records with the same id are equal and hash alike whatever their bounds.
 */
package app.animation;

import android.graphics.RectF;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Information about an item view
 */
public class ViewHolderInfo {
    /**
     * Held weakly so this record does not keep the view alive; getView returns null once the view
     * is collected or if no reference was set.
     */
    public WeakReference<View> view;
    public long stableId;

    public RectF preBounds = new RectF();
    public RectF clipBounds = new RectF();
    public float[] corners = new float[4];
    public RectF postBounds = new RectF();

    // change type
    public int type = 0;

    /**
     * Returns a copy, so callers may change the result without altering this record's corners.
     */
    public float[] getCorners() {
        float[] corner = new float[corners.length];
        System.arraycopy(corners, 0, corner, 0, corners.length);
        return corner;
    }

    public float getPreHeight() {
        return preBounds.height();
    }

    public long getStableId() {
        return stableId;
    }

    /**
     * Returns a copy, whereas getPreBounds returns the live field, so edits to that result change
     * this record.
     */
    public RectF getPostBounds() {
        return new RectF(postBounds);
    }

    public RectF getPreBounds() {
        return preBounds;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ViewHolderInfo)) {
            return false;
        }
        ViewHolderInfo holderInfo = (ViewHolderInfo) o;
        if (holderInfo == this) {
            return true;
        }
        if (this.getStableId() == holderInfo.getStableId()) {
            return true;
        }
        return false;
    }

    public int getType() {
        return this.type;
    }

    public View getView() {
        return view == null ? null : view.get();
    }

    public float getPreWidth() {
        return preBounds.width();
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves; for example id
        // 0x100000002 gives 1 ^ 2 = 3.
        return (int) (stableId ^ (stableId >>> 32));
    }

    /**
     * Type 1 marks a disappearing view and 2 an appearing one; any other value, including the
     * default 0, is neither.
     */
    public boolean isDisappearing() {
        return this.getType() == 1;
    }

    public boolean isAppearing() {
        return this.getType() == 2;
    }
}
