/*
 * Builds, once, a lookup from message id to constant name by reflecting over PlatformMsg and each
 * public nested class, recursively. The holder creates the single instance on the first getName
 * call, whose constructor fills the SparseArray, and later lookups only read it.
 */
package com.dorbebex.hiassistant.platform.base.msg;

import android.text.TextUtils;
import android.util.SparseArray;

import com.dorbebex.hiassistant.platform.base.util.IALog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Sparse消息类
 *
 */
public class MessageSparse {

    private SparseArray<String> messages = new SparseArray();

    private MessageSparse() {
        loadResourceRecursively(PlatformMsg.class);
    }

    public static class SingletonHolder {
        private static final MessageSparse INSTANCE = new MessageSparse();

        private SingletonHolder() {
        }
    }

    private void loadResourceRecursively(Class result) {
        try {
            Field[] indexFields = result.getFields();
            for (Field f : indexFields) {
                // Only public static int fields are recorded, and when two constants share a
                // value, the one put last wins.
                if (Modifier.isStatic(f.getModifiers()) && Modifier.isPublic(f.getModifiers()) &&
                        TextUtils.equals(int.class.getName(), f.getType().getName())) {
                    messages.put(f.getInt(result), f.getName());
                }
            }

            Class[] subClasses = result.getClasses();
            for (Class subResource : subClasses) {
                loadResourceRecursively(subResource);
            }
        } catch (IllegalAccessException e) {
            IALog.error("MessageSparse", "IllegalAccessException");
        }
    }

    /**
     * 按消息ID获取消息名称
     *
     * @param key 消息ID
     * @return 消息名称
     */
    public static String getName(int key) {
        // Returns null for an id with no matching constant.
        return SingletonHolder.INSTANCE.messages.get(key);
    }
}
