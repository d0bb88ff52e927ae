package com.hihonor.auto.location;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.JsonParseException;
import com.hihonor.assistant.address.RecommendAddressClient;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the addresses recommended to the user (home, company and other frequent places) for the
 * address card, the address list and the voice commands, and answers queries for them.
 */
public class RecommendAddressManager {
    private static final String TAG = "RecommendAddressManager: ";

    private static volatile RecommendAddressManager sInstance;

    /**
     * The addresses of the last successful query.
     */
    private final List<RecommendAddress> mAddresses = new CopyOnWriteArrayList<>();

    private Context mContext;

    /**
     * Result of one query.
     */
    public interface AddressQueryCallback {
        /**
         * The query could not be made.
         */
        void onQueryFailed();

        /**
         * The query gave these addresses; the list belongs to the receiver and may be empty.
         *
         * @param addresses the recommended addresses
         */
        void onQuerySuccess(@NonNull List<RecommendAddress> addresses);
    }

    private RecommendAddressManager() {
    }

    public static RecommendAddressManager getInstance() {
        if (sInstance == null) {
            synchronized (RecommendAddressManager.class) {
                if (sInstance == null) {
                    sInstance = new RecommendAddressManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Drops the instance with its addresses; the next getInstance starts empty.
     */
    public static void release() {
        synchronized (RecommendAddressManager.class) {
            if (sInstance != null) {
                sInstance.mAddresses.clear();
                sInstance.mContext = null;
                sInstance = null;
            }
        }
    }

    public void init(Context context) {
        if (context == null) {
            LogUtils.logWarn(TAG, "init, context is null");
            return;
        }
        mContext = context.getApplicationContext();
    }

    /**
     * Queries the addresses for the address card.
     *
     * @param coordinate coordinate system of the map app that will navigate
     * @param callback receives the result on the main thread
     */
    public void queryRecommendAddress(Coordinate coordinate, AddressQueryCallback callback) {
        query(coordinate, callback);
    }

    /**
     * Queries the addresses for the address list.
     *
     * @param coordinate coordinate system of the map app that will navigate
     * @param callback receives the result on the main thread
     */
    public void queryRecommendAddresses(Coordinate coordinate, AddressQueryCallback callback) {
        query(coordinate, callback);
    }

    /**
     * The addresses of the last successful query.
     *
     * @return a read-only view of them
     */
    public Collection<RecommendAddress> getAddresses() {
        return Collections.unmodifiableList(mAddresses);
    }

    /**
     * Same as {@link #getAddresses()}.
     *
     * @return a read-only view of the addresses of the last successful query
     */
    public Collection<RecommendAddress> getRecommendAddresses() {
        return getAddresses();
    }

    private void query(Coordinate coordinate, AddressQueryCallback callback) {
        if (callback == null) {
            return;
        }
        if (mContext == null) {
            LogUtils.logWarn(TAG, "query, not initialized");
            AppExecutors.ui.post(callback::onQueryFailed);
            return;
        }
        LogUtils.logInfo(TAG, "query recommend addresses, coordinate: " + coordinate);
        List<RecommendAddress> result = loadAddresses(coordinate);
        if (result == null) {
            AppExecutors.ui.post(callback::onQueryFailed);
            return;
        }
        mAddresses.clear();
        mAddresses.addAll(result);
        AppExecutors.ui.post(() -> callback.onQuerySuccess(new ArrayList<>(result)));
    }

    /**
     * Asks the phone assistant, which makes the recommendations, for the addresses in the given
     * coordinate system.
     *
     * @return the addresses, or null when the assistant could not be asked or its answer not read
     */
    private List<RecommendAddress> loadAddresses(Coordinate coordinate) {
        String json = RecommendAddressClient.queryRecommendAddresses(mContext, coordinate.getCoordinate());
        if (json == null) {
            LogUtils.logWarn(TAG, "recommendation service not reachable");
            return null;
        }
        try {
            List<RecommendAddress> addresses = GsonUtil.parseJsonArray(json, RecommendAddress.class);
            for (RecommendAddress address : addresses) {
                address.setCoordinate(coordinate);
            }
            return addresses;
        } catch (JsonParseException | IllegalStateException e) {
            LogUtils.logWarn(TAG, "recommend addresses not readable: " + e.getMessage());
            return null;
        }
    }
}
