/*
 * Request envelope made of a message type, an argument Bundle and a request id, sent across
 * Binder. Builder's static factories fill in the action and arguments to register a fence,
 * unregister one, or ask for a snapshot. build adds the caller's package name and creates the
 * request with a fresh random UUID. Listener binders travel inside the Bundle under fixed keys.
 */
package com.hihonor.awareness.client.serviceInterface;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;
import java.util.UUID;

public class AwarenessRequest implements Parcelable {
    private String messageType;

    private Bundle args;

    private String requestId;

    public AwarenessRequest() {
    }

    /**
     * The mappings are copied into a new Bundle, so later puts on either request do not show in
     * the other. The request id is kept, so the copy refers to the same request.
     */
    public AwarenessRequest(AwarenessRequest originRequest) {
        this.messageType = originRequest.messageType;
        this.args = new Bundle(originRequest.args);
        this.requestId = originRequest.requestId;
    }

    /**
     * Each build gets a new random UUID, so two requests from the same builder have different ids.
     */
    public AwarenessRequest(Builder builder) {
        this.messageType = Builder.getAction(builder);
        this.args = new Bundle(Builder.getArgs(builder));
        this.requestId = UUID.randomUUID().toString();
    }

    public String getFenceId() {
        // Returns null when no fence id was stored. All three factories store one.
        return this.args.getString("fence_id");
    }

    public String getMessageType() {
        return this.messageType;
    }

    public String getRequestId() {
        return this.requestId;
    }

    /**
     * Reads back the binder stored by setListener and wraps it through
     * WorkingEventListener.Stub.asInterface.
     */
    @Nullable
    public WorkingEventListener getListener() {
        IBinder binder = this.args.getBinder("working_event_listener");
        return WorkingEventListener.Stub.asInterface(binder);
    }

    public void setListener(WorkingEventListener listener) {
        // Only the listener's binder is stored, so the listener can be rebuilt on the other side
        // of the parcel.
        this.args.putBinder("working_event_listener", listener.asBinder());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.messageType);
        dest.writeBundle(this.args);
        dest.writeString(this.requestId);
    }

    public static final Parcelable.Creator<AwarenessRequest> CREATOR = new Parcelable.Creator<AwarenessRequest>() {
        @Override
        public AwarenessRequest createFromParcel(Parcel parcel) {
            return new AwarenessRequest(parcel);
        }

        @Override
        public AwarenessRequest[] newArray(int size) {
            return new AwarenessRequest[size];
        }
    };

    /**
     * Reads the fields in the same order writeToParcel writes them: message type, args, request
     * id.
     */
    public AwarenessRequest(Parcel parcel) {
        this.messageType = parcel.readString();
        this.args = parcel.readBundle();
        this.requestId = parcel.readString();
    }

    @Override
    public String toString() {
        // Shows only the message type; args and the request id are left out.
        return String.format(Locale.ENGLISH, "AwarenessEnvelope(%s)", this.messageType);
    }

    /**
     * Factories fill the public action and args. Registration and snapshot put their listener
     * binder under the same key, and each factory copies the fence or snapshot key under fence_id.
     */
    public static class Builder {
        public String action = null;

        public Bundle args = new Bundle();

        public static String getAction(Builder builder) {
            return builder.action;
        }

        public static Bundle getArgs(Builder builder) {
            return builder.args;
        }

        public static Builder buildRegisterFence(@NonNull AwarenessFence fence,
                @NonNull FenceEventListener fenceListener) {
            Builder builder = new Builder();
            builder.action = "register_fence_by_listener";
            builder.args.putParcelable("context_awareness_fence", fence);
            builder.args.putBinder("on_envelope_receiver", fenceListener.asBinder());
            builder.args.putString("fence_id", fence.getKey());
            return builder;
        }

        public static Builder buildUnregister(@NonNull String fenceId) {
            Builder builder = new Builder();
            builder.action = "unregister_fence";
            builder.args.putString("fence_id", fenceId);
            return builder;
        }

        public static Builder buildSnapshot(@NonNull AwarenessSnapshot snapshot,
                @NonNull SnapshotRspListener reportListener) {
            Builder builder = new Builder();
            builder.action = "get_snapshot";
            builder.args.putParcelable("context_awareness_snapshot", snapshot);
            builder.args.putBinder("on_envelope_receiver", reportListener.asBinder());
            builder.args.putString("fence_id", snapshot.getKey());
            return builder;
        }

        /**
         * The package name goes into this builder's own Bundle before it is copied, so the builder
         * keeps it too. Calling build again creates another request with a different id.
         */
        public AwarenessRequest build(Context context) {
            this.args.putString("package_name", context.getPackageName());
            return new AwarenessRequest(this);
        }
    }
}
