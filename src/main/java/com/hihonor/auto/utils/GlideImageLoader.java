package com.hihonor.auto.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

/**
 * Glide图片加载类
 */

public class GlideImageLoader {
    private static final String LOG_TAG = "GlideUtil";

    /**
     * 加载图片
     *
     * @param context 上下文环境
     * @param url     url链接
     * @param defaultResId 默认资源id
     * @param errorVRes    错误资源id
     * @param needSkip     是否需要跳过缓存
     * @param imageView    承载图片的View
     * @param target       目标
     */
    public static void loadImage(Context context, String url, @DrawableRes int defaultResId,
            @DrawableRes int errorVRes, boolean needSkip, HwImageView imageView, Target<Bitmap> target) {
        if (context == null) {
            LogUtil.w(LOG_TAG, "null context");
            return;
        }
        try {
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                    .asBitmap()
                    .placeholder(defaultResId)
                    .error(errorVRes)
                    .skipMemoryCache(needSkip)
                    .load(url);
            if (requestBuilder == null) {
                LogUtil.w(LOG_TAG, "failed to create request builder");
                return;
            }
            if (target != null) {
                requestBuilder.into(target);
            } else if (imageView != null) {
                requestBuilder.into(imageView);
            }
        } catch (IllegalArgumentException exp) {
            LogUtil.e(LOG_TAG, "illegal argument exception");
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "Glide exception: " + e.getMessage());
        }
    }

    /**
     * 自定义目标加载图片
     *
     * @param context  上下文
     * @param url      图片地址
     * @param errorId  错误Id
     * @param target   目标
     */
    public static void loadImageToTarget(Context context, String url, @DrawableRes int errorId,
            CustomTarget<Bitmap> target) {
        // The same id is used as both placeholder and error image.
        loadImage(context, url, errorId, errorId, false, null, target);
    }

    /**
     * 自定义ImageViewTarget加载图片
     *
     * @param context 环境
     * @param url     url链接
     * @param errorId 错误Id
     * @param target  目标
     */
    public static void loadImageToImageViewTarget(Context context, String url, int errorId,
            ImageViewTarget<Bitmap> target) {
        loadImage(context, url, errorId, errorId, false, null, target);
    }

    /**
     * 加载图片到View上
     *
     * @param context      上下文环境
     * @param url          图片链接
     * @param errorId      错误资源Id
     * @param v            要载入图片的View
     */
    public static void loadImageToView(Context context, String url, int errorId, HwImageView v) {
        loadImage(context, url, errorId, errorId, false, v, null);
    }

    /**
     * 加载图片，输出为Drawable
     *
     * @param context      上下文环境
     * @param url          图片链接
     * @param errorId      错误资源Id
     * @param imageView    图片
     * @param target       目标
     */
    public static void loadDrawable(Context context, String url, int errorId,
            final HwImageView imageView, CustomTarget<Drawable> target) {
        // Unlike loadImage, there is no null-context check here, and only a placeholder is set; no
        // separate error drawable is given.
        try {
            RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load(url)
                    .placeholder(errorId);
            if (requestBuilder == null) {
                LogUtil.w(LOG_TAG, "failed to create request builder");
                return;
            }
            if (target != null) {
                requestBuilder.into(target);
            } else if (imageView != null) {
                requestBuilder.into(imageView);
            }
        } catch (IllegalArgumentException exp) {
            LogUtil.e(LOG_TAG, "illegal argument exception");
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "Glide exception: " + e.getMessage());
        }
    }
}
