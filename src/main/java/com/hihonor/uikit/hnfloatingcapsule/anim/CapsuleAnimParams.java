package com.hihonor.uikit.hnfloatingcapsule.anim;

import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;

/**
 * 悬浮胶囊动画相关的参数配置类
 *
 */
public class CapsuleAnimParams {
    /**
     * 胶囊控件动画执行时长
     */
    public long duration;

    /**
     * 胶囊控件动画监听器
     */
    public AnimatorListenerAdapter listener;

    /**
     * 胶囊控件动画插值器
     */
    public TimeInterpolator interpolator;

    /**
     * 胶囊控件动画状态：是否已开始执行
     */
    public boolean isStarted = false;

    /**
     * 胶囊控件动画状态：是否已执行反转
     */
    public boolean isReversed = false;

    /**
     * 胶囊控件动画状态：是否已取消
     */
    public boolean isCancelled = false;

    /**
     * 胶囊控件是否可见
     */
    public boolean isVisible = false;

    /**
     * 胶囊控件的内容是否变化为裁剪动画（圆形为长方形）
     */
    public boolean isClipped = false;

    /**
     * 胶囊控件的边界是否变化为缩放动画（大小逐渐缩小）
     */
    public boolean isScaled = false;

    /**
     * 在胶囊控件动画中，是否需要融入执行
     */
    public boolean isFadeIn = true;

    /**
     * 在胶囊控件动画中，是否需要融出执行
     */
    public boolean isFadeOut = true;

    /**
     * 在胶囊控件动画中，是否需要旋转执行
     */
    public boolean isRotated = true;

    /**
     * 在胶囊控件动画中，是否需要平移执行
     */
    public boolean isTranslated = true;

    /**
     * 胶囊控件动画是否已经执行初始化变量设置
     */
    public boolean isInitialized = false;

    /**
     * 胶囊动画描述类的构造方法
     * @param duration 胶囊控件动画执行时长
     * @param interpolator 胶囊控件动画插值器
     */
    public CapsuleAnimParams(long duration, TimeInterpolator interpolator) {
        // Only duration and interpolator are set here. The listener stays null until setListener
        // is called, and every flag keeps its field default.
        this.duration = duration;
        this.interpolator = interpolator;
    }

    /**
     * 获取胶囊动画执行时长（时间单位毫秒）
     * @return 胶囊动画执行时长
     */
    public long getDuration() {
        // The value is returned exactly as stored. The constructor does not check it for zero or a
        // negative number.
        return duration;
    }

    /**
     * 获取胶囊动画监听器
     * @return 胶囊动画监听器
     */
    public AnimatorListenerAdapter getListener() {
        // Returns null unless setListener was called or the public field was assigned.
        return listener;
    }

    /**
     * 获取胶囊动画插值器
     * @return 胶囊动画插值器
     */
    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    /**
     * 胶囊动画是否已开始
     * @return true:动画已开始；false:动画未开始
     */
    public boolean isStarted() {
        // isStarted, isReversed and isCancelled have no setter. They change only through direct
        // writes to their public fields, and all three start as false.
        return isStarted;
    }

    /**
     * 胶囊动画是否已融出
     * @return true:动画已融出；false:动画未融出
     */
    public boolean isFadeOut() {
        // The fade, rotate and translate flags default to true, so these effects are on unless a
        // caller turns them off.
        return isFadeOut;
    }

    /**
     * 胶囊动画是否已平移
     * @return true:动画已平移；false:动画未平移
     */
    public boolean isTranslated() {
        return isTranslated;
    }

    /**
     * 胶囊动画是否已旋转
     * @return true:动画已旋转；false:动画未旋转
     */
    public boolean isRotated() {
        return isRotated;
    }

    /**
     * 胶囊动画是否已融入
     * @return true:动画已融入；false:动画未融入
     */
    public boolean isFadeIn() {
        return isFadeIn;
    }

    /**
     * 胶囊的内容是否已完成裁剪（圆形变长方形）
     * @return true:胶囊内容已完成裁剪；false:胶囊内容未完成裁剪
     */
    public boolean isClipped() {
        // isClipped, isScaled, isVisible and isInitialized default to false until their setters or
        // fields are written.
        return isClipped;
    }

    /**
     * 胶囊是否已完成缩小
     * @return true:胶囊已完成缩小；false:胶囊未完成缩小
     */
    public boolean isScaled() {
        return isScaled;
    }

    /**
     * 获取胶囊的可见状态
     * @return true：可见；false：隐藏
     */
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * 获取胶囊动画的反转状态
     * @return true：动画已反转；false：动画未反转
     */
    public boolean isReversed() {
        return isReversed;
    }

    /**
     * 获取胶囊动画是否被取消
     * @return true：动画已被取消；false：动画未被取消
     */
    public boolean isCancelled() {
        return isCancelled;
    }

    /**
     * 获取胶囊的初始化状态
     * @return true：胶囊已初始化；false：胶囊未初始化
     */
    public boolean isInitialized() {
        return isInitialized;
    }

    /**
     * 设置胶囊控件的监听器
     * @param listener 胶囊控件监听器
     */
    public void setListener(AnimatorListenerAdapter listener) {
        this.listener = listener;
    }

    /**
     * 设置胶囊控件的动画融出状态
     * @param fadeOut true:动画融出；false:动画不融出
     */
    public void setFadeOut(boolean fadeOut) {
        isFadeOut = fadeOut;
    }

    /**
     * 设置胶囊控件的动画平移状态
     * @param translated true:动画平移；false:动画不平移
     */
    public void setTranslated(boolean translated) {
        isTranslated = translated;
    }

    /**
     * 设置胶囊控件的动画旋转状态
     * @param rotated true:动画旋转；false:动画不旋转
     */
    public void setRotated(boolean rotated) {
        isRotated = rotated;
    }

    /**
     * 设置胶囊控件的动画融入状态
     * @param fadeIn true:动画融入；false:动画不融入
     */
    public void setFadeIn(boolean fadeIn) {
        isFadeIn = fadeIn;
    }

    /**
     * 设置胶囊控件的内容裁剪变化状态
     * @param clipped true:内容变化为长方形；false:内容变化为圆形
     */
    public void setClipped(boolean clipped) {
        isClipped = clipped;
    }

    /**
     * 设置胶囊控件的缩放变化状态
     * @param scaled true:胶囊缩小到0；false:胶囊大小不为0
     */
    public void setScaled(boolean scaled) {
        isScaled = scaled;
    }

    /**
     * 设置胶囊控件的可见状态
     * @param visible 胶囊控件的可见状态值
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    /**
     * 设置胶囊控件的初始化状态
     * @param initialized 胶囊控件是否已经初始化的标志位
     */
    public void setInitialized(boolean initialized) {
        isInitialized = initialized;
    }
}
