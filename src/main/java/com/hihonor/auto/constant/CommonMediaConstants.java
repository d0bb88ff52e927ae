/*
 * Defines int-coded enums for media errors, album loading, collection, lyrics, play mode, layout,
 * rate, change type, protocol, VIP state and service init errors, where each constant stores a
 * fixed code instead of relying on its ordinal. Five of the enums add a static lookup from code to
 * constant, and their fallbacks differ: ErrorCode maps unknown codes to OTHER_WRONG_SITUATION,
 * MediaLyricsState to LOADING_FAILED, MediaPlayMode to SHUFFLE, MediaPlayRate to RATE_NORMAL, and
 * MediaProtocol.fromValue returns null. Callers that round-trip codes through these lookups get a
 * constant back for any input, except from fromValue.
 */
package com.hihonor.auto.constant;

import androidx.annotation.Nullable;

/**
 * Constants of the media protocols, play states and errors.
 */
public final class CommonMediaConstants {

    public enum ErrorCode {
        /**
         * 无网络
         */
        NO_NETWORK(ErrorCode.NO_NETWORK_CODE),
        /**
         * 网络异常
         */
        BAD_NETWORK(ErrorCode.BAD_NETWORK_CODE),
        /**
         * 其他异常
         */
        OTHER_WRONG_SITUATION(100);

        /**
         * The constants read these fields as ErrorCode.NO_NETWORK_CODE and
         * ErrorCode.BAD_NETWORK_CODE because Java rejects a simple-name forward reference to a
         * static field from an enum constant's arguments, while a qualified name is allowed.
         */
        private static final int BAD_NETWORK_CODE = 2;
        private static final int NO_NETWORK_CODE = 1;
        private final int errorCode;

        ErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }

