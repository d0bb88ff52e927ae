/*
 * Shows a card with a title and a non-scrolling horizontal row of contact slots. After inflation,
 * onFinishInflate sets up the views, the item spacing and an adapter whose binder calls bindItem.
 * bindItem sizes each slot to a quarter of the card's inner width and fills it through
 * bindContactItem. Callers pass contacts to setData, which pads the list to four entries, and then
 * photos to setPhoto, which attaches a bitmap to each entry by id and rebinds. Tapping a filled
 * slot dials that contact, tapping the content area opens the starred-contacts list, and both
 * actions report the launch result.
 */
package com.hihonor.auto.card.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.drivemode.R;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.widget.CommonItemDecoration;
import com.hihonor.auto.widget.CommonRecyclerAdapter;
import com.hihonor.auto.widget.ImageTextView;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.data.MediaInfo;

public class ContactCardView extends LinearLayout {
    public HwTextView titleView;

    public HwRecyclerView recyclerView;

    public LinearLayout contentLayout;

    /**
     * Backing list read by bindItem and setPhoto; after setData it holds at least four entries,
     * padded ones included.
     */
    public List<MediaInfo> contacts = new ArrayList<>();

    /**
     * Photos keyed by contact id; setPhoto replaces the whole contents on each call.
     */
    public HashMap<Long, Bitmap> photos = new HashMap<>();

    public CommonRecyclerAdapter adapter;

    public Context context;

    public ContactCardView(@NonNull Context context) {
        this(context, null);
    }

    public ContactCardView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactCardView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Click handler for the content layout, set in onFinishInflate: requests the starred contacts
     * list through ComponentUtils.startActivitySafely and reports the result code with info type
     * 4.
     */
    private void onContactClicked(View v) {
        LogUtils.i("DMCardView_Contact: ", "contactContentLayout clicked");
        Intent intent = new Intent();
        intent.setAction("com.android.contacts.action.LIST_STARRED");
        int startResult = ComponentUtils.startActivitySafely(this.context, intent);
        reportClick(startResult, 4);
    }

