/*
 * Compound view that inflates an icon, a label and an optional flag icon into itself, sizing them
 * from XML attributes or from default dimens. Every constructor goes through initAttributes. That
 * method reads the styled attributes, inflates the layout and applies sizes to the inflated
 * children, then calls applyLabelTextSize to pick the label size for the current language. The
 * setters and getters act on the views found during inflation, so they depend on initAttributes
 * having completed.
 */
package com.hihonor.auto.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autocommon.R;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Icon above a label with an optional flag icon. Sizes come from XML attributes, with default
 * dimens used when attrs are not given.
 */
public class ImageTextView extends LinearLayout {
    private static final String TAG = "ImageTextView";

    public int itemIconWidth;

    public int itemIconHeight;

    /**
     * Read from the same dimen as defaultIconSize. It is the fallback for icon_height, while
     * defaultIconSize is the fallback for icon_width.
     */
    public int defaultIconHeight;

    public int defaultIconSize;

    /**
     * Set only when show_flag_icon is true. Otherwise it stays 0, and that value is still written
     * to the flag view's params before the view is hidden.
     */
    public int flagIconWidth;

    public int flagIconHeight;

    public LinearLayout itemLayout;

    public HwImageView flagIconView;

    public HwImageView itemIconView;

    public HwTextView labelView;

    public boolean showFlagIcon;

    public int flagDefaultWidth;

    public int flagDefaultHeight;

    public ImageTextView(Context context) {
        super(context);
        // With no attrs, initAttributes inflates the layout using the default sizes.
        initAttributes(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is not forwarded: 0 goes to the superclass, and initAttributes also reads
        // with no default style.
        super(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // Returns before inflation, so every view field stays null and the setters below cannot be
        // used.
        if (context == null) {
            LogUtils.logWarn(TAG, "CircleImageView, context is null");
            return;
        }
        Resources resources = context.getResources();
        defaultIconSize =
                resources.getDimensionPixelSize(R.dimen.image_text_view_icon_default);
        defaultIconHeight =
                resources.getDimensionPixelSize(R.dimen.image_text_view_icon_default);
        // attrs may be null, in which case each lookup below returns its given default.
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.ImageTextView, 0, 0);
        try {
            showFlagIcon =
                    typedArray.getBoolean(R.styleable.ImageTextView_show_flag_icon, false);
            itemIconWidth =
                    typedArray.getDimensionPixelSize(
                            R.styleable.ImageTextView_icon_width, defaultIconSize);
            itemIconHeight =
                    typedArray.getDimensionPixelSize(
                            R.styleable.ImageTextView_icon_height, defaultIconHeight);
            // Flag sizes are read only when the flag is shown. With show_flag_icon unset, both
            // flag dimensions keep the int default 0.
            if (showFlagIcon) {
                flagDefaultWidth =
                        context.getResources()
                                .getDimensionPixelSize(
                                        R.dimen.image_text_view_flag_icon_default);
                flagDefaultHeight =
                        context.getResources()
                                .getDimensionPixelSize(
                                        R.dimen.image_text_view_flag_icon_default);
                flagIconWidth =
                        typedArray.getDimensionPixelSize(
                                R.styleable.ImageTextView_flag_icon_width,
                                flagDefaultWidth);
                flagIconHeight =
                        typedArray.getDimensionPixelSize(
                                R.styleable.ImageTextView_flag_icon_height,
                                flagDefaultHeight);
            }
            // Inflating with attachToRoot true makes the layout's root a child of this view, which
            // lets the findViewById calls below find its children.
            LayoutInflater.from(context).inflate(R.layout.image_textview, this, true);

            itemLayout = findViewById(R.id.item_layout);
            if (itemLayout != null && itemLayout.getLayoutParams() != null) {
                // The container is forced to wrap its content width, whatever the layout file
                // declares.
                itemLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            itemIconView = findViewById(R.id.item_icon);
            if (itemIconView != null && itemIconView.getLayoutParams() != null) {
                itemIconView.getLayoutParams().width = itemIconWidth;
                itemIconView.getLayoutParams().height = itemIconHeight;
            }
            labelView = findViewById(R.id.item_label);
            applyLabelTextSize(context, labelView);
            flagIconView = findViewById(R.id.item_flag_icon);
            if (flagIconView != null && flagIconView.getLayoutParams() != null) {
                flagIconView.getLayoutParams().width = flagIconWidth;
                flagIconView.getLayoutParams().height = flagIconHeight;
            }
            // GONE means the flag takes no space when it was not requested; setFlagIconVisible can
            // still show it later.
            if (flagIconView != null && !showFlagIcon) {
                flagIconView.setVisibility(GONE);
            }

        } catch (Resources.NotFoundException e) {
            // A missing resource is logged and ends the rest of the view setup; views bound before
            // the failure keep what was already applied.
            LogUtils.logError(TAG, "NotFoundException happen");
        } finally {
            // Recycled in finally so the TypedArray is released on every exit, including the
            // not-found path.
            typedArray.recycle();
        }
    }

    public final void applyLabelTextSize(Context context, HwTextView hwTextView) {
        if (context == null || hwTextView == null) {
            return;
        }
        // Uses this view's resources, not the argument's; the context parameter only takes part in
        // the null check.
        Resources resources = this.getResources();
        Configuration configuration = resources.getConfiguration();
        String language = configuration.locale.getLanguage();
        if (TextUtils.isEmpty(language)) {
            LogUtils.logWarn(TAG, "isZh, language is null");
            return;
        }
        // The label uses the 12dp dimen in pixels for every language except the code "bo".
        int textSize = resources.getDimensionPixelSize(R.dimen.phone_custom_text_size_12dp);

        switch (language) {
            case "bo":
                textSize = resources.getDimensionPixelSize(R.dimen.phone_custom_text_size_8dp);
                // For "bo", the 8dp size and a 0.66 line spacing multiplier apply, so a 30 px line
                // height becomes about 19.8 px.
                hwTextView.setLineSpacing(0.0f, 0.66f);
                break;
        }
        // The size is applied in raw pixels because getDimensionPixelSize has already converted
        // the dimens; applying them as SP would scale them a second time.
        hwTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Setters below assume the layout was inflated; views are null when the view was built without
     * a context.
     */
    public void setFlagIconVisible(boolean isVisible) {
        flagIconView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public HwImageView getFlagIcon() {
        return flagIconView;
    }

    public HwImageView getItemIcon() {
        return itemIconView;
    }

    public HwTextView getItemLabel() {
        return labelView;
    }

    public void setFlagIcon(int id) {
        flagIconView.setImageResource(id);
    }

    public void setItemIcon(int id) {
        itemIconView.setImageResource(id);
    }

    public void setLabelText(int id) {
        labelView.setText(id);
    }

    public void setFlagIcon(Bitmap bitmap) {
        flagIconView.setImageBitmap(bitmap);
    }

    public void setItemIcon(Bitmap bitmap) {
        itemIconView.setImageBitmap(bitmap);
    }

    public void setLabelText(String text) {
        labelView.setText(text);
    }
}
