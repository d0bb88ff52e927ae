package com.hihonor.auto.constant;

    /**
     * 播放状态更新类型
     */
    public enum CommonMediaConstants$MediaPlayStateChangeType {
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

        CommonMediaConstants$MediaPlayStateChangeType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
