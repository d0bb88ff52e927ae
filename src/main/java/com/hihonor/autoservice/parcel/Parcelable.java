package com.hihonor.autoservice.parcel;

/**
 * Model base class.
 *
 */
public abstract class Parcelable {
    /**
     * Unlike IParcelable.Creator, this factory takes the concrete BufferParceler rather than the
     * IParceler interface.
     */
    public interface Creator<T extends Parcelable>  {
        /**
         * Create one Model.
         *
         * @param parceler The parceler implement.
         * @return New Model instance.
         */
        T createFromParcel(BufferParceler parceler);
    }

    /**
     * Public no-argument constructor for subclasses.
     */
    public Parcelable() {}

    /**
     * Get the Model id.
     *
     * @return The Model id.
     */
    public abstract int getParcelableId();

    /**
     * Get the parcel status of model.
     *
     * @return The parcel status
     */
    public abstract boolean isParseDataSuccess();

    /**
     * Serialize this Model to bytes.
     *
     * @return The serialized data.
     */
    public abstract byte[] parcelToBytes();
}
