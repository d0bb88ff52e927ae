/*
 * Holds one widget's ViewHolderInfo and derives the id and View from it, for both scenes and light
 * sources. Equality and hash code depend only on that View, so two objects wrapping the same View
 * compare equal even when their ids differ.
 */
package com.dorbebex.vieweffect.hnlighteffect.framework;

import android.view.View;

import app.animation.ViewHolderInfo;

import java.util.Objects;

/**
 * 抽象亮显对象，scene及source共有的部分，例如获取view、id及控件信息
 */
abstract class HnAbsLightObject implements HnLightObject {
    private final ViewHolderInfo mWidgetInfo;

    private static final int ID_NULL = 0;

    /**
     * HnAbsLightObject的构造函数。
     *
     * @param widgetInfo 控件信息
     */
    public HnAbsLightObject(ViewHolderInfo widgetInfo) {
        mWidgetInfo = Objects.requireNonNull(widgetInfo);
    }

    /**
     * Identity is checked first, so an object with a null view still equals itself. Otherwise any
     * other HnLightObject, including one outside this hierarchy, matches when both views are
     * non-null and View.equals holds.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof HnLightObject)) {
            return false;
        }
        HnLightObject other = (HnLightObject) o;
        if (other.getView() == null || this.getView() == null) {
            // 两个view均为null只是两者都对应不到一个view实例，因此不算equal
            return false;
        }
        return Objects.equals(this.getView(), other.getView());
    }

    /**
     * 取数据层id
     *
     * @return id
     */
    @Override
    public long getId() {
        return mWidgetInfo != null ? mWidgetInfo.getStableId() : ID_NULL;
    }

    /**
     * 获取view
     *
     * @return View实例
     */
    @Override
    public View getView() {
        return (mWidgetInfo != null) ? mWidgetInfo.getView() : null;
    }

    /**
     * 获取控件信息
     *
     * @return 控件信息
     */
    @Override
    public ViewHolderInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    /**
     * Returns 0 for a null view, which keeps hashCode consistent with equals, since equals also
     * decides by view alone.
     */
    @Override
    public int hashCode() {
        View view = getView();
        return view == null ? 0 : view.hashCode();
    }
}
