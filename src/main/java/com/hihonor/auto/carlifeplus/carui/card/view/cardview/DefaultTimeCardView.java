/*
 * Shows the current time and a line combining date and weekday, and keeps them current. After
 * inflation it finds its two text views, fills them from the clock and registers with TimeManager.
 * From then on, onDateTimeChange delivers new times until destroy unregisters the view. Locale,
 * visibility and theme changes rebuild the texts or their colors through the car context, and each
 * update is skipped when that context is absent.
 */
package com.hihonor.auto.carlifeplus.carui.card.view.cardview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Calendar;
import java.util.Optional;
import java.util.TimeZone;

import app.modules.main.AppContextUtil;
import app.logging.HnLogger;
import app.modules.main.ui.card.time.TimeManager;
import app.modules.main.ui.card.time.TimeFormatter;
import app.theme.ThemeConfigManager;
import app.modules.main.ui.card.screen.CardScreenManager;
import app.modules.main.ui.car.CarContextHolder;

public class DefaultTimeCardView extends LinearLayout
        implements TimeManager.TimeChangeListener {
    public HwTextView currentDateText;
    public HwTextView currentTimeText;

    public DefaultTimeCardView(@NonNull Context context) {
        super(context);
    }

    public DefaultTimeCardView(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DefaultTimeCardView(@NonNull Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public final void initWidget() {
        HnLogger.info("DefaultTimeCardView: ", "initWidget");
        this.currentTimeText = (HwTextView) findViewById(R.id.current_time);
        this.currentDateText = (HwTextView) findViewById(R.id.current_date);
        this.refreshTime();
        // Registration happens once per inflation. destroy is the only place in this class that
        // removes the listener.
        TimeManager.getInstance().addListener(this);
    }

    @SuppressLint("SetTextI18n")
    public final void updateTime(long l) {
        HnLogger.info("DefaultTimeCardView: ", "updateCurrentTime: currentTimeMillis: " + l);
        Optional<Context> optional = CarContextHolder.getCarContext();
        // Without a car context, neither text changes, not even the time.
        if (!optional.isPresent()) {
            HnLogger.warn("DefaultTimeCardView: ", "updateTimeAndDate, car context is null");
            return;
        }
        // All three strings come from the same timestamp, each formatted by TimeFormatter with its
        // own flag value. The date line then joins date and weekday through a format resource.
        String timeString = TimeFormatter.format(129, l);
        String dateString = TimeFormatter.format(16, l);
        String weekString = TimeFormatter.format(2, l);
        HnLogger.info("DefaultTimeCardView: ", "updateCurrentTime: timeString: " + timeString + " dateString: " + dateString + " weekString: " + weekString);
        HwTextView hwTextView = this.currentTimeText;
        if (hwTextView != null) {
            hwTextView.setText(timeString);
        }
        HwTextView hwTextView2 = this.currentDateText;
        if (hwTextView2 != null) {
            hwTextView2.setText(optional.get().getString(R.string.time_date_lable, dateString, weekString));
        }
    }

    public void changeThemeMode(boolean isDarkMode) {
        Optional<Context> optional = CarContextHolder.getCarContext();
        if (!optional.isPresent()) {
            HnLogger.warn("DefaultTimeCardView: ", "changeThemeMode, car context is null");
            return;
        }
        HwTextView hwTextView = this.currentTimeText;
        if (hwTextView != null) {
            hwTextView.setTextColor(
                    optional.get().getColor(R.color.magic_color_text_primary));
        }
        HwTextView hwTextView2 = this.currentDateText;
        if (hwTextView2 != null) {
            hwTextView2.setTextColor(
                    optional.get().getColor(R.color.magic_color_text_primary));
        }
    }

    /**
     * Must be called when the card is discarded, to undo the registration made in initWidget.
     */
    public void destroy() {
        HnLogger.info("DefaultTimeCardView: ", "destroy");
        TimeManager.getInstance().removeListener(this);
    }

    public void onLocaleChanged() {
        HnLogger.info("DefaultTimeCardView: ", "onLocaleChanged");
        setLayoutDirection(AppContextUtil.getLayoutDirection());
        onTimeZoneChange();
        // This uses the current clock rather than the last value from TimeManager, so the texts
        // are rebuilt in the new language immediately.
        updateTime(System.currentTimeMillis());
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs after the XML children exist, so the findViewById calls in
        // initWidget can find them.
        initWidget();
    }

    @Override
    public void onVisibilityChanged(@NonNull View view, int visibility) {
        // Only becoming visible is acted on. The screen manager is told that the time card is
        // shown, and the colors are reapplied for the current theme mode. Any other visibility
        // value only reaches the superclass.
        if (visibility == View.VISIBLE) {
            CardScreenManager.getInstance().setTimeCardVisible(true);
            changeThemeMode(ThemeConfigManager.getInstance().isDarkMode());
        }
        super.onVisibilityChanged(view, visibility);
    }

    public final void refreshTime() {
        Calendar.getInstance(TimeZone.getDefault());
        updateTime(System.currentTimeMillis());
    }

    @Override
    public void onDateTimeChange(long now) {
        HnLogger.info("DefaultTimeCardView: ", "onDateTimeChange: ");
        // The time comes from TimeManager rather than the local clock, so every registered card
        // shows the same value.
        updateTime(now);
    }

    @Override
    public void onTimeZoneChange() {
        HnLogger.info("DefaultTimeCardView: ", "onTimeZoneChange: ");
        Calendar.getInstance(TimeZone.getDefault());
    }
}
