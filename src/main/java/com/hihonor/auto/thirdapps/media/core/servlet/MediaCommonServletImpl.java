/*
 * Provides two media helpers behind a lazily created singleton: blurring a bitmap, and looking up
 * a media app's name and icon by package. Invalid input gives an empty Optional or a blank
 * MediaAppItem instead of null.
 */
package com.hihonor.auto.thirdapps.media.core.servlet;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.hihonor.auto.bean.MediaAppItem;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.utils.BitmapBlurUtil;
import com.hihonor.auto.utils.LogUtils;

import galdera.support.GaldeRaSupportAppManager;

import java.util.Optional;

/**
 * 功能描述：
 * 媒体公共工具类<br>
 */
public class MediaCommonServletImpl implements IMediaCommonServlet {
    public static MediaCommonServletImpl instance;

    /**
     * Synchronization ensures that concurrent first calls create a single instance.
     */
    public static synchronized MediaCommonServletImpl getInstance() {
        if (instance == null) {
            instance = new MediaCommonServletImpl();
        }
        return instance;
    }

    public static MediaAppItem createMediaAppInfo(String packageName, AppItem appItem) {
        return new MediaAppItem(packageName, appItem.getAppName(), appItem.getIcon());
    }

    @Override
    public Optional<Bitmap> blur(Bitmap bitmap, int radius, int downScale) {
        // A null bitmap or one with zero width or height is rejected before it reaches stackBlur.
        boolean inputError =
                bitmap == null
                        || bitmap.getWidth() == 0
                        || bitmap.getHeight() == 0;
        if (inputError) {
            LogUtils.w("MediaCommonServletImpl: ", "blur: input bitmap is null or bitmap size is 0");
            return Optional.empty();
        }
        // A radius or downScale of zero or less returns empty rather than blurring.
        if (radius <= 0 || downScale <= 0) {
            LogUtils.w("MediaCommonServletImpl: ", "blur: blur radius and downscale must > 0");
            return Optional.empty();
        }
        return Optional.of(BitmapBlurUtil.stackBlur(bitmap, radius));
    }

    @Override
    public MediaAppItem getMediaAppInfo(String packageName) {
        // An empty package name, or a package the app manager cannot find, yields a blank
        // MediaAppItem.
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.w("MediaCommonServletImpl: ", "getMediaAppInfo, package name is null");
            return new MediaAppItem();
        }
        Optional<AppItem> templateMediaAppByPackage =
                GaldeRaSupportAppManager.getInstance().findTemplateMediaAppByPackage(packageName);
        return templateMediaAppByPackage
                .map(appItem -> createMediaAppInfo(packageName, appItem))
                .orElseGet(() -> new MediaAppItem());
    }
}
