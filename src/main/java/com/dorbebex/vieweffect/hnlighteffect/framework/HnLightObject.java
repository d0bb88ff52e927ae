/*
 * Common view of a scene or light source: a stable id, its View and its widget info.
 */
package com.dorbebex.vieweffect.hnlighteffect.framework;

import android.view.View;

import app.animation.ViewHolderInfo;

/**
 * 亮显对象(面板或亮显光源)接口
 * 提供获取id，ViewHolderInfo及关联UI View对象的方法
 */
interface HnLightObject {
    long getId();

    View getView();

    ViewHolderInfo getWidgetInfo();
}