        /**
         * This static lookup switches on the literals 1 and 2 instead of the named fields, so a
         * change to either code has to be made in both places. For example, 2 gives BAD_NETWORK,
         * and 0, 100 or -5 all give OTHER_WRONG_SITUATION.
         */
        public static ErrorCode getErrorCode(int code) {
            switch (code) {
                case 1:
                    return NO_NETWORK;
                case 2:
                    return BAD_NETWORK;
                default:
                    return OTHER_WRONG_SITUATION;
            }
        }

    }

    /**
     * 专辑列表加载状态
     */
    public enum MediaAlbumListLoadingState {
        /**
         * 正在加载中
         */
        LOADING(0),
        /**
         * 无网络
         */
        NO_NETWORK(1),
        /**
         * 加载成功
         */
        LOADING_SUCCESS(2),
        /**
         * 无数据
         */
        NO_CONTENT(3),
        /**
         * 接口请求失败
         */
        REQUEST_FAILED(4);

        private final int mValue;

        MediaAlbumListLoadingState(int value) {
            mValue = value;
        }

        /**
         * This enum offers no reverse lookup, so turning a code back into a state has to be done
         * by the caller.
         */
        public int getValue() {
            return mValue;
        }
    }

    /**
     * 媒体收藏状态
     */
    public enum MediaCollectState {
        /**
         * 未收藏
         */
        NOT_COLLECT(0),
        /**
         * 已收藏
         */
        COLLECT(1);

        /**
         * It uses the same 0 and 1 encoding as MediaFavoriteState, but the two are separate types,
         * so their constants cannot be passed for one another.
         */
        private final int mValue;

        MediaCollectState(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * 媒体收藏状态
     */
    public enum MediaFavoriteState {
        /**
         * 未收藏
         */
        NONE(0),

        /**
         * 已收藏
         */
        LIKE(1);

        private final int mValue;

        MediaFavoriteState(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * 歌词状态
     */
    public enum MediaLyricsState {
        /**
         * 0 - 加载成功
         */
        LOADING_SUC(0),

        /**
         * 1 - 暂无歌词
         */
        NO_LYRICS(1),

        /**
         * 2 - 正在请求歌词
         */
        LONGING(2),

        /**
         * 3 - 歌词加载失败
         */
        LOADING_FAILED(3);

        private final int mValue;

        MediaLyricsState(int value) {
            mValue = value;
        }

        /**
         * 歌词状态获取
         *
         * @param status 歌词状态码
         * @return 歌词状态
         */
        public static MediaLyricsState getLyricsStatus(int status) {
            // Status 3 and every unknown status share the LOADING_FAILED branch. For example, 7 or
            // -1 reads as a failed load and not as a missing lyric.
            switch (status) {
                case 0:
                    return LOADING_SUC;
                case 1:
                    return NO_LYRICS;
                case 2:
                    return LONGING;
                case 3:
                default:
                    return LOADING_FAILED;
            }
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * 播放模式
     */
    public enum MediaPlayMode {
        /**
         * 全部循环
         */
        LOOP_ALL(0),
        /**
         * 单曲循环
         */
        LOOP_SINGLE(1),
        /**
         * 随机播放
         */
        SHUFFLE(2),
        /**
         * 顺序播放
         */
        ORDER(3);

        private final int mValue;

        MediaPlayMode(int value) {
            mValue = value;
        }

        /**
         * An unknown mode, such as 9, yields SHUFFLE and not LOOP_ALL, even though LOOP_ALL is the
         * first constant and has code 0.
         */
        public static MediaPlayMode getPlayMode(int mode) {
            switch (mode) {
                case 0:
                    return MediaPlayMode.LOOP_ALL;
                case 1:
                    return MediaPlayMode.LOOP_SINGLE;
                case 2:
                    return MediaPlayMode.SHUFFLE;
                case 3:
                    return MediaPlayMode.ORDER;
                default:
                    return MediaPlayMode.SHUFFLE;
            }
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * 播放页面布局状态
     */
    public enum MediaPlayPageLayoutState {
        /**
         * 横屏, 16:9
         */
        LAND_16_9(0),
        /**
         * 横屏, 8:3
         */
        LAND_8_3(1),
        /**
         * 竖屏, 1:1
         */
        VERTICAL_1_1(2),
        /**
         * 竖屏, 4:3
         */
        VERTICAL_4_3(3);

        private final int mValue;

        MediaPlayPageLayoutState(int value) {
            mValue = value;
        }
    }

    /**
     * 播放速率
     */
    public enum MediaPlayRate {
        /**
         * 比原速慢.
         */
        RATE_SLOW(0),
        /**
         * 原速.
         */
        RATE_NORMAL(1),
        /**
         * 比原速快.
         */
        RATE_FAST(2);

        private final int mValue;

        MediaPlayRate(int value) {
            mValue = value;
        }

        /**
         * Any rate outside 0 to 2 falls back to RATE_NORMAL, the original speed, so a bad code
         * never changes the playback speed.
         */
        public static MediaPlayRate getPlayRate(int rate) {
            switch (rate) {
                case 0:
                    return MediaPlayRate.RATE_SLOW;
                case 1:
                    return MediaPlayRate.RATE_NORMAL;
                case 2:
                    return MediaPlayRate.RATE_FAST;
                default:
                    return MediaPlayRate.RATE_NORMAL;
            }
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * 播放状态更新类型
     */
    public enum MediaPlayStateChangeType {
        /**
         * 更新播放状态
         */
        CHANGE_PLAY_BACK_STATE(0),
        /**
         * 更新播放模式
         */
        CHANGE_PLAY_MODE(1),
        /**
         * 更新播放速率
         */
        CHANGE_PLAY_RATE(2),
        /**
         * 更新所有当前播放状态
         */
        CHANGE_ALL(3);

        private final int mValue;

        MediaPlayStateChangeType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * 媒体协议类型
     */
    public enum MediaProtocol {
        ICC(0),
        HCC(1),
        UCAR(2),
        /**
         * qq音乐.
         */
        QQ_MUSIC(3),
        /**
         * 未知.
         */
        UNKNOWN(4),
        /**
         * 私有协议.
         */
        PRIVATE(5);

        private final int mValue;

        MediaProtocol(int value) {
            mValue = value;
        }

        /**
         * 根据值获取协议类.
         *
         * @param protocol 协议值
         * @return 媒体协议类型，无匹配时为null
         */
        @Nullable
        public static MediaProtocol fromValue(int protocol) {
            // This method compares the stored codes and not the ordinals, so it keeps working if
            // constants are reordered. A code outside 0 to 5 returns null, which callers must
            // check before use, unlike the other lookups in this class, which never return null.
            for (MediaProtocol temp : MediaProtocol.values()) {
                if (temp.getValue() == protocol) {
                    return temp;
                }
            }
            return null;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * vip状态
     */
    public enum MediaVipState {
        /**
         * 非会员
         */
        NONE(0),

        /**
         * 会员
         */
        VIP(1);

        private final int mValue;

        MediaVipState(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * 媒体服务错误状态
     */
    public enum ServiceInitErrorState {
        /**
         * 包名为空
         */
        ERROR_EMPTY_PACKAGE_NAME(400, "package name is null"),
        /**
         * MediaService的类名为空
         */
        ERROR_EMPTY_MEDIA_SERVICE_NAME(401, "service name is null"),
        /**
         * MediaBrowser为空
         */
        ERROR_NULL_MEDIA_BROWSER(402, "media browser is null"),
        /**
         * 已经连接成功但是无权限
         */
        ERROR_WITH_NO_PERMISSION(403, "connect service success but no permission"),
        /**
         * 连接失败
         */
        ERROR_CONNECT_FAILED(404, "connect failed"),
        /**
         * MediaController为空
         */
        ERROR_NULL_MEDIA_CONTROLLER(405, "media controller is null"),
        /**
         * 媒体服务客户端为空
         */
        ERROR_NULL_MEDIA_SERVICE_CLIENT(406, "media service client is null"),
        /**
         * 服务已断开
         */
        ERROR_MEDIA_SERVICE_SUSPENDED(407, "media service suspended");

        private final int errorCode;
        private final String errorMsg;

        /**
         * Each constant pairs a code from 400 to 407 with a fixed English message, and both are
         * read back through the getters below.
         */
        ServiceInitErrorState(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }
}
