/*
 * A card that shows the current time and date as text. After inflation it finds its two text
 * views, fills them and registers with DateTimeManager, which then pushes time changes into
 * updateCurrentTime. destroy is the only place that removes this registration. Blur and text
 * colour are applied on every attach and on each theme change. Text and colours come from the car
 * display context, and every update is skipped while that context is absent.
 */
package com.hihonor.auto.carlifeplus.carui.card.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.statusbar.DateTimeManager;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Calendar;
import java.util.Optional;
import java.util.TimeZone;

import app.navi.AutoDisplayUtils;

import app.util.DateUtil;

import app.ui.common.CommonUtils;

import app.theme.ThemeConfigManager;

public class DefaultTimeCardView extends LinearLayout implements DateTimeManager.TimeChangeCallbacks {

    public HwTextView timeView;

    public HwTextView dateView;

    public Calendar calendar;

    /**
     * Without a car display context, neither blur nor colours change; otherwise the blur level
     * follows isDarkMode and both views take that context's primary text colour.
     */
    public void changeThemeMode(boolean isDarkMode) {
        Optional<Context> optionalContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!optionalContext.isPresent()) {
            LogUtil.logWarn("DefaultTimeCardView: ", "changeThemeMode, car context is null");
            return;
        }
        LogUtil.logInfo("DefaultTimeCardView: ", "changeThemeMode, isDark: " + isDarkMode);
        CommonUtils.setViewBlur(this, isDarkMode ? 106 : 102);
        if (timeView != null) {
            timeView.setTextColor(optionalContext.get().getColor(R.color.magic_color_text_primary));
        }
        if (dateView != null) {
            dateView.setTextColor(optionalContext.get().getColor(R.color.magic_color_text_primary));
        }
    }

    public void destroy() {
        LogUtil.logInfo("DefaultTimeCardView: ", "destroy");
        DateTimeManager.getInstance().unregisterTimeChangeCallback(this);
    }

    public DefaultTimeCardView(@NonNull Context context) {
        super(context);
    }

    public DefaultTimeCardView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultTimeCardView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies the theme that is current at attach time, since changes made while the view was
        // detached were never seen.
        changeThemeMode(ThemeConfigManager.getInstance().isDarkMode());
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation so that findViewById can find the child views.
        initWidget();
    }

    public final void initWidget() {
        LogUtil.logInfo("DefaultTimeCardView: ", "initWidget");
        // Either view may be null if the layout lacks the id, which is why every later use checks
        // for null.
        timeView = findViewById(R.id.current_time);
        dateView = findViewById(R.id.current_date);
        refreshCalendar();
        // Registered only after the first fill, so the text already shows the current time before
        // any callback arrives.
        DateTimeManager.getInstance().registerTimeChangeCallback(this);
    }


    public final void refreshCalendar() {
        calendar = Calendar.getInstance(TimeZone.getDefault());
        updateCurrentTime(System.currentTimeMillis());
    }

    @SuppressLint("SetTextI18n")
    public final void updateCurrentTime(long time) {
        LogUtil.logInfo("DefaultTimeCardView: ", "updateCurrentTime: currentTimeMillis: " + time);
        Optional<Context> optionalContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!optionalContext.isPresent()) {
            LogUtil.logWarn("DefaultTimeCardView: ", "updateTimeAndDate, car context is null");
            return;
        }
        // 根据时间显示样式 显示最新时间
        String time24Hours = DateUtil.formatDateRange(129, time);
        String time12Hours = DateUtil.formatDateRange(16, time);
        String week = DateUtil.formatDateRange(2, time);
        LogUtil.logInfo("DefaultTimeCardView: ",
            "updateCurrentTime: timeString: " + time24Hours +
                " dateString: " + time12Hours + " weekString: " + week);
        if (timeView != null) {
            timeView.setText(time24Hours);
        }
        if (dateView != null) {
            dateView.setText(optionalContext.get().getString(R.string.time_date_lable, time12Hours, week));
        }
    }

    @Override
    public void onTimeZoneChange() {
        LogUtil.logInfo("DefaultTimeCardView: ", "onTimeZoneChange: " );
        // Only the calendar is rebuilt here; the text changes on the next onDateTimeChange or
        // updateCurrentTime call.
        calendar = Calendar.getInstance(TimeZone.getDefault());
    }

    @Override
    public void onDateTimeChange(long now) {
        LogUtil.logInfo("DefaultTimeCardView: ", "onDateTimeChange: ");
        updateCurrentTime(now);
    }

    public void onLocaleChanged() {
        LogUtil.logInfo("DefaultTimeCardView: ", "onLocaleChanged");
        // Resets the layout direction and the calendar, then redraws the text with the current
        // time.
        setLayoutDirection(GaldeRaManager.getDisplayFlag());
        onTimeZoneChange();
        updateCurrentTime(System.currentTimeMillis());
    }
}
