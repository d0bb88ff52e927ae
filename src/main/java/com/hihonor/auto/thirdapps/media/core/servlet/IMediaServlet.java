package com.hihonor.auto.thirdapps.media.core.servlet;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.hihonor.auto.IMediaClientControl;
import com.hihonor.auto.MediaSupportAppManager;
import com.hihonor.auto.bean.SelneTixUiData;
import com.hihonor.auto.bean.MediaItemData;
import com.hihonor.auto.bean.MediaQueueItem;
import com.hihonor.auto.bean.PlayStateData;
import com.hihonor.auto.constant.CommonMediaConstants;

import java.util.List;
import java.util.Optional;

/**
 *
 * media servlet
 *
 */
public interface IMediaServlet {
    /**
     * get ui data
     *
     * @return ui data
     */
    SelneTixUiData getSelneTixUiData();

    /**
     * get play state data
     *
     * @return play state data
     */
    PlayStateData getPlayStateData();

    /**
     * get media data
     *
     * @return media data
     */
    MediaItemData getMediaItemData();

    /**
     * get media lyrics
     *
     * @return media lyrics
     */
    String getMediaLyrics();

    /**
     * get album icon
     *
     * @return album icon
     */
    Optional<Bitmap> getMediaCover();

    /**
     * get song play progress
     *
     * @return playing progress
     */
    int getPlayProgress();

    /**
     * get playing queue
     *
     * @return playing queue
     */
    List<MediaQueueItem> getPlayingQueue();

    /**
     * is vip
     *
     * @return vip state
     */
    boolean isVip();

    /**
     * play song by mediaId
     *
     * @param mediaId song id
     */
    void playFromMediaId(String mediaId);

    /**
     * play song by mediaId
     *
     * @param mediaId song id
     */
    void playFromMediaId(String mediaId, Bundle extras);

    /**
     * skip next song
     */
    void skipNext();

    /**
     * skip previous
     */
    void skipPrev();

    /**
     * play media
     */
    void playMedia();

    /**
     * pause media
     */
    void pauseMedia();

    /**
     * seek media to position
     *
     * @param position position
     */
    void seekToPosition(long position);

    /**
     * change play mode
     */
    void changePlayMode();

    /**
     * load play queue
     */
    void loadQueue(Bundle extras);

    /**
     * 收藏
     *
     * @param mediaId 媒体ID
     */
    void favoriteMedia(String mediaId);

    /**
     * 收藏，媒体收藏列表
     *
     * @param mediaId 媒体ID
     */
    void collectMedia(String mediaId);

    /**
     * 部分媒体的Tab点击
     *
     * @param extras 额外参数
     */
    void clickTab(Bundle extras);

    /**
     * 对话框的点击
     *
     * @param extras 额外参数
     */
    void clickDialog(Bundle extras);

    /**
     * 校验付费
     *
     * @param extras 额外参数
     */
    void checkPayment(Bundle extras);

    /**
     * 返回具体媒体的媒体控制器，为了自定义项目的协议交互使用
     *
     * @return mediaControl
     */
    Optional<IMediaClientControl> getMediaControl();

    /**
     * 返回媒体协议，为了自定义项目的协议交互使用
     *
     * @return 媒体协议
     */
    CommonMediaConstants.MediaProtocol getMediaProtocol();

    /**
     * 播放模式改变
     *
     * @param playMode 新模式
     */
    void changePlayMode(CommonMediaConstants.MediaPlayMode playMode);

    /**
     * 媒体改变监听初始化
     *
     * @param changeListener change listener
     */
    void registerMediaChangeListener(IMediaChangeListener changeListener);

    /**
     * 注销媒体改变监听
     */
    void unRegisterMediaChangeListener();

    /**
     * 媒体服务初始化的入口
     *
     * @param packageName 媒体包名
     * @param tag         媒体Activity的标记
     * @param listener    服务初始化监听器
     */
    static void create(String packageName, String tag, IMediaSessionInitListener listener) {
        // The protocol is looked up from the package name, so the same package always gets the
        // same servlet type.
        CommonMediaConstants.MediaProtocol protocol = MediaSupportAppManager.getInstance().getProtocolOf(packageName);
        // Typed as Object so servlets outside the AbstractMediaServlet hierarchy fit in one
        // variable.
        Object mediaServlet = null;
        switch (protocol) {
            case ICC:
                mediaServlet = new IccMediaServlet(packageName, listener);
                break;
            case HCC:
                mediaServlet = new CarMediaServletHcc(packageName, listener);
                break;
            case UCAR:
                mediaServlet = new UcarMediaServlet(packageName, listener);
                break;
            case QQ_MUSIC:
                mediaServlet = new QqMusicServlet(packageName, listener);
                break;
            // An unlisted protocol creates nothing, and the listener gets neither a success nor an
            // error callback.
            default:
                break;
        }
        // Each instanceof check is independent. A servlet matching both types receives both init
        // calls, in this order.
        if (mediaServlet instanceof AbstractMediaServlet) {
            ((AbstractMediaServlet) mediaServlet).init(tag);
        }
        if (mediaServlet instanceof QqMusicServlet) {
            ((QqMusicServlet) mediaServlet).initWithTag(tag);
        }
    }
}
