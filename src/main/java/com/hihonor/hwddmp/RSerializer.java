/*
 * Serializer contract: varargs objects to a string, a string to T, a string lookup within T, and
 * AudioManagerHolder objects or arrays to and from strings.
 */
package com.hihonor.hwddmp;

import g9.AudioManagerHolder;

public interface RSerializer<T> {
    String serialize(Object... objs);

    T parse(String str);

    String get(T t, String str);

    String serializeObject(AudioManagerHolder object);

    String serializeObjectArray(AudioManagerHolder[] objArra);

    AudioManagerHolder parseObject(String str);

    AudioManagerHolder[] parseObjectArray(String str);
}
