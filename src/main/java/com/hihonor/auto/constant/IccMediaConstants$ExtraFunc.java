/*
 * Defines the extra media functions, each tied to a fixed integer code; getExtraFunc maps a code
 * back to its constant and getValue returns the code.
 */
package com.hihonor.auto.constant;

    /**
     * 额外功能
     */
    public enum IccMediaConstants$ExtraFunc {
        /**
         * 收藏功能
         */
        FAVORITE(0),
        /**
         * 播放模式
         */
        PLAYMODE(1),
        /**
         * 更多
         */
        MORE(2);

        private final int value;

        IccMediaConstants$ExtraFunc(int value) {
            this.value = value;
        }

        public static IccMediaConstants$ExtraFunc getExtraFunc(int mode) {
            switch (mode) {
                case 0:
                    return IccMediaConstants$ExtraFunc.FAVORITE;
                case 1:
                    return IccMediaConstants$ExtraFunc.PLAYMODE;
                case 2:
                    return IccMediaConstants$ExtraFunc.MORE;
                // Any code other than 0, 1 or 2, including negative ones, falls back to FAVORITE
                // instead of failing, so an unknown code cannot be told apart from 0.
                default:
                    return IccMediaConstants$ExtraFunc.FAVORITE;
            }
        }

        public int getValue() {
            return value;
        }
    }
