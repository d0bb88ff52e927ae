/*
 * Displays one navigation card: a turn image, distance with its unit, destination and an enter
 * label, held in child views that init binds after inflation. updateNaviData fills these views and
 * records the shown bitmap in the shared NaviImageCache singleton, and changeThemeMode later reads
 * that record to swap between the cache's two theme images. onLocaleChanged and changeThemeMode
 * take their strings and colors from the car context and do nothing when it is absent. Attach and
 * detach are reported to CardViewTracker.
 */
package com.hihonor.auto.carlifeplus.carui.card.view.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Optional;

import lib.auto.core.AppContextHelper;
import lib.auto.core.carlife.card.display.image.cache.NaviImageCache;
import lib.auto.core.carlife.card.navigation.data.NavigationData;
import lib.auto.core.carlife.common.CarContextHelper;
import lib.auto.core.util.CardViewTracker;
import app.logging.HnLogger;

public class NavigationCardView extends LinearLayout {
    /**
     * The child views stay null until init runs from onFinishInflate. The methods that set them
     * without a null check rely on inflation having already happened.
     */
    public HwTextView distanceView;
    public HwTextView unitView;
    public HwTextView enterView;
    public HwTextView destinationView;
    public HwImageView naviImageView;

    /**
     * Only logs; it releases no views and sends no tracker report.
     */
    public void destroy() {
        HnLogger.info("NavigationCardView ", "destroy");
    }

    @Override
    public void onAttachedToWindow() {
        HnLogger.info("NavigationCardView ", "onAttachedToWindow: ");
        super.onAttachedToWindow();
        // Paired with CardViewTracker.onDetached in onDetachedFromWindow.
        CardViewTracker.onAttached();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come after super.onFinishInflate so that the layout's children exist for
        // findViewById.
        init();
    }

    /**
     * An id missing from the inflated layout leaves its field null. The null-checking methods
     * tolerate that, but updateNaviData does not.
     */
    public final void init() {
        HnLogger.info("NavigationCardView ", "init: ");
        this.naviImageView = (HwImageView) findViewById(R.id.navi_img);
        this.distanceView = (HwTextView) findViewById(R.id.distance);
        this.unitView = (HwTextView) findViewById(R.id.unit);
        this.destinationView = (HwTextView) findViewById(R.id.destination);
        this.enterView = (HwTextView) findViewById(R.id.enter);
    }

    public void onLocaleChanged() {
        Optional<Context> carContext = CarContextHelper.getCarContext();
        if (!carContext.isPresent()) {
            HnLogger.warn("NavigationCardView ", "onLocaleChanged, car context is null");
            return;
        }
        // Re-applies the app-wide layout direction, so switching to or from a right-to-left locale
        // mirrors the card.
        setLayoutDirection(AppContextHelper.getLayoutDirection());
        TextView textView = this.enterView;
        if (textView != null) {
            // The label is read from the car context's resources, so it follows that context's
            // locale rather than this view's.
            textView.setText(carContext.get().getResources().getString(R.string.enter_label));
        }
    }

    public NavigationCardView(@NonNull Context context) {
        super(context);
    }

    public NavigationCardView(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public NavigationCardView(@NonNull Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public void changeThemeMode(boolean isDarkMode) {
        Optional<Context> carContext = CarContextHelper.getCarContext();
        if (!carContext.isPresent()) {
            HnLogger.warn("NavigationCardView ", "changeThemeMode, car context is null");
            return;
        }
        // Swap the navigation icon to the variant that matches the new theme
        if (!isDarkMode && NaviImageCache.getInstance().getCurrentImage() == NaviImageCache.getInstance().getThemeImages()[0]) {
            this.naviImageView.setImageBitmap(NaviImageCache.getInstance().getThemeImages()[1]);
            NaviImageCache.getInstance().setCurrentImage(NaviImageCache.getInstance().getThemeImages()[1]);
        } else if (isDarkMode && NaviImageCache.getInstance().getCurrentImage() == NaviImageCache.getInstance().getThemeImages()[1]) {
            this.naviImageView.setImageBitmap(NaviImageCache.getInstance().getThemeImages()[0]);
            NaviImageCache.getInstance().setCurrentImage(NaviImageCache.getInstance().getThemeImages()[0]);
        }
        // Distance uses the primary text color, while unit, enter label and destination use the
        // secondary one. All are resolved through the car context so they match its theme.
        TextView textView = this.distanceView;
        if (textView != null) {
            textView.setTextColor(carContext.get().getColor(R.color.magic_color_text_primary));
        }
        TextView textView2 = this.unitView;
        if (textView2 != null) {
            textView2.setTextColor(carContext.get().getColor(R.color.magic_color_text_secondary));
        }
        TextView textView3 = this.enterView;
        if (textView3 != null) {
            textView3.setTextColor(carContext.get().getColor(R.color.magic_color_text_secondary));
        }
        TextView textView4 = this.destinationView;
        if (textView4 != null) {
            textView4.setTextColor(carContext.get().getColor(R.color.magic_color_text_secondary));
        }
    }

    /**
     * Writes the image, distance, unit and destination but never the enter label, which only
     * onLocaleChanged sets.
     */
    public void updateNaviData(NavigationData navigationData) {
        if (navigationData == null) {
            HnLogger.warn("NavigationCardView ", "updateNaviData fail, navigationData is null");
            return;
        }
        this.naviImageView.setImageBitmap(navigationData.getNaviImage());
        // Recording the same bitmap lets changeThemeMode tell whether the shown image is one of
        // the cache's theme images.
        NaviImageCache.getInstance().setCurrentImage(navigationData.getNaviImage());
        this.distanceView.setText(navigationData.getDistance());
        this.unitView.setText(navigationData.getUnit());
        this.destinationView.setText(navigationData.getDestination());
    }

    @Override
    public void onDetachedFromWindow() {
        HnLogger.info("NavigationCardView ", "onDetachedFromWindow");
        super.onDetachedFromWindow();
        CardViewTracker.onDetached();
    }
}
