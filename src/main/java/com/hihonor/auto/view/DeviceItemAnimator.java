/*
 * Item animator for the device card list that adds a single callback after each item animation.
 * onAnimationFinished lets the base class finish first and then calls the optional
 * finishedListener. Removal handling is left to the base class.
 */
package com.hihonor.auto.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hwrecyclerview.card.HnCardDefaultItemAnimator;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

/**
 * DeviceItem adapter animator.
 */
public class DeviceItemAnimator extends HnCardDefaultItemAnimator {
    /**
     * May be null; when it is, finished animations are not reported.
     */
    public AnimationFinishedListener finishedListener;

    public DeviceItemAnimator(HwRecyclerView hwRecyclerView, Context mContext) {
        super(hwRecyclerView, mContext);
    }

    /**
     * Sets the listener notified when an item animation finishes.
     *
     * @param finishedListener finishedListener
     */
    public void setFinishedListener(AnimationFinishedListener finishedListener) {
        this.finishedListener = finishedListener;
    }

    @Override
    public void onRemoveFinished(RecyclerView.ViewHolder viewHolder) {
        super.onRemoveFinished(viewHolder);
    }

    @Override
    public void onAnimationFinished(@NonNull RecyclerView.ViewHolder viewHolder) {
        super.onAnimationFinished(viewHolder);
        // Called once for every view holder whose animation finishes, so several items animating
        // at once trigger it several times.
        if (finishedListener != null) {
            finishedListener.onAnimationFinished();
        }
    }

    public interface AnimationFinishedListener {

        /**
         * Called when an item animation finishes.
         */
        default void onAnimationFinished() {}
    }
}
