/*
 * Shows a fixed USB connection guide screen. It picks a fold or regular layout, fills in an image,
 * a message and tips, and turns the enhanced-mode label into one clickable link. Tapping that link
 * opens UsbEnhanceGuideActivity and reports an event. The link's paint uses the theme's link color
 * with no underline, and a typeface span is laid over the same range. initPageType finds the
 * entering page from an intent extra and falls back to parsing the intent's data string. Each
 * resume resets the shared ConnectGuideManager state and clears its dialog-shown flag.
 */
package com.hihonor.auto.carlifeplus.connect.usb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.navi.SafeLinkMovementMethod;
import galdera.connect.ConnectGuideManager;
import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum.PageTypeEnum;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

/** USB连接引导界面 */
public class UsbConnectGuideActivity extends BaseActivity {
    public static final String TAG = "UsbConnectGuideActivity";

    public Context mContext;
    public HwImageView mUsbImage;
    public HwTextView mEnhanceConnectLink;
    public HwTextView mUsbMessage;
    public HwTextView mUsbDescription;

    /**
     * Static bridge that lets the anonymous ClickableSpan style its paint through the enclosing
     * activity's applyLinkStyle.
     */
    public static void updateLinkPaint(UsbConnectGuideActivity usbConnectGuideActivity, TextPaint p) {
        usbConnectGuideActivity.applyLinkStyle(p);
    }

    /**
     * The span covers [linkTextStart, linkTextStart + linkText.length()), so the builder must hold
     * linkText at that offset or setSpan throws. For example, initViews passes offset 0 with a
     * builder made from linkText itself, so the span covers the whole string.
     */
    public void addLinkSpan(String linkText, SpannableStringBuilder linkTextBuilder, int linkTextStart) {
        linkTextBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The click acts only when the label equals the enhance_connect_mode string; for
                // any other text the span does nothing.
                if (getResources().getString(R.string.enhance_connect_mode).equals(linkText)) {
                    Intent intent = new Intent(getApplicationContext(), UsbEnhanceGuideActivity.class);
                    startActivity(intent);
                    BigDataReporter.reportEmptyEvent42();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Replaces ClickableSpan's default link paint with the theme link color and no
                // underline on every redraw.
                updateLinkPaint(UsbConnectGuideActivity.this, ds);
            }
        }, linkTextStart, linkTextStart + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        addTypefaceSpan(linkTextBuilder, linkTextStart, linkTextStart + linkText.length());
    }

    @SuppressLint("StringFormatInvalid")
    public void initViews() {
        mContext = this;
        mUsbImage = findViewById(R.id.usb_image);
        mUsbImage.setImageResource(R.mipmap.img_usb_connect);
        mUsbMessage = findViewById(R.id.usb_message);
        // The message string is formatted with the on-car name as its argument.
        mUsbMessage.setText(getString(R.string.usb_connect_guide_message, getString(R.string.name_galdera_on_car)));
        mUsbDescription = findViewById(R.id.usb_description);
        mUsbDescription.setText(R.string.usb_connect_guide_tips);
        mEnhanceConnectLink = findViewById(R.id.enhance_connect_link);
        String linkText = getString(R.string.enhance_connect_mode);
        SpannableStringBuilder linkTextBuilder = new SpannableStringBuilder(linkText);
        addLinkSpan(linkText, linkTextBuilder, 0);
        mEnhanceConnectLink.setText(linkTextBuilder);
        // A movement method is needed for the ClickableSpan to receive taps on this TextView.
        mEnhanceConnectLink.setMovementMethod(SafeLinkMovementMethod.getInstance(this));
    }

    public final void addTypefaceSpan(SpannableStringBuilder ssb, int start, int end) {
        // A null builder is ignored silently rather than throwing.
        if (ssb == null) {
            return;
        }
        TypefaceSpan typefaceSpan = new TypefaceSpan("HnChinese-medium");
        ssb.setSpan(typefaceSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public final void applyLinkStyle(@NonNull TextPaint p) {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.textColorLink, typedValue, true);
        // Uses the resolved resourceId, not typedValue.data, so textColorLink must resolve to a
        // color resource for getColor to succeed.
        int color = typedValue.resourceId;
        p.setColor(getResources().getColor(color, getTheme()));
        p.setUnderlineText(false);
    }

    /**
     * Left empty, so this screen sets no padding here; onCreate pads mContentView through
     * mBlurBasePattern instead.
     */
    @Override
    public void resetLayoutPadding() {
    }

    @Override
    public void initPageType() {
        super.initPageType();
        mCurrentPage = PageTypeEnum.GALDERA_CONNECT_GUID.toNumber();
        mFromPageType = IntentUtil.getIntExtra(getIntent(), "ENTER_PAGE_TYPE",
            PageTypeEnum.UNKNOWN_ACTIVITY.toNumber());
        Intent intent = getIntent();
        // The data string is used only when the extra is missing and the default unknown value was
        // returned. For example, data "5" sets mFromPageType to 5, while "abc" is logged and the
        // unknown value is kept.
        if (mFromPageType == PageTypeEnum.UNKNOWN_ACTIVITY.toNumber() && intent != null) {
            String dataString = intent.getDataString();
            if (!TextUtils.isEmpty(dataString)) {
                try {
                    mFromPageType = Integer.parseInt(dataString);
                } catch (NumberFormatException e) {
                    LogUtils.logError(TAG, "dataString " + dataString);
                }
            }
        }
        LogUtils.logDebug(TAG, " initPageType mFromPageType" + mFromPageType);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must contain the view ids that initViews looks up.
        if (mIsFoldStateExpand) {
            setContentView(R.layout.activity_carlifeplus_usb_guide_connect_fold);
        } else {
            setContentView(R.layout.activity_carlifeplus_usb_guide_connect);
        }

        // Must run after setContentView, because findViewById needs the inflated layout.
        initViews();
        mBlurBasePattern.setPaddingForView(mContentView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, resetting the shared guide manager's state and
        // dialog flag.
        ConnectGuideManager.getInstance().setCurrentState(0);
        ConnectGuideManager.getInstance().setShowDialogStatus(false);
    }
}
