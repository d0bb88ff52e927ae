package com.hihonor.auto.constant;

    /**
     * 歌词状态
     */
    public enum CommonMediaConstants$MediaLyricsState {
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

        CommonMediaConstants$MediaLyricsState(int value) {
            mValue = value;
        }

        /**
         * 歌词状态获取
         *
         * @param status 歌词状态码
         * @return 歌词状态
         */
        public static CommonMediaConstants$MediaLyricsState getLyricsStatus(int status) {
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
