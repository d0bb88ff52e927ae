package com.hihonor.auto.constant;

    /**
     * vip状态
     */
    public enum CommonMediaConstants$MediaVipState {
        /**
         * 非会员
         */
        NONE(0),

        /**
         * 会员
         */
        VIP(1);

        private final int mValue;

        CommonMediaConstants$MediaVipState(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
