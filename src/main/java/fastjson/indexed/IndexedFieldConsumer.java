/*
 * Adapts a three-argument FieldConsumer to a BiConsumer by fixing the field index at construction,
 * so each accept call forwards the object and value together with that stored index.
 */
package fastjson.indexed;

import com.alibaba.fastjson2.function.FieldConsumer;

import java.util.function.BiConsumer;

public final class IndexedFieldConsumer<T>
        implements BiConsumer<T, Object> {
    public final int index;

    public final FieldConsumer<T> consumer;

    public IndexedFieldConsumer(int index, FieldConsumer<T> consumer) {
        this.index = index;
        this.consumer = consumer;
    }

    @Override
    public void accept(T object, Object fieldValue) {
        consumer.accept(object, index, fieldValue);
    }
}
