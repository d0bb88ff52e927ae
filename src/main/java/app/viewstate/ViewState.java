/*
 * Bundles a visibility flag, a left view, a right view and an icon, all set together in the
 * constructor and read back through getters. The fields are public as well, so holders can also
 * change them directly.
 */
package app.viewstate;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * This class is used to describe a ViewState
 */
public class ViewState {
    public boolean visible;
    public View leftView;
    public View rightView;
    public Drawable icon;

    /**
     * References are stored exactly as passed, with no null checks.
     */
    public ViewState(boolean visible, View leftView, View rightView, Drawable icon) {
        this.visible = visible;
        this.leftView = leftView;
        this.rightView = rightView;
        this.icon = icon;
    }

    public boolean getVisible() {
        return visible;
    }

    public View getRightView() {
        return rightView;
    }

    public Drawable getIcon() {
        return icon;
    }

    public View getLeftView() {
        return leftView;
    }
}
