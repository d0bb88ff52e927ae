package com.hihonor.auto.constant;

    /**
     * 播放速率
     */
    public enum CommonMediaConstants$MediaPlayRate {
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

        CommonMediaConstants$MediaPlayRate(int value) {
            mValue = value;
        }

        public static CommonMediaConstants$MediaPlayRate getPlayRate(int rate) {
            switch (rate) {
                case 0:
                    return CommonMediaConstants$MediaPlayRate.RATE_SLOW;
                case 1:
                    return CommonMediaConstants$MediaPlayRate.RATE_NORMAL;
                case 2:
                    return CommonMediaConstants$MediaPlayRate.RATE_FAST;
                default:
                    return CommonMediaConstants$MediaPlayRate.RATE_NORMAL;
            }
        }

        public int getValue() {
            return mValue;
        }
    }
