/*
 * Lays out a rounded dialog card as a LinearLayout, fills it from a Bundle of dialog parameters
 * and forwards every click to DialogWindowManager along with that same Bundle. onFinishInflate
 * first looks up the child views, then sizes the content and background, then draws the default
 * empty state. setDialogData later stores the Bundle, reads title, content and button texts using
 * one of three key families chosen by a protocol type, records a button count in the Bundle and
 * redraws. The text fields act as shared state: updateButtonVisibility picks the horizontal
 * two-button row or the vertical three-button column, and the button setters then style only the
 * variant in the layout that is visible. D-pad left/right presses that no child consumes move
 * focus between focusable children, and onThemeChanged reapplies colours for a new theme.
 */
package com.hihonor.auto.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Every child-view field stays null until bindViews runs from onFinishInflate; the inflated layout
 * must contain every id looked up there, because bindViews dereferences the checkbox row and each
 * button without null checks.
 */
public class DialogView extends LinearLayout {
    /**
     * 两个按钮的布局
     */
    public LinearLayout twoButtonLayout;
    /**
     * 3个按钮的布局
     */
    public LinearLayout threeButtonLayout;
    /**
     * 标题
     */
    public HwTextView titleView;
    /**
     * 内容
     */
    public HwTextView contentView;

    /**
     * Left button of the horizontal row, shown when the title row layout holds two buttons; it and
     * its FrameLayout wrapper each get onButtonClick, so a click on either one reports that view's
     * own id.
     */
    public HwButton buttonOne;
    public FrameLayout buttonOneFocusContainer;

    public HwButton buttonTwo;
    public FrameLayout buttonTwoFocusContainer;

    /**
     * Buttons of the vertical column, which is used instead of the horizontal row whenever
     * buttonThreeText is non-empty.
     */
    public HwButton verticalButtonOne;
    public FrameLayout verticalButtonOneFocusContainer;

    public HwButton verticalButtonTwo;
    public FrameLayout verticalButtonTwoFocusContainer;

    public HwButton verticalButtonThree;
    public FrameLayout verticalButtonThreeFocusContainer;

    /**
     * Clicking the checkbox row toggles checkBox; the row is made visible only by setDialogData
     * when the Bundle flag is set.
     */
    public HwCheckBox checkBox;
    public LinearLayout checkBoxLayout;
    /**
     * These start as empty strings, so the first refreshViews from onFinishInflate hides the title
     * and shows the two-button row before any data arrives; setDialogData overwrites them from the
     * Bundle.
     */
    public String titleText = "";
    public String contentText = "";
    public String buttonOneType = "";
    public String buttonOneText = "";
    public String buttonTwoText = "";
    public String buttonThreeText = "";
    /**
     * Horizontal padding read in setupLayout and reused by updateButtonVisibility, which replaces
     * only the top padding.
     */
    public int padding;

    /**
     * Holds the same Bundle object passed to setDialogData, not a copy; setDialogBundleParam and
     * onButtonClick write into it and it is handed to DialogWindowManager on each click.
     */
    public Bundle bundle;

    /**
     * Each constructor only chains to the LinearLayout constructor; all view setup waits for
     * onFinishInflate.
     */
    public DialogView(Context context) {
        this(context, null);
    }

    public DialogView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 把按钮个数（一个、两个或三个）写入bundle
     */
    private void setDialogBundleParam(int buttonSize) {
        // Nothing is recorded before setDialogData has stored a Bundle.
        if (bundle == null) {
            LogUtil.logWarn("DialogView: ", "setDialogBundleParam, bundle is null");
            return;
        }
        // Only 1, 2 or 3 are accepted; any other count is logged and the key keeps whatever value
        // it had.
        if (buttonSize <= 0 || buttonSize > 3) {
            LogUtil.logWarn("DialogView: ", "setDialogBundleParam, invalid button number");
            return;
        }
        bundle.putInt("dialog_button_number", buttonSize);
    }

    public final Drawable createBackground(Context context) {
        // 创建圆角背景
        GradientDrawable drawable = new GradientDrawable();
        // A new drawable is built on each call, so the fill colour follows the Context passed in
        // (onThemeChanged passes the new theme's Context), while the corner radius is read from
        // this view's own resources.
        drawable.setColor(context.getColor(R.color.magic_dialog_bg));
        drawable.setCornerRadius(getResources().getDimensionPixelOffset(
                R.dimen.common_magic_corner_radius_dialog));
        return drawable;
    }

