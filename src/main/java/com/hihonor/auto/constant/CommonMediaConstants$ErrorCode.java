package com.hihonor.auto.constant;

    public enum CommonMediaConstants$ErrorCode {
        /**
         * 无网络
         */
        NO_NETWORK(CommonMediaConstants$ErrorCode.NO_NETWORK_CODE),
        /**
         * 网络异常
         */
        BAD_NETWORK(CommonMediaConstants$ErrorCode.BAD_NETWORK_CODE),
        /**
         * 其他异常
         */
        OTHER_WRONG_SITUATION(100);

        private static final int BAD_NETWORK_CODE = 2;
        private static final int NO_NETWORK_CODE = 1;
        private final int errorCode;

        CommonMediaConstants$ErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public static CommonMediaConstants$ErrorCode getErrorCode(int code) {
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
