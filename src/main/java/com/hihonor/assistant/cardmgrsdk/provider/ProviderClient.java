/*
 * Wraps one ContentProvider call behind a chained builder. Callers set a uri, string args, an
 * extras bundle and a class loader, then call(method) acquires a client for that uri, invokes the
 * named method and returns the result wrapped in Optional. The configured state persists on the
 * instance, so later calls reuse whatever uri and extras are left from earlier setup. A null
 * context, a failed signature check, a missing uri or a provider failure all yield an empty
 * Optional instead of an exception.
 */
package com.hihonor.assistant.cardmgrsdk.provider;

import android.annotation.SuppressLint;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.hihonor.assistant.cardmgrsdk.BuildConfig;

import app.common.CardUtil;
import app.common.LogUtil;

import java.util.ArrayList;
import java.util.Optional;

public class ProviderClient {
    private static final String TAG = "CSDK_ProviderClient";
    private ClassLoader mClassLoader;
    private Context mContext;
    private ContentResolver mContentResolver;
    private String mArgs;
    private Bundle mExtras;
    private Uri mUri;

    public ProviderClient(Context context) {
        // With a null context the resolver stays null, so every later call returns empty.
        if (context != null) {
            mContext = context;
            mContentResolver = context.getContentResolver();
        } else {
            LogUtil.error(TAG, "context is null cant resolver");
        }
    }

    public ProviderClient addExtra(String key, Parcelable value) {
        // The bundle is created on first use; all adders share it, and putting an existing key
        // again overwrites that entry.
        if (mExtras == null) {
            mExtras = new Bundle();
        }
        mExtras.putParcelable(key, value);
        return this;
    }

    public ProviderClient addExtras(String key, ArrayList<? extends Parcelable> value) {
        if (mExtras == null) {
            mExtras = new Bundle();
        }
        mExtras.putParcelableArrayList(key, value);
        return this;
    }

    /**
     * Calls the provider at the configured uri.
     *
     * @param method 方法
     * @return the result bundle, or empty
     */
    @SuppressLint("Recycle")
    public Optional<Bundle> call(String method) {
        if (mContentResolver == null) {
            return Optional.empty();
        }
        // The call proceeds only when the overseas build flag is set or CardUtil reports the
        // context as platform signed.
        boolean isPassCheck = BuildConfig.isOverSeas || CardUtil.isPlatformSigned(mContext);
        if (!isPassCheck) {
            LogUtil.error(TAG, "checkAssistantPackage ERROR!");
            return Optional.empty();
        }

        if (mUri == null) {
            return Optional.empty();
        }

        ContentProviderClient pr;
        try {
            pr = mContentResolver.acquireContentProviderClient(mUri);
            if (pr != null) {
                // Try-with-resources closes the acquired client after the call, whether it returns
                // normally or throws.
                try (ContentProviderClient provider = pr) {
                    Bundle result = provider.call(method, mArgs, mExtras);
                    if (result == null) {
                        return Optional.empty();
                    }
                    // Setting the loader lets parcelable values in the result be unmarshalled with
                    // the caller's classes.
                    result.setClassLoader(mClassLoader);
                    return Optional.of(result);
                }
            } else {
                if (pr != null) {
                    pr.close();
                }
            }
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, "call IllegalArgumentException");
        } catch (RemoteException e) {
            LogUtil.error(TAG, "call RemoteException");
        } catch (BadParcelableException ex) {
            LogUtil.error(TAG, "call BadParcelableException");
        }
        return Optional.empty();
    }

    /**
     * Returns the live bundle the adders fill, so changes made through it are sent by the next
     * call.
     */
    public Bundle getExtras() {
        return mExtras;
    }

    public ProviderClient setArgs(String args) {
        mArgs = args;
        return this;
    }

    public ProviderClient setClassLoader(ClassLoader classLoader) {
        mClassLoader = classLoader;
        return this;
    }

    public ProviderClient setExtras(Bundle extras) {
        mExtras = extras;
        return this;
    }

    public ProviderClient setUri(String contentUrl) {
        // A null or empty url keeps the previous uri; for example, setUri("a") then setUri("")
        // still calls "a".
        if (TextUtils.isEmpty(contentUrl)) {
            LogUtil.error(TAG, "contentUrl is null or empty");
            return this;
        }
        mUri = Uri.parse(contentUrl);
        return this;
    }

    public ProviderClient addExtra(String key, int value) {
        if (mExtras == null) {
            mExtras = new Bundle();
        }
        mExtras.putInt(key, value);
        return this;
    }
}
