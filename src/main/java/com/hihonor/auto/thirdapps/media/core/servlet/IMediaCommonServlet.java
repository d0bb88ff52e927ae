package com.hihonor.auto.thirdapps.media.core.servlet;

import android.graphics.Bitmap;

import com.hihonor.auto.bean.MediaAppItem;

import java.util.Optional;

/**
 * base media servlet
 *
 */
public interface IMediaCommonServlet {
    /**
     * get media app info
     *
     * @param packageName app package name
     * @return media app info
     */
    MediaAppItem getMediaAppInfo(String packageName);

    /**
     * blur image
     *
     * @param bitmap image data
     * @param width  target width
     * @param height target height
     * @return blurred image
     */
    Optional<Bitmap> blur(Bitmap bitmap, int width, int height);
}
