/*
 * Base frame layout for a floating button that lives in its own window on the car display and can
 * be dragged. Inflation calls initView, which loads the car display context, the dark-mode flag
 * and the touch slop. onInterceptTouchEvent compares each move with the touch slop and, once the
 * slop is exceeded, takes over the rest of the gesture. updateButtonPosition moves the window and
 * savePosition stores coordinates as JSON preferences. Both first clamp the coordinates through
 * getUpdatePosition, so a moved and a saved position agree. Subclasses draw their content in
 * setImageButtonView, which runs on attach.
 */
package com.hihonor.auto.carlifeplus.carui.floatbutton;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.hweffect.engine.HnShadowLayout;

import java.util.Optional;

import app.navi.AutoDisplayUtils;
import app.prefs.PrefManager;
import app.theme.ThemeConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractGlobalBtnView extends FrameLayout implements View.OnAttachStateChangeListener {
    private static final String TAG = "AbstractGlobalBtn_View: ";
    /**
     * Non-zero gesture code returned by recognizeGesture; 0 means the finger has not yet moved
     * past the slop.
     */
    private static final int GESTRUE_SWIPING = 2;
    protected static final float FLOAT_ALPHA_VALUE = 0.6f;
    protected static final int ALPHA_MAX_RANGE = 255;
    protected Context mContext;
    protected boolean mIsDarkMode = false;
    protected float mLastX = 0;
    protected float mLastY = 0;
    protected float mStartRawX;
    protected float mStartRawY;
    /**
     * Stays 0 if initView returns early, so any non-zero movement then counts as a drag.
     */
    private int mTouchSlop;
    private boolean mIsBeingDragged;

    public AbstractGlobalBtnView(@NonNull Context context) {
        super(context);
    }

    public AbstractGlobalBtnView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Largest allowed top-left corner: display size minus view size, and for y also minus the dock
     * height.
     */
    private int[] calculateBoundaries() {
        return new int[]{
                AutoDisplayUtils.getAutoDisplayWidth() - getWidth(),
                AutoDisplayUtils.getAutoDisplayHeight() - getHeight() - AutoDisplayUtils.getAutoDockHeight(false)
        };
    }

    private int clampWithinBounds(int min, int current, int max) {
        return Math.max(min, Math.min(current, max));
    }

    /**
     * Keeps the view fully inside the display and, when the dock is visible, to the right of it;
     * e.g. display 1920 wide, view 100, x=2000 gives 1820.
     */
    private int[] getUpdatePosition(int x, int y) {
        int[] boundaries = calculateBoundaries();
        int containerWidth = boundaries[0];
        int containerHeight = boundaries[1];

        int finalX = AutoDisplayUtils.isDockVisible()
                ? clampWithinBounds(AutoDisplayUtils.getAutoDockWidth(false), x, containerWidth)
                : clampWithinBounds(0, x, containerWidth);
        int finalY = clampWithinBounds(0, y, containerHeight);

        return new int[]{finalX, finalY};
    }

    /**
     * Records the raw finger point as the drag origin and the view's current screen corner, and
     * resets the drag flag for the new gesture.
     */
    private void initDownEvent(MotionEvent event) {
        mLastX = event.getRawX();
        mLastY = event.getRawY();
        int[] position = new int[2];
        getLocationOnScreen(position);
        mStartRawX = position[0];
        mStartRawY = position[1];
        mIsBeingDragged = false;
    }

    /**
     * Distance is measured from the down point, not the previous move, so slow drags still add up
     * past the slop.
     */
    private int recognizeGesture(float currentX, float currentY) {
        float dx = currentX - mLastX;
        float dy = currentY - mLastY;
        int gesture = 0;
        float absDx = Math.abs(dx);
        float absDy = Math.abs(dy);
        if (mTouchSlop < absDx || mTouchSlop < absDy) {
            gesture = GESTRUE_SWIPING;
        }
        return gesture;
    }

    /**
     * Without a car display context, nothing is initialised and the dark-mode flag and touch slop
     * keep their defaults.
     */
    public void initView() {
        Optional<Context> carContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!carContext.isPresent()) {
            LogUtil.g(TAG, "onThemeModeChange, car context is null");
            return;
        }
        this.mContext = carContext.get();
        setIsDarkMode(ThemeConfigManager.getInstance().isDarkMode());
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setImageButtonView();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev == null) {
            LogUtil.g(TAG, "onInterceptTouchEvent, event is null!");
            return false;
        }
        int action = ev.getAction();
        // Once dragging has started, further moves are intercepted at once so this view's own
        // touch handling receives them.
        if (action == MotionEvent.ACTION_MOVE && mIsBeingDragged) {
            return true;
        }
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                initDownEvent(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (recognizeGesture(ev.getRawX(), ev.getRawY()) != 0) {
                    mIsBeingDragged = true;
                }
                break;
            default:
                break;
        }
        // Children keep taps; only a gesture that moved past the slop is taken from them.
        return mIsBeingDragged;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            clearFocus();
        }
    }

    /**
     * Stored as {deviceName: {floatBtnPositionX, floatBtnPositionY}}; an empty device name still
     * overwrites the preference, with "{}".
     */
    public void savePosition(int x, int y, PrefType prefType) {
        try {
            int[] position = getUpdatePosition(x, y);
            JSONObject object = new JSONObject();
            String carName = GaldeRaManager.getInstance().getDeviceName();
            if (!TextUtils.isEmpty(carName)) {
                JSONObject carObject = new JSONObject();
                carObject.put("floatBtnPositionX", position[0]);
                carObject.put("floatBtnPositionY", position[1]);
                object.put(carName, carObject);
            }

            // Overwrites the whole preference value, so positions saved under other device names
            // are not kept.
            PrefManager.putStringPref(GaldeRaManager.getAppContext(), prefType, object.toString());
        } catch (JSONException e) {
            LogUtil.b(TAG, "savePosition error");
        }
    }

    /**
     * Empty hook called on every attach; subclasses fill in their button image here.
     */
    public void setImageButtonView() {
    }

    public void setIsDarkMode(boolean isDarkMode) {
        LogUtil.c(TAG, "setIsDarkMode isDarkMode=" + isDarkMode);
        this.mIsDarkMode = isDarkMode;
    }

    public void setShadow(HnShadowLayout shadowLayout, int shadowCornerRadiu) {
        if (shadowLayout == null) {
            return;
        }
        // Fixed shadow level and base type; only the corner radius comes from the caller.
        shadowLayout.setShadowLevel(2);
        shadowLayout.setShadowBaseType(0);
        shadowLayout.setCornerRadius(shadowCornerRadiu);
        shadowLayout.setShowShadow(true);
    }

    /**
     * Works only when the root view was added through WindowManager, since the position lives in
     * WindowManager.LayoutParams x and y.
     */
    public void updateButtonPosition(int x, int y) {
        View rootView = getRootView();
        if (rootView == null) {
            return;
        }
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        if (!(params instanceof WindowManager.LayoutParams)) {
            LogUtil.b(TAG, "updateButtonPosition viewParams= " + params);
            return;
        }

        WindowManager.LayoutParams viewParams = (WindowManager.LayoutParams) params;
        int[] updatePos = getUpdatePosition(x, y);
        viewParams.x = updatePos[0];
        viewParams.y = updatePos[1];

        // If no window manager is available, the params are already changed but are not applied
        // until the next layout update.
        WindowManager windowManager = AutoDisplayUtils.getWindowManager(GaldeRaManager.getAppContext()).orElse(null);
        if (windowManager != null) {
            windowManager.updateViewLayout(rootView, viewParams);
        }
    }
}
