package com.hihonor.autoservice.parcel;

import android.os.Parcel;

/**
 * Model base class.
 *
 */
public abstract class IParcelable {
    /**
     * Zero until setParcelableId is called; createBytesFromModel writes this value as the header
     * id.
     */
    protected int mParcelableId;

    public interface Creator<T extends IParcelable>  {
        /**
         * Create one Model.
         *
         * @param parceler The parceler implement.
         * @return New Model instance.
         */
        T createFromParcel(IParceler parceler);
    }

    /**
     * Get the Model id.
     *
     * @return The Model id.
     */
    public int getParcelableId() {
        return mParcelableId;
    }

    /**
     * Write this Model to the parceler.
     *
     * @param parceler The serialization tool
     */
    public abstract void writeToParcel(IParceler parceler);

    /**
     * Separate overload for the platform Parcel; the private format uses the IParceler overload.
     */
    public abstract void writeToParcel(Parcel parcel, int flags);
    /**
     * Set the Model id.
     *
     * @param id The Model id
     */
    public void setParcelableId(int id) {
        mParcelableId = id;
    }
}
