package com.hihonor.auto.constant;

    /**
     * 媒体收藏状态
     */
    public enum CommonMediaConstants$MediaCollectState {
        /**
         * 未收藏
         */
        NOT_COLLECT(0),
        /**
         * 已收藏
         */
        COLLECT(1);

        private final int mValue;

        CommonMediaConstants$MediaCollectState(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
