package com.hihonor.auto.constant;

import androidx.annotation.Nullable;

    /**
     * 媒体协议类型
     */
    public enum CommonMediaConstants$MediaProtocol {
        ICC(0),
        HCC(1),
        UCAR(2),
        /**
         * qq音乐.
         */
        QQ_MUSIC(3),
        /**
         * 未知.
         */
        UNKNOWN(4),
        /**
         * 私有协议.
         */
        PRIVATE(5);

        private final int mValue;

        CommonMediaConstants$MediaProtocol(int value) {
            mValue = value;
        }

        /**
         * 根据值获取协议类.
         *
         * @param protocol 协议值
         * @return 媒体协议类型，无匹配时为null
         */
        @Nullable
        public static CommonMediaConstants$MediaProtocol fromValue(int protocol) {
            for (CommonMediaConstants$MediaProtocol temp : CommonMediaConstants$MediaProtocol.values()) {
                if (temp.getValue() == protocol) {
                    return temp;
                }
            }
            return null;
        }

        public int getValue() {
            return mValue;
        }
    }
