/*
 * Registry mapping data classes to encoders in registration order; getEncoder returns the first
 * match.
 */
package image.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Encoder;

import java.util.ArrayList;
import java.util.List;

public class EncoderRegistry {

    public final List<EncoderEntry<?>> encoders = new ArrayList<>();

    public synchronized <T> void register(@NonNull Class<T> dataClass,
                                          @NonNull Encoder<T> encoder) {
        encoders.add(new EncoderEntry<>(dataClass, encoder));
    }

    /**
     * An entry matches when its class is the requested class or one of its supertypes, so order
     * decides: if Object is registered before String, a String lookup gets the Object encoder.
     * Returns null when nothing matches.
     */
    @Nullable
    public synchronized <T> Encoder<T> getEncoder(@NonNull Class<T> dataClass) {
        for (EncoderEntry<?> entry : encoders) {
            if (entry.handles(dataClass)) {
                return (Encoder<T>) entry.encoder;
            }
        }
        return null;
    }

    public static final class EncoderEntry<T> {
        public final Class<T> dataClass;
        public final Encoder<T> encoder;

        public EncoderEntry(@NonNull Class<T> dataClass, @NonNull Encoder<T> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }

        /**
         * True when the given class can be assigned to this entry's class.
         */
        public boolean handles(@NonNull Class<?> dataClass) {
            return this.dataClass.isAssignableFrom(dataClass);
        }
    }
}