    /**
     * 处理dialog按钮焦点状态移动
     */
    public final boolean handleKeyEvent(KeyEvent event) {
        // Reached from dispatchKeyEvent only after the children have not consumed the event.
        boolean consumed = false;
        // 判空
        if (event == null) {
            LogUtil.logWarn("Focus_DialogView: ", "executeKeyEvent, event is null");
            return consumed;
        }
        // 按键事件
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            // Only ACTION_DOWN of left or right is handled; the matching ACTION_UP, up/down keys
            // and every other key return false.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                consumed = moveFocus(event);
            }
            if (consumed) {
                LogUtil.logInfo("Focus_DialogView: ",
                        "executeKeyEvent event.getAction: " + event.getAction() + " event.getKeyCode: " + event.getKeyCode() + " handled");
            }
        }
        return consumed;
    }

    public final void onButtonClick(View v) {
        if (v == null) {
            return;
        }
        // Identity check: only the checkbox row toggles the box; the checkbox itself has no
        // listener here.
        if (v == checkBoxLayout) {
            if (checkBox != null) {
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
                // Stores the state after toggling, so the Bundle holds the value the user now
                // sees, e.g. unchecked before the click gives true.
                bundle.putBoolean("checkbox_button", checkBox.isChecked());
            }
        }
        // Runs for every non-null view, including the checkbox row, so the manager learns of
        // toggles too; the view's id tells it which control fired.
        DialogWindowManager.getInstance().handleButtonClick(v.getId(), bundle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // super goes first so a focused child can use the key; focus moves only when nothing below
        // took it, and the result is true when either side handled it.
        return super.dispatchKeyEvent(event) || handleKeyEvent(event);
    }

    public final void setupLayout() {
        int bottomSpacePlaceholder = getResources().getDimensionPixelSize(
                R.dimen.common_magic_dimens_element_horizontal_large);
        // Leaves room for the icon, the button row and a bottom gap inside the manager's maximum
        // height, e.g. 600 - 100 - 80 - 24 = 396 px; longer content scrolls inside that height
        // instead of growing the card.
        int maxHeight = DialogWindowManager.getInstance().getSizeHelper().getMaxDialogHeight()
                - getResources().getDimensionPixelSize(R.dimen.version_update_app_icon_size)
                - getResources().getDimensionPixelSize(R.dimen.car_dialog_two_button_layout_height)
                - bottomSpacePlaceholder;
        contentView.setMaxHeight(maxHeight);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Keeps the content text out of D-pad focus order, so left/right steps only between the
        // remaining focusable children such as the buttons.
        contentView.setFocusable(false);

        padding = getResources().getDimensionPixelSize(
                R.dimen.car_dialog_view_padding);
        // Top padding starts at 0 here; updateButtonVisibility raises it when there is no title.
        setPadding(padding, 0, padding, 0);
        setBackground(createBackground(getContext()));
    }

    /**
     * Must run before setupLayout and refreshViews, which use contentView, titleView and both
     * button layouts without null checks.
     */
    public final void bindViews() {
        twoButtonLayout = findViewById(R.id.dialog_2_btn_layout);
        threeButtonLayout = findViewById(R.id.dialog_3_btn_layout);
        titleView = findViewById(R.id.car_dialog_title);
        contentView = findViewById(R.id.car_dialog_content);
        checkBox = findViewById(R.id.dialog_checkBox);
        checkBoxLayout = findViewById(R.id.car_dialog_checkbox_layout);
        checkBoxLayout.setOnClickListener(this::onButtonClick);
        buttonOne = findViewById(R.id.car_dialog_horizon_btn_one);
        buttonOneFocusContainer = findViewById(R.id.car_dialog_horizon_btn_one_focus_container);
        buttonOne.setOnClickListener(this::onButtonClick);
        buttonOneFocusContainer.setOnClickListener(this::onButtonClick);
        buttonTwo = findViewById(R.id.car_dialog_horizon_btn_two);
        buttonTwoFocusContainer = findViewById(R.id.car_dialog_horizon_btn_two_focus_container);
        buttonTwo.setOnClickListener(this::onButtonClick);
        buttonTwoFocusContainer.setOnClickListener(this::onButtonClick);
        verticalButtonOne = findViewById(R.id.car_dialog_vertical_btn_one);
        verticalButtonOneFocusContainer = findViewById(R.id.car_dialog_vertical_btn_one_focus_container);
        verticalButtonOne.setOnClickListener(this::onButtonClick);
        verticalButtonOneFocusContainer.setOnClickListener(this::onButtonClick);
        verticalButtonTwo = findViewById(R.id.car_dialog_vertical_btn_two);
        verticalButtonTwoFocusContainer = findViewById(R.id.car_dialog_vertical_btn_two_focus_container);
        verticalButtonTwo.setOnClickListener(this::onButtonClick);
        verticalButtonTwoFocusContainer.setOnClickListener(this::onButtonClick);
        verticalButtonThree = findViewById(R.id.car_dialog_vertical_btn_three);
        verticalButtonThreeFocusContainer = findViewById(R.id.car_dialog_vertical_btn_three_focus_container);
        verticalButtonThree.setOnClickListener(this::onButtonClick);
        verticalButtonThreeFocusContainer.setOnClickListener(this::onButtonClick);
    }

    public void onThemeChanged(Context context, boolean isDarkTheme) {
        LogUtil.logInfo("DialogView: ", "onThemeModeChanged, isDarkMode: " + isDarkTheme);
        if (context == null) {
            return;
        }

        // Rebuilds the background with the new Context so its colour matches the new theme.
        setBackground(createBackground(context));
        // 标题内容
        if (titleView != null) {
            titleView.setTextColor(context.getColor(R.color.magic_color_text_primary));
        }
        // 副内容
        if (contentView != null) {
            contentView.setTextColor(context.getColor(R.color.magic_color_text_primary));
        }
        // 左按钮
        applyButtonOneStyle(context);
        // 中间按钮
        applyButtonTwoStyle(context);
        // 右按钮
        applyButtonThreeStyle(context);
    }

    public final void refreshViews() {
        // Visibility must be set first, because setButtonOne, setButtonTwo and setButtonThree
        // check which button layout is visible to decide which buttons to fill.
        updateButtonVisibility();
        setTitle(titleText);
        setContent(contentText);
        setButtonOne(buttonOneText, buttonOneType);
        setButtonTwo(buttonTwoText);
        setButtonThree(buttonThreeText);
    }

    public final boolean moveFocus(KeyEvent event) {
        boolean focusChanged = false;
        // Left maps to FOCUS_UP and right to FOCUS_DOWN, so the search follows the focus order
        // instead of screen position; in the vertical column a right press steps down to the next
        // stacked button.
        int nextFocusDirection = View.FOCUS_UP;
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            nextFocusDirection = View.FOCUS_DOWN;
        }
        View currentView = findFocus();
        View nextView = focusSearch(currentView, nextFocusDirection);
        // Moves focus only to a different view; if the search returns the currently focused view,
        // the result stays false and the key goes unhandled.
        if (nextView != null && currentView != nextView) {
            nextView.requestFocus();
            focusChanged = true;
        }
        // When no further view exists in that direction, the key still counts as handled, so a
        // press at either end of the buttons is not reported upward as unhandled.
        if (nextView == null) {
            LogUtil.logInfo("Focus_DialogView: ", "requestNextFocus, next view is null, no need handle");
            // 没有下一个焦点时也消费该按键
            focusChanged = true;
        }
        return focusChanged;
    }

    public void setButtonOne(String text, String type) {
        // A null text leaves the button untouched, while an empty text is still applied.
        if (text == null || buttonOne == null || verticalButtonOne == null) {
            LogUtil.logWarn("DialogView: ", "setButtonOne, buttonOne is null");
            return;
        }

        if (type == null) {
            type = "";
        }

        // "emphasize" gives the emphasize drawable and selector text colour, "warning" gives red
        // text, and any other value, including null turned into "", gives blue text on the default
        // drawable.
        switch (type) {
            case "emphasize":
                if (twoButtonLayout.getVisibility() == View.VISIBLE) {
                    buttonOne.setBackground(
                            AppCompatResources.getDrawable(getContext(), R.drawable.hwbutton_emphasize_magic_for_car));
                    buttonOne.setTextColor(getContext().getColor(R.color.hwbutton_selector_text_emphasize_magic));
                } else {
                    verticalButtonOne.setBackground(
                            AppCompatResources.getDrawable(getContext(), R.drawable.hwbutton_emphasize_magic_for_car));
                    verticalButtonOne.setTextColor(getContext().getColor(R.color.hwbutton_selector_text_emphasize_magic));
                }
                break;
            case "warning":
                if (twoButtonLayout.getVisibility() == View.VISIBLE) {
                    buttonOne.setBackground(
                            AppCompatResources.getDrawable(getContext(), R.drawable.hwbutton_default_magic_for_car));
                    buttonOne.setTextColor(getContext().getColor(R.color.magic_functional_red));
                } else {
                    verticalButtonOne.setBackground(
                            AppCompatResources.getDrawable(getContext(), R.drawable.hwbutton_default_magic_for_car));
                    verticalButtonOne.setTextColor(getContext().getColor(R.color.magic_functional_red));
                }
                break;
            default:
                if (twoButtonLayout.getVisibility() == View.VISIBLE) {
                    buttonOne.setBackground(
                            AppCompatResources.getDrawable(getContext(), R.drawable.hwbutton_default_magic_for_car));
                    buttonOne.setTextColor(getContext().getColor(R.color.magic_functional_blue));
                } else {
                    verticalButtonOne.setBackground(
                            AppCompatResources.getDrawable(getContext(), R.drawable.hwbutton_default_magic_for_car));
                    verticalButtonOne.setTextColor(getContext().getColor(R.color.magic_functional_blue));
                }
                break;
        }

        // Only the variant in the visible layout gets the text, so this depends on
        // updateButtonVisibility having run first, as refreshViews ensures.
        if (twoButtonLayout.getVisibility() == View.VISIBLE) {
            buttonOne.setText(text);
        } else {
            verticalButtonOne.setText(text);
        }
    }

    public final void updateButtonVisibility() {
        // 标题为空，不显示标题，两按钮横着放，三按钮竖着放
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
            int paddingTop = getResources().getDimensionPixelOffset(
                    R.dimen.magic_dimens_element_vertical_large_2);
            setPadding(padding, paddingTop, padding, 0);
        } else {
            titleView.setVisibility(View.VISIBLE);
            setPadding(padding, 0, padding, 0);
        }
        // 两按钮布局，三按钮布局
        boolean isThreeButton = !TextUtils.isEmpty(buttonThreeText);
        twoButtonLayout.setVisibility(isThreeButton ? View.GONE : View.VISIBLE);
        threeButtonLayout.setVisibility(isThreeButton ? View.VISIBLE : View.GONE);
    }

    public final void applyButtonOneStyle(Context context) {
        // Unlike setButtonOne, this styles both the horizontal and the vertical first button, and
        // it does not change text or visibility.
        switch (buttonOneType) {
            case "emphasize":
                if (buttonOne != null) {
                    buttonOne.setBackground(
                            AppCompatResources.getDrawable(context, R.drawable.hwbutton_translucent_magic_for_car));
                    buttonOne.setTextColor(context.getColor(R.color.hwbutton_selector_text_emphasize_magic));
                }
                if (verticalButtonOne != null) {
                    verticalButtonOne.setBackground(
                            AppCompatResources.getDrawable(context, R.drawable.hwbutton_translucent_magic_for_car));
                    verticalButtonOne.setTextColor(context.getColor(R.color.hwbutton_selector_text_emphasize_magic));
                }
                break;
            case "warning":
                if (buttonOne != null) {
                    buttonOne.setBackground(
                            AppCompatResources.getDrawable(context, R.drawable.hwbutton_default_magic_for_car));
                    buttonOne.setTextColor(context.getColor(R.color.magic_functional_red));
                }
                if (verticalButtonOne != null) {
                    verticalButtonOne.setBackground(
                            AppCompatResources.getDrawable(context, R.drawable.hwbutton_default_magic_for_car));
                    verticalButtonOne.setTextColor(context.getColor(R.color.magic_functional_red));
                }
                break;
            default:
                if (buttonOne != null) {
                    buttonOne.setBackground(
                            AppCompatResources.getDrawable(context, R.drawable.hwbutton_default_magic_for_car));
                    buttonOne.setTextColor(context.getColor(R.color.hwbutton_selector_text_emphasize_magic));
                }
                if (verticalButtonOne != null) {
                    verticalButtonOne.setBackground(
                            AppCompatResources.getDrawable(context, R.drawable.hwbutton_default_magic_for_car));
                    verticalButtonOne.setTextColor(context.getColor(R.color.hwbutton_selector_text_emphasize_magic));
                }
                break;
        }
    }

    public final void applyButtonThreeStyle(Context context) {
        // Styling only; whether the third button is shown is decided in setButtonThree.
        if (verticalButtonThree != null) {
            verticalButtonThree.setBackground(
                    AppCompatResources.getDrawable(context, R.drawable.hwbutton_default_magic_for_car));
            verticalButtonThree.setTextColor(context.getColor(R.color.magic_functional_blue));
        }
    }

    public final void applyButtonTwoStyle(Context context) {
        if (buttonTwo != null) {
            buttonTwo.setBackground(
                    AppCompatResources.getDrawable(context, R.drawable.hwbutton_default_magic_for_car));
            buttonTwo.setTextColor(context.getColor(R.color.magic_functional_blue));
        }
        if (verticalButtonTwo != null) {
            verticalButtonTwo.setBackground(
                    AppCompatResources.getDrawable(context, R.drawable.hwbutton_default_magic_for_car));
            verticalButtonTwo.setTextColor(context.getColor(R.color.magic_functional_blue));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears focus held by this view or a descendant when the card leaves the window.
        if (hasFocus()) {
            clearFocus();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Order matters: views must be bound before setupLayout sizes contentView, and
        // refreshViews needs both the bound views and the padding value.
        bindViews();
        setupLayout();
        refreshViews();
    }

    public void setButtonThree(String text) {
        if (text == null) {
            LogUtil.logWarn("DialogView: ", "setButtonThree, buttonThreeText is null");
            return;
        }
        if (verticalButtonOne == null || verticalButtonTwo == null || verticalButtonThree == null) {
            LogUtil.logWarn("DialogView: ", "setButtonThree, buttonThree is null");
            return;
        }
        Context context = getContext();
        // The style is applied before the empty-text check, so it holds even when the button ends
        // up hidden.
        applyButtonThreeStyle(context);

        // Acts only while the vertical column is visible; with the horizontal row shown there is
        // no third button and visibility is left as it is.
        if (TextUtils.isEmpty(text)) {
            if (threeButtonLayout.getVisibility() == View.VISIBLE) {
                // The focus container is hidden together with the button, so the hidden button
                // cannot be reached by the D-pad.
                verticalButtonThreeFocusContainer.setVisibility(View.GONE);
                verticalButtonThree.setVisibility(View.GONE);
            }
        } else {
            if (threeButtonLayout.getVisibility() == View.VISIBLE) {
                verticalButtonThreeFocusContainer.setVisibility(View.VISIBLE);
                verticalButtonThree.setVisibility(View.VISIBLE);
                verticalButtonThree.setText(text);
            }
        }
    }

    public void setButtonTwo(String text) {
        if (text == null) {
            LogUtil.logWarn("DialogView: ", "setButtonTwo, buttonTwoText is null");
            return;
        }
        if (buttonOne == null || buttonTwo == null || verticalButtonOne == null || verticalButtonTwo == null) {
            LogUtil.logWarn("DialogView: ", "setButtonTwo, buttonTwo is null");
            return;
        }

        Context context = getContext();
        applyButtonTwoStyle(context);

        // An empty text hides the second button and its focus container in whichever layout is
        // visible, e.g. protocol 2 with an empty medium text and "Cancel" as negative text shows
        // the column with its middle button hidden.
        if (TextUtils.isEmpty(text)) {
            if (twoButtonLayout.getVisibility() == View.VISIBLE) {
                buttonTwoFocusContainer.setVisibility(View.GONE);
                buttonTwo.setVisibility(View.GONE);
            } else {
                verticalButtonTwoFocusContainer.setVisibility(View.GONE);
                verticalButtonTwo.setVisibility(View.GONE);
            }
        } else {
            if (twoButtonLayout.getVisibility() == View.VISIBLE) {
                buttonTwoFocusContainer.setVisibility(View.VISIBLE);
                buttonTwo.setVisibility(View.VISIBLE);
                buttonTwo.setText(text);
            } else {
                verticalButtonTwoFocusContainer.setVisibility(View.VISIBLE);
                verticalButtonTwo.setVisibility(View.VISIBLE);
                verticalButtonTwo.setText(text);
            }
        }
    }

    /**
     * A null text is ignored, while an empty string clears the content.
     */
    public void setContent(String text) {
        if (text == null) {
            LogUtil.logWarn("DialogView: ", "setContent, contentText is null");
            return;
        }
        if (contentView != null) {
            contentView.setText(text);
        }
    }

    public void setDialogData(Bundle bundle) {
        if (bundle == null) {
            LogUtil.logWarn("DialogView: ", "setDialogData, bundle is null");
            return;
        }
        // Stored before anything else, so setDialogBundleParam and later clicks write into this
        // Bundle.
        this.bundle = bundle;

        int dialogProtocolType = BundleUtil.getInt(bundle, "dialog_media_protocol_type");
        // Protocol types 0 and 3 share one key family, 2 uses another, and any other value uses
        // the default family.
        switch (dialogProtocolType) {
            case 0:
            case 3:
                titleText = BundleUtil.getString(bundle,
                        "hicar.media.bundle.DIALOG_TITLE");
                contentText = BundleUtil.getString(bundle,
                        "hicar.media.bundle.DIALOG_CONTENT");
                buttonOneText = BundleUtil.getString(bundle,
                        "hicar.media.bundle.DIALOG_LEFT_BUTTON_TEXT");
                buttonOneType = BundleUtil.getString(bundle,
                        "hicar.media.bundle.DIALOG_LEFT_BUTTON_TYPE");
                buttonTwoText = BundleUtil.getString(bundle,
                        "hicar.media.bundle.DIALOG_RIGHT_BUTTON_TEXT");
                // This family has no third button, so buttonThreeText is cleared and
                // updateButtonVisibility always picks the horizontal row.
                buttonThreeText = "";
                // 判断是几个按钮，一个、两个还是三个，有先后顺序
                if (TextUtils.isEmpty(buttonTwoText)) {
                    setDialogBundleParam(1);
                } else {
                    setDialogBundleParam(2);
                }
                break;
            case 2:
                titleText = BundleUtil.getString(bundle,
                        "ucar.media.bundle.DIALOG_TITLE");
                contentText = BundleUtil.getString(bundle,
                        "ucar.media.bundle.DIALOG_MESSAGE");
                // This branch does not read a button type, so buttonOneType keeps its previous
                // value, which is "" until another branch sets it.
                buttonOneText = BundleUtil.getString(bundle,
                        "ucar.media.bundle.DIALOG_POSITIVE_BUTTON_TEXT");
                buttonTwoText = BundleUtil.getString(bundle,
                        "ucar.media.bundle.DIALOG_MEDIUM_BUTTON_TEXT");
                buttonThreeText = BundleUtil.getString(bundle,
                        "ucar.media.bundle.DIALOG_NEGATIVE_BUTTON_TEXT");
                // 判断是几个按钮，一个、两个还是三个，有先后顺序
                if (TextUtils.isEmpty(buttonTwoText)) {
                    if (TextUtils.isEmpty(buttonThreeText)) {
                        setDialogBundleParam(1);
                    } else {
                        setDialogBundleParam(2);
                    }
                } else {
                    setDialogBundleParam(3);
                }
                break;
            default:
                titleText = BundleUtil.getString(bundle,
                        "HonorAuto.Dialog.bundle.DIALOG_TITLE");
                contentText = BundleUtil.getString(bundle,
                        "HonorAuto.Dialog.bundle.DIALOG_CONTENT");
                buttonOneText = BundleUtil.getString(bundle,
                        "HonorAuto.Dialog.bundle.DIALOG_BUTTON_ONE_TEXT");
                buttonOneType = BundleUtil.getString(bundle,
                        "HonorAuto.Dialog.bundle.DIALOG_BUTTON_ONE_TYPE");
                buttonTwoText = BundleUtil.getString(bundle,
                        "HonorAuto.Dialog.bundle.DIALOG_BUTTON_TWO_TEXT");
                buttonThreeText = BundleUtil.getString(bundle,
                        "HonorAuto.Dialog.bundle.DIALOG_BUTTON_THREE_TEXT");
                // 判断是几个按钮，一个、两个还是三个，有先后顺序
                if (TextUtils.isEmpty(buttonThreeText)) {
                    if (TextUtils.isEmpty(buttonTwoText)) {
                        setDialogBundleParam(1);
                    } else {
                        setDialogBundleParam(2);
                    }
                } else {
                    setDialogBundleParam(3);
                }
                break;
        }
        // The checkbox row is only ever shown here, never hidden, so a row shown by an earlier
        // call stays visible when a later Bundle leaves the flag false.
        if (BundleUtil.getBoolean(bundle, "HonorAuto.Dialog.bundle.DIALOG_CHECKBOX")) {
            checkBoxLayout.setVisibility(View.VISIBLE);
        }
        // Pushes the new text fields to the views, choosing the layout first as refreshViews
        // requires.
        refreshViews();
    }

    public void setTitle(String text) {
        // A null title leaves the old text, while visibility still follows titleText in
        // updateButtonVisibility.
        if (text == null) {
            LogUtil.logWarn("DialogView: ", "setTitle, titleText is null");
            return;
        }
        if (titleView != null) {
            titleView.setText(text);
        }
    }
}
