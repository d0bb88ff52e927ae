/*
 * Declares a check of bytes against a signature, returning Boolean and Integer.
 */
package com.hihonor.hianalytics.event.tasks;

import android.util.Pair;

/**
 * 意图：定义校验接口；
 * 说明：返回校验结果。
 */
interface ResultVerifier {

    Pair<Boolean, Integer> verify(byte[] data, String signature, String algorithm, String version);
}
