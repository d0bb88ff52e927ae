package com.hihonor.auto.constant;

    /**
     * 播放页面布局状态
     */
    public enum CommonMediaConstants$MediaPlayPageLayoutState {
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

        CommonMediaConstants$MediaPlayPageLayoutState(int value) {
            mValue = value;
        }
    }
