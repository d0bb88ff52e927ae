package com.hihonor.autoservice.parcel;

import androidx.annotation.Nullable;

/**
 * Create the local side classes for loads.
 */
public abstract class IParcelCreatorLoader {
    /**
     * Returns the factory for a model id, or null when the id is unknown, in which case
     * createModelFromBytes returns null.
     */
    public abstract IParcelable.Creator<?> getCreator(int modelId);

    /**
     * Get the Parceler.
     *
     * @return The Parceler for create Model.
     */
    public IParceler createParceler() {
        return new BufferParceler();
    }

    /**
     * Serialize the IParcelable instance to bytes.
     *
     * @param model model
     * @return model data
     */
    public byte[] createBytesFromModel(IParcelable model) {
        IParceler parceler = createParceler();
        parceler.writeModelId(model.getParcelableId());
        model.writeToParcel(parceler);
        // This must run last, because the bytes are assembled from whatever the parceler holds at
        // this point, with the id header in front.
        return parceler.parcelToBytes();
    }

    /**
     * Create Model from buffer.
     *
     * @param buffer       The data to load.
     * @param buffOffset   The offset of the buffer.
     * @param buffMaxSize  The maximal size of the buffer.
     * @return The Model instance.
     */
    @Nullable
    public IParcelable createModelFromBytes(byte[] buffer, int buffOffset, int buffMaxSize) {
        // A fresh parceler per call, so no read state carries over between buffers.
        IParceler parceler = createParceler();
        if (!parceler.loadBuffer(buffer, buffOffset, buffMaxSize)) {
            return null;
        }

        IParcelable.Creator<?> creator = getCreator(parceler.getParcelableId());
        if (creator == null) {
            return null;
        }

        return creator.createFromParcel(parceler);
    }
}
