/*
 * Holds a row's view for the media adapters together with the queue item last assigned to it,
 * which stays null until setMediaQueueItem is called.
 */
package com.hihonor.auto.thirdapps.media.ui.layout.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.bean.MediaQueueItem;

public class BaseMediaViewHolder extends RecyclerView.ViewHolder {
    public MediaQueueItem mediaQueueItem = null;

    public BaseMediaViewHolder(@NonNull View view, int patternStyle) {
        super(view);
    }

    public void setMediaQueueItem(MediaQueueItem mediaQueueItem) {
        this.mediaQueueItem = mediaQueueItem;
    }
}
