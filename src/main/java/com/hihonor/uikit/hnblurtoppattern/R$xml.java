package com.hihonor.uikit.hnblurtoppattern;

public final class R$xml {
		private R$xml() {}

        /**
         * Type byte 0x14 here holds xml resources; this is its entry 0x0017.
         */
        public static final int hwviewpager_scene = 0x7f140017;
    }
