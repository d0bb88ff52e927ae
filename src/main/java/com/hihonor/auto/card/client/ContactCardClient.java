/*
 * Loads up to four frequently used phone contacts through a LoaderManager CursorLoader and shows
 * them on the card's ContactCardView. Each row becomes a MediaInfo that carries the name as title,
 * the number as artist and the photo id in the duration field. After a changed or repeated result,
 * contact photos are decoded on a compute thread and posted to the main thread into photoCache,
 * then handed to the view by PhotoSyncTask. init must run before setLoaderManager, which starts
 * the loader; restartLoader reruns the query. An empty result deselects the card and removes its
 * view from the parent.
 */
package com.hihonor.auto.card.client;

import android.app.LoaderManager;
import android.content.ContentProviderClient;
import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.auto.card.view.ContactCardView;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.drivemode.R;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.BitmapUtil;
import com.hihonor.auto.utils.CursorUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.ViewUtil;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import app.card.BaseBusinessCardInfo;
import app.data.MediaInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContactCardClient extends BaseBusinessCardClient {
    private static final String TAG = "DMCardClient_Contact: ";

    /**
     * The same id is used for initLoader and restartLoader, so a restart replaces this loader
     * rather than adding a second one.
     */
    private static final int LOADER_ID = 1;

    public static final String[] photoProjection = {
        ContactsContract.CommonDataKinds.Photo.PHOTO
    };

    public LoaderManager loaderManager;

    public OnCardDataChangedCallback callback;

    public ContactCardView cardView;

    /**
     * A copy-on-write list lets loadPhotos iterate a snapshot on the compute thread while
     * onLoadFinished clears and refills it on the main thread.
     */
    public List<MediaInfo> contacts = new CopyOnWriteArrayList<>();

    /**
     * The previous result, compared with equals to skip pushing unchanged data to the view and the
     * callback.
     */
    public List<MediaInfo> lastContacts = new ArrayList<>();

    /**
     * Decoded round photos keyed by photo id; it is read and refilled on the main thread by the
     * posted tasks in loadPhotos.
     */
    public HashMap<Long, Bitmap> photoCache = new HashMap<>();

    public final String[] projection = {ContactsContract.Data.DISPLAY_NAME,
        ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
        ContactsContract.CommonDataKinds.Phone.NUMBER};

    public static ContactCardView getCardViewOf(ContactCardClient client) {
        return client.findContactCardView();
    }

    public static HashMap getPhotoCache(ContactCardClient client) {
        return client.photoCache;
    }

    @Override
    public void init(@NonNull final Context context,
                     @NonNull final BaseBusinessCardInfo cardInfo) {
        super.init(context, cardInfo);
        // The cast requires the card info's view to be a ContactCardView; any other view type
        // throws here.
        cardView = (ContactCardView) mCardInfo.getCardView();
    }

    /**
     * 适配手机的深浅色模式
     *
     * @param isLightMode 是否深浅色模式
     */
    @Override
    public void onThemeModeChanged(boolean isLightMode) {
        if (cardView == null) {
            LogUtil.w(TAG, "onThemeModeChanged, cardView is null");
            return;
        }
        // Theme changes are only applied while the card is visible; a hidden card keeps its old
        // theme.
        if (cardView.getVisibility() != View.VISIBLE) {
            LogUtil.w(TAG, "onThemeModeChanged, cardView is inVisible");
            return;
        }
        cardView.refreshTheme(isLightMode);
    }

    @Override
    public void setCardDataChangedCallback(OnCardDataChangedCallback callback) {
        this.callback = callback;
    }

    /**
     * destroy
     *
     */
    @Override
    public void destroy() {
        mContext = null;
    }

    public void setLoaderManager(LoaderManager loaderManager) {
        if (loaderManager == null) {
            LogUtil.w(TAG, "setLoaderManager manager is null");
            return;
        }
        this.loaderManager = loaderManager;
        // The loader is started only when the card view really is a ContactCardView, so no query
        // runs for any other view.
        ContactCardView contactCardView = findContactCardView();
        if (contactCardView != null) {
            this.loaderManager.initLoader(LOADER_ID, null, loaderCallbacks);
        }
    }

    @Nullable
    public final ContactCardView findContactCardView() {
        View cardView = mCardInfo.getCardView();
        if (cardView instanceof ContactCardView) {
            return (ContactCardView) cardView;
        }
        return null;
    }

    /**
     * 重新加载loader
     *
     */
    public void restartLoader() {
        if (loaderManager == null) {
            LogUtil.w(TAG, "restartLoader mLoaderManager is null");
            return;
        }
        ContactCardView contactCardView = findContactCardView();
        if (contactCardView != null) {
            loaderManager.restartLoader(LOADER_ID, null, loaderCallbacks);
        }
    }

    public final LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks
        = new LoaderManager.LoaderCallbacks<Cursor>() {
        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
            Log.i(TAG, "onCreateLoader");
            // The query asks for phone-number rows whose _id appears in data_usage_stat with
            // usage_type 0; the URI adds limit=4 and x_used_order=true, and the projection is
            // cloned so the shared array is not handed to the loader.
            Uri contactUri = getContactUri();
            List<String> selectionParams = new ArrayList<>();
            selectionParams.add(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            return new CursorLoader(mContext,
                                    contactUri,
                                    projection.clone(),
                                    "mimetype=? "
                                        + "AND _id IN (SELECT data_id FROM data_usage_stat"
                                        + " WHERE usage_type=0)",
                                    selectionParams.toArray(new String[0]),
                                    null);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
            // Reported as a card init error with codes 4 and 4, and the previous contacts stay in
            // place.
            if (data == null || contacts == null || photoCache == null) {
                DfxReporter.reportAppCardInitError(4, 4);
                return;
            }
            contacts.clear();
            photoCache.clear();
            int size = data.getCount();
            LogUtil.i(TAG, "frequent contact size : " + size);
            // With no frequent contacts the card is deselected and given empty data, then its view
            // is detached from its parent. lastContacts is cleared so the next non-empty load
            // counts as a change.
            if (size == 0) {
                LogUtil.w(TAG, "has no frequent contact.");
                mCardInfo.setSelected(false);
                ContactCardView contactCardView = findContactCardView();
                if (contactCardView != null) {
                    contactCardView.setData(contacts);
                    contactCardView.setPhoto(photoCache);
                    ViewGroup parentGroup = ViewUtil.getParentGroup(contactCardView);
                    if (parentGroup != null) {
                        parentGroup.removeView(contactCardView);
                    }
                }
                notifyCardDataChanged();
                reportContactCount(0, 0);
                lastContacts.clear();
                return;
            }
            // Missing columns fall back to an empty name, an empty number and photo id 0 through
            // the default arguments.
            while (data.moveToNext()) {
                String name = CursorUtil.getStringSafely(data,
                                                  data.getColumnIndex(ContactsContract.Data.DISPLAY_NAME), "");
                String number = CursorUtil.getStringSafely(data,
                                                  data.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER), "");
                long photoId = CursorUtil.getLongSafely(data,
                                                        data.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID), 0);
                MediaInfo info = new MediaInfo(false);
                info.setTitle(name);
                info.setArtist(number);
                // The photo id is kept in the duration field; loadPhotos reads it back with
                // getDuration.
                info.setDuration(photoId);
                contacts.add(info);
            }

            // An identical result still reloads photos, but selection, view data and the callback
            // are left unchanged.
            if (lastContacts.equals(contacts)) {
                LogUtil.i(TAG, "data is completely the same as the last time");
                syncContactPhotos();
                return;
            }

            // Photos are synced before the view gets the new list; syncContactPhotos clears the
            // cache at once and refills it asynchronously.
            syncContactPhotos();

            mCardInfo.setSelected(true);
            ContactCardView contactCardView = findContactCardView();
            if (contactCardView != null) {
                contactCardView.setData(contacts);
            }
            notifyCardDataChanged();
            // The snapshot is taken only after the view and callback are updated.
            lastContacts.clear();
            lastContacts.addAll(contacts);
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Cursor> loader) {
            // do nothing
        }
    };

    public final void notifyCardDataChanged() {
        if (callback != null) {
            callback.onCardDataChanged("contact_card");
        }
    }

    public final Uri getContactUri() {
        return ContactsContract.Data.CONTENT_URI
            .buildUpon()
            .appendQueryParameter("limit", String.valueOf(4))
            .appendQueryParameter("x_used_order", "true")
            .build();
    }

    public final void reportContactCount(int size, int missPhoto) {
        BigDataReporter.reportContactStats(ProtocolManager.ProtocolType.NONE.toNumber(),
                          size,
                          missPhoto);
    }

    public final void syncContactPhotos() {
        LogUtil.i(TAG, "syncContactPhoto");
        // Returns early with no contacts or after destroy has cleared the context.
        if (contacts == null || contacts.size() == 0 || mContext == null) {
            LogUtil.w(TAG, "syncContactPhoto return");
            return;
        }
        int iconSize = mContext.getResources().getDimensionPixelSize(R.dimen.contact_item_size);

        if (photoCache != null) {
            photoCache.clear();
        } else {
            photoCache = new HashMap<>();
        }

        // The icon size is read on the calling thread; decoding and provider queries run on the
        // compute executor.
        AppExecutors.getInstance().executeCompute(() -> loadPhotos(iconSize));
    }

    private void loadPhotos(int iconSize) {
        ContentProviderClient client = null;
        Cursor photoCursor = null;
        HashMap<Long, Bitmap> photos = new HashMap<>();
        int count = 0;

        for (MediaInfo contact : contacts) {
            count++;
            long photoId = contact.getDuration();
            LogUtil.i(TAG, "photoId: " + photoId);
            // Each photo row is addressed by appending the photo id to the Data content URI; a
            // contact with id 0 maps to data/0.
            Uri photoUri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, photoId);
            try {
                // An unstable provider client is acquired for each contact and closed with the
                // cursor in finally, so one failure skips only that contact.
                client = mContext.getContentResolver().acquireUnstableContentProviderClient(photoUri);
                if (client != null) {
                    photoCursor = client.query(photoUri, photoProjection, null, null, null);
                }
                if (photoCursor != null && photoCursor.moveToFirst()) {
                    byte[] photo = photoCursor.getBlob(0);
                    LogUtil.i(TAG, "photo : " + photo.length);
                    Bitmap photoBitmap = BitmapUtil.toRoundBitmap(BitmapUtil.decodeBytesToBitmap(photo,
                            iconSize,
                            iconSize));
                    photos.put(photoId, photoBitmap);
                }
            } catch (SQLiteException | IllegalArgumentException | SecurityException e) {
                LogUtil.error(TAG, "syncContactPhoto error");
            } catch (Exception e) {
                LogUtil.error(TAG, "syncContactPhoto error e");
            } finally {
                CursorUtil.closeCursor(photoCursor);
                CursorUtil.closeQuietly(TAG, client);
            }
        }
        // Reports contacts tried and photos missing; for example, 4 contacts with 3 decoded photos
        // reports 4 and 1.
        reportContactCount(count, count - photos.size());
        // Both tasks go to the main handler in order, so the cache is refilled before
        // PhotoSyncTask gives it to the view.
        AppExecutors.getInstance().getMainHandler().post(() -> {
            photoCache.clear();
            photoCache.putAll(photos);
        });
        AppExecutors.getInstance().getMainHandler().post(new PhotoSyncTask(this));
    }
}
