/*
 * Returns the first session from MediaSessionManager's active list, requested for a
 * notification-listener component in this app's package. It gives an empty Optional when the
 * context is null, the service is unavailable or the list is empty.
 */
package com.hihonor.auto.utils;

import android.content.ComponentName;
import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.service.notification.NotificationListenerService;

import java.util.List;
import java.util.Optional;

/**
 * 获取媒体控制器
 *
 */
public class MediaControllerUtil {
    /**
     * 获取第一个媒体控制器
     *
     * @param context 上下文
     * @return 媒体控制器
     */
    public static Optional<MediaController> getFirstMediaController(Context context) {
        if (context == null) {
            return Optional.empty();
        }

        Object service = context.getSystemService(Context.MEDIA_SESSION_SERVICE);
        if (!(service instanceof MediaSessionManager)) {
            return Optional.empty();
        }

        List<MediaController> controllers = ((MediaSessionManager) service).getActiveSessions(
                new ComponentName(context, NotificationListenerService.class));
        if (controllers.isEmpty()) {
            LogUtils.logWarn("MediaControllerUtil:", "controllers is empty.");
            return Optional.empty();
        }
        // ofNullable turns a null first entry into an empty Optional instead of an exception.
        return Optional.ofNullable(controllers.get(0));
    }
}
