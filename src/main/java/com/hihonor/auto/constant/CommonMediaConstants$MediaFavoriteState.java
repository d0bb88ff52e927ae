package com.hihonor.auto.constant;

    /**
     * 媒体收藏状态
     */
    public enum CommonMediaConstants$MediaFavoriteState {
        /**
         * 未收藏
         */
        NONE(0),

        /**
         * 已收藏
         */
        LIKE(1);

        private final int mValue;

        CommonMediaConstants$MediaFavoriteState(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
