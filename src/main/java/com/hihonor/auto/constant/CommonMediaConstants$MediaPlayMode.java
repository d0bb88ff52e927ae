package com.hihonor.auto.constant;

    /**
     * 播放模式
     */
    public enum CommonMediaConstants$MediaPlayMode {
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

        CommonMediaConstants$MediaPlayMode(int value) {
            mValue = value;
        }

        public static CommonMediaConstants$MediaPlayMode getPlayMode(int mode) {
            switch (mode) {
                case 0:
                    return CommonMediaConstants$MediaPlayMode.LOOP_ALL;
                case 1:
                    return CommonMediaConstants$MediaPlayMode.LOOP_SINGLE;
                case 2:
                    return CommonMediaConstants$MediaPlayMode.SHUFFLE;
                case 3:
                    return CommonMediaConstants$MediaPlayMode.ORDER;
                default:
                    return CommonMediaConstants$MediaPlayMode.SHUFFLE;
            }
        }

        public int getValue() {
            return mValue;
        }
    }
