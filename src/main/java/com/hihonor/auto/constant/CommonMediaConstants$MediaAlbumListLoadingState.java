package com.hihonor.auto.constant;

    /**
     * 专辑列表加载状态
     */
    public enum CommonMediaConstants$MediaAlbumListLoadingState {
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

        CommonMediaConstants$MediaAlbumListLoadingState(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
