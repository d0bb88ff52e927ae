/*
 * Clock text view that draws the time once when attached and redraws on each callback from the
 * shared DateTimeManager. It is registered only between attach and detach, so a view off screen is
 * not kept in the manager's list, and the last view to detach lets the manager drop its receiver.
 */
package com.hihonor.auto.carlifeplus.carui.statusbar;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Date;

/**
 * Status bar clock: shows the current time in the user's 12/24-hour format and follows every
 * time change while it is attached to a window.
 */
public class DateTimeView extends AppCompatTextView implements DateTimeManager.TimeChangeCallbacks {
    public DateTimeView(Context context) {
        super(context);
    }

    public DateTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Drawn before registering, so the text is right at once instead of waiting up to a minute
        // for the next tick.
        updateTime(System.currentTimeMillis());
        DateTimeManager.getInstance().registerTimeChangeCallback(this);
    }

    @Override
    public void onDetachedFromWindow() {
        DateTimeManager.getInstance().unregisterTimeChangeCallback(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDateTimeChange(long now) {
        updateTime(now);
    }

    @Override
    public void onTimeZoneChange() {
        updateTime(System.currentTimeMillis());
    }

    private void updateTime(long now) {
        // The time format is fetched on each update, so a switch between 12- and 24-hour display
        // shows at the next update.
        setText(DateFormat.getTimeFormat(getContext()).format(new Date(now)));
    }
}
