/*
 * Looks up every child view of an album row once, when the holder is created, so binding code can
 * set pictures, text and buttons without searching again. The viewType argument decides which of
 * two row-specific layouts is looked up. Value 2 fills circleItemMessageLayout, any other value
 * fills bottomItemLayout, and the field not chosen stays null.
 */
package com.hihonor.auto.thirdapps.media.ui.layout.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.thirdapps.media.ui.view.BaseFrameLayout;
import com.hihonor.auto.thirdapps.media.ui.view.BaseLinearLayout;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Every field is public and mutable, and each stays null when its id is absent from the inflated
 * row, since findViewById then returns null.
 */
public class MediaAlbumViewHolder extends BaseMediaViewHolder {
    public BaseFrameLayout playButtonLayout = null;
    public HwButton playButtonBackground = null;
    public HwImageView playButton = null;
    public FrameLayout circleItemMessageLayout = null;
    public HwTextView playLikeNumText = null;
    public BaseLinearLayout itemLayout = null;
    public FrameLayout itemFrame = null;
    public FrameLayout itemTypeLayout = null;
    public HwImageView itemTypeIcon = null;
    public RelativeLayout recItemLayout = null;
    public HwImageView itemPicture = null;
    public HwImageView albumBackground = null;
    public HwTextView itemText = null;
    public HwImageView microAnimation = null;
    public FrameLayout bottomItemLayout = null;

    /**
     * viewType is also passed to the base class as its pattern style. Each cast below throws
     * ClassCastException if the view with that id has a different type.
     */
    public MediaAlbumViewHolder(@NonNull View view, int viewType) {
        super(view,viewType);
        this.itemLayout = (BaseLinearLayout) view.findViewById(R.id.media_home_album_rec_item_layout);
        this.recItemLayout = (RelativeLayout) view.findViewById(R.id.media_home_album_rec_item);
        this.itemPicture = (HwImageView) view.findViewById(R.id.media_home_album_rec_item_pic);
        this.albumBackground = (HwImageView) view.findViewById(R.id.media_home_album_background);
        this.playButtonLayout = (BaseFrameLayout) view.findViewById(R.id.media_home_album_rec_item_play_button_layout);
        this.playButtonBackground = (HwButton) view.findViewById(R.id.media_home_album_rec_item_play_button_bg);
        this.playButton = (HwImageView) view.findViewById(R.id.media_home_album_rec_item_play_button);
        this.microAnimation = (HwImageView) view.findViewById(R.id.media_home_album_micro_animation);
        this.itemFrame = (FrameLayout) view.findViewById(R.id.media_home_album_rec_item_frame);
        // Only one of the two layouts is looked up, so binding code has to null-check whichever
        // one its view type does not use.
        if (viewType == 2) {
            this.circleItemMessageLayout = (FrameLayout) view.findViewById(R.id.media_home_album_circle_item_mes_layout);
        } else {
            this.bottomItemLayout = (FrameLayout) view.findViewById(R.id.media_home_album_rec_bottom_item_layout);
        }
        // The remaining views are looked up for both view types.
        this.playLikeNumText = (HwTextView) view.findViewById(R.id.media_home_album_rec_item_play_like_num_text);
        this.itemText = (HwTextView) view.findViewById(R.id.media_home_album_rec_item_text);
        this.itemTypeLayout = (FrameLayout) view.findViewById(R.id.media_home_album_item_type_layout);
        this.itemTypeIcon = (HwImageView) view.findViewById(R.id.media_home_album_item_type_icon);
    }
}
