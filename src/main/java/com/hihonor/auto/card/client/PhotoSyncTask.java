/*
 * Main-thread task posted after contact photos load; it gives the client's photo cache to its
 * ContactCardView, or does nothing when the card view is not a ContactCardView.
 */
package com.hihonor.auto.card.client;

import com.hihonor.auto.card.view.ContactCardView;

public class PhotoSyncTask implements Runnable {
    public final ContactCardClient client;

    public PhotoSyncTask(ContactCardClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        ContactCardView contactCardView = ContactCardClient.getCardViewOf(client);
        if (contactCardView != null) {
            contactCardView.setPhoto(ContactCardClient.getPhotoCache(client));
        }
    }
}