    /**
     * Binds one slot and sets its width so that four slots plus three gaps fill contentWidth.
     * Example: contentWidth 1000 px and a 24 px gap give (1000 - 72) / 4 = 232 px per slot; with
     * the half-gap offsets from the item decoration, the row totals exactly 1000 px.
     */
    private void bindItem(int contentWidth, View itemView, int position) {
        bindContactItem(itemView, contacts.get(position));
        itemView.getLayoutParams().width = (contentWidth
                - getResources().getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_large) * 3) / 4;
    }

    /**
     * Places an ACTION_CALL with a tel: URI built from the contact's getArtist() value, then
     * reports the launch result with info type 3; the view argument is not read.
     */
    private void dialContact(MediaInfo contact, View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + contact.getArtist()));
        int startResult = ComponentUtils.startActivitySafely(this.context, intent);
        reportClick(startResult, 3);
    }

    /**
     * Sends one card action event with fixed protocol and card values; only infoType and the
     * launch result differ between callers.
     */
    public final void reportClick(int startResult, int infoType) {
        BigDataReporter.reportCardPageAction(ProtocolManager.ProtocolType.NONE.toNumber(),
                2,
                3, infoType, startResult);
    }

    /**
     * Returns null both when no photos are loaded and when the id has no entry; the long id is
     * boxed to match the Long keys.
     */
    @Nullable
    public final Bitmap getPhoto(long id) {
        if (photos == null || photos.size() == 0) {
            return null;
        }
        return photos.get(id);
    }

    /**
     * isLight is not read. The title colour is fetched again from resources for the current theme,
     * and the full rebind makes bindContactItem reapply the label colour on every slot.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void refreshTheme(boolean isLight) {
        if (titleView != null) {
            titleView.setTextColor(getResources().getColor(R.color.magic_color_text_tertiary, null));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Entries whose isPlaying() is true show as an empty, disabled slot with the default head and
     * no click listener. Other entries show their title, dial on tap and use their album art,
     * falling back to the default head. Views that are not ImageTextView are logged and left as
     * they are.
     */
    public final void bindContactItem(View itemView, MediaInfo contactItem) {
        ImageTextView contactItemView = itemView instanceof ImageTextView ? (ImageTextView) itemView : null;
        if (contactItemView == null) {
            LogUtils.w("DMCardView_Contact: ", "Contact itemView is null");
            return;
        }
        if (contactItem.isPlaying()) {
            contactItemView.setLabelText("");
            contactItemView.setEnabled(false);
            contactItemView.setOnClickListener(null);
            contactItemView.setItemIcon(R.drawable.contact_default_head);
        } else {
            contactItemView.setLabelText(contactItem.getTitle());
            contactItemView.setEnabled(true);
            contactItemView.setOnClickListener(v -> dialContact(contactItem, v));
            Bitmap albumArt = contactItem.getAlbumArt();
            if (albumArt != null) {
                contactItemView.setItemIcon(albumArt);
            } else {
                contactItemView.setItemIcon(R.drawable.contact_default_head);
            }
        }
        // Applied in both branches so that a recycled view always gets the current primary text
        // colour.
        contactItemView.getItemLabel()
                .setTextColor(getResources().getColor(R.color.magic_color_text_primary, null));
    }

    /**
     * Shrinks the title text for the ISO language codes "bo" and "ug"; every other language keeps
     * the 12dp size and the default margins. The title's layout params must be
     * LinearLayout.LayoutParams.
     */
    public final void applyLocalizedTextStyle(Context mContext, HwTextView hwTextView) {
        if (mContext != null && hwTextView != null) {
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            String language = configuration.locale.getLanguage();
            if (TextUtils.isEmpty(language)) {
                LogUtils.w("DMCardView_Contact: ", "language is null");
                return;
            }
            int textSize = resources.getDimensionPixelSize(R.dimen.phone_custom_text_size_12dp);
            int marginBottom = resources.getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_middle_2);
            int marginTop = resources.getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_middle_2);
            // Breaking out of the labelled block has the same effect as a plain break out of the
            // switch.
            action:
            {
                String lg = language;
                switch (lg) {
                    case "bo":
                        textSize = resources.getDimensionPixelSize(R.dimen.phone_custom_text_size_10dp);
                        hwTextView.setLineSpacing(0.0f, 0.46f);
                        // Integer division: a 16 px margin becomes 4, and a 10 px margin becomes
                        // 2.
                        marginBottom /= 4;
                        marginTop /= 4;
                        break action;
                    case "ug":
                        textSize = resources.getDimensionPixelSize(R.dimen.phone_custom_text_size_10dp);
                        break action;
                }
            }
            // Pixel units, matching the getDimensionPixelSize values.
            hwTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // When called from onFinishInflate, this runs before the first layout pass, so the
            // margins written here are used without a further layout request.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hwTextView.getLayoutParams();
            layoutParams.bottomMargin = marginBottom;
            layoutParams.topMargin = marginTop;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Card inner width: service_card_width minus one large horizontal margin on each side,
        // passed to bindItem as contentWidth.
        int radius = getResources().getDimensionPixelSize(R.dimen.service_card_width)
                - getResources().getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_large) * 2;

        contentLayout = findViewById(R.id.contact_content_layout);

        titleView = findViewById(R.id.card_title);
        applyLocalizedTextStyle(getContext(), titleView);

        recyclerView = contentLayout.findViewById(R.id.contact_recycle_layout);
        // Scrolling is switched off because the slots are sized to fill the row exactly.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);

        // Splits each gap between neighbouring slots. Inner edges get half the large horizontal
        // spacing, the row's outer edges get none, and the sides are mirrored in right-to-left
        // layouts. With a 24 px gap, two adjacent slots sit 12 + 12 = 24 px apart.
        CommonItemDecoration decoration = new CommonItemDecoration(context, new CommonItemDecoration.ItemOffsetListener() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int width = getResources().getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_large);
                if (position == 0) {
                    outRect.left = SystemUtils.isRtlLayout() ? width / 2 : 0;
                    outRect.right = SystemUtils.isRtlLayout() ? 0 : width / 2;
                } else if (position == state.getItemCount() - 1) {
                    outRect.left = SystemUtils.isRtlLayout() ? 0 : width / 2;
                    outRect.right = SystemUtils.isRtlLayout() ? width / 2 : 0;
                } else {
                    outRect.left = width / 2;
                    outRect.right = width / 2;
                }
            }
        });
        recyclerView.addItemDecoration(decoration);

        adapter = new CommonRecyclerAdapter<>(R.layout.contact_item_layout,
                (itemView, position) -> bindItem(radius, itemView, position));
        recyclerView.setAdapter(adapter);
        contentLayout.setOnClickListener(this::onContactClicked);
    }

    /**
     * Copies the caller's list, so later changes to that list are not seen. A shorter list gets
     * MediaInfo(true) entries appended until it has four, so two contacts become two real and two
     * padded entries; a list of four or more passes through unchanged. Must run after
     * onFinishInflate, which creates adapter.
     */
    public void setData(List<MediaInfo> contacts) {
        this.contacts.clear();
        this.contacts.addAll(contacts);

        int childCount = this.contacts.size();
        LogUtils.i("DMCardView_Contact: ", "setData size : " + childCount);

        // Fill up to four slots with empty placeholder entries
        for (int index = childCount; index < 4; index++) {
            MediaInfo item = new MediaInfo(true);
            this.contacts.add(item);
        }
        adapter.replaceItems(this.contacts);
    }

    /**
     * Meant to follow setData. Each current entry, padded ones included, gets the bitmap whose key
     * equals its getDuration() value, or null when no key matches, and the full rebind shows the
     * new icons.
     */
    public void setPhoto(HashMap<Long, Bitmap> photos) {
        this.photos.clear();
        this.photos.putAll(photos);
        for (int i = 0; i < contacts.size(); i++) {
            MediaInfo contact = contacts.get(i);
            contact.setAlbumArt(getPhoto(contact.getDuration()));
        }
        adapter.notifyDataSetChanged();
    }
}
