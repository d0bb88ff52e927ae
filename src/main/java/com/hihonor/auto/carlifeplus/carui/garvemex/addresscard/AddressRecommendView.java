/*
 * Shows a recommended-destination card on the car map screen, a round button that reopens the
 * card, and a button that turns cruise mode on and off. On inflation it binds the child views,
 * sizes the card, registers with the map-app, navigation, configuration, theme and cruise-mode
 * sources, and starts an address query. The query callback puts a home address on the card first,
 * then a company address, then the first result, and gives the remaining addresses to the
 * expandable list. Each later event recomputes which controls are visible from
 * needShowRecommendCard, isCruiseMode and the current map's navigation state, then re-chains D-pad
 * focus among the visible controls.
 */
package com.hihonor.auto.carlifeplus.carui.garvemex.addresscard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import cruise.MapCruiseManager;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapAppManager;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.OnCruiseModeStateListener;
import com.hihonor.auto.carlifeplus.carui.carsettings.focusview.BaseListRecyclerView;
import com.hihonor.auto.carlifeplus.carui.common.MapDisplayAppChangeCallback;
import com.hihonor.auto.carlifeplus.carui.dock.DockAppManager;
import com.hihonor.auto.carlifeplus.carui.theme.config.ThemeCallback;
import com.hihonor.auto.carlifeplus.settings.manager.AppTaskRemoteController;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.location.Coordinate;
import com.hihonor.auto.location.RecommendAddress;
import com.hihonor.auto.location.RecommendAddressManager;
import com.hihonor.auto.utils.ConfigurationStatusManager;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.ViewUtil;
import com.hihonor.uikit.hniconvectordrawable.widget.HnIconVectorDrawable;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hweffect.engine.HnShadowLayout;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwrecyclerview.widget.HwDefaultItemAnimator;
import com.hihonor.uikit.hwscrollbarview.widget.HwScrollbarView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import java.util.List;
import java.util.Optional;

import app.navi.AutoDisplayUtils;
import app.navi.NaviUtil;

import app.devicemgr.HonorAutoDeviceManager;

import app.theme.ThemeConfigManager;

import app.overlay.OverlayManager;

import galdera.launcher.LauncherParams;

/**
 * One instance is registered with each event source it implements, and it also serves as the
 * single click listener for all seven clickable children, telling them apart by view id in
 * onClick.
 */
public class AddressRecommendView extends FrameLayout implements View.OnClickListener, OnCruiseModeStateListener, MapDisplayAppChangeCallback, MapAppManager.NavigationStatusListener, ThemeCallback, ConfigurationStatusManager.ConfigurationCallback {
    private static final String TAG = "AddressRecommend_View: ";
    public FrameLayout autoCruiseBtn;
    public HwImageView autoCruiseIcon;
    /**
     * Although typed as this class, it is the child found by R.id.address_recommend_layout;
     * setViewLayoutParams resizes it only when its params are RelativeLayout params.
     */
    public AddressRecommendView addressRecommendLayout;
    public HwTextView addressText;
    public FrameLayout recommendAddressListParent;
    public BaseListRecyclerView recommendAddressRecyclerView;
    public HwImageView showRecommendAddressIcon;
    public FrameLayout showRecommendAddressBtn;
    public FrameLayout navigationBtnLayout;
    public HwButton navigationBtn;
    public HwTextView distanceText;
    public HwImageView addressIcon;
    public HwTextView detailText;
    public LinearLayout addressRecommendCard;
    public RelativeLayout functionBtnLayout;
    public HwTextView closeRecommendCard;
    public LinearLayout frequentlyVisitedBtn;
    public HwTextView frequentlyVisitedText;
    public HwImageView frequentlyVisitedIcon;
    /**
     * Holds the query results minus the card's current address, which onQuerySuccess removes
     * before calling setData.
     */
    public RecommendAddressAdapter recommendAddressAdapter;
    public View dividerView;
    public HnShadowLayout cardParentLayout;
    /**
     * Written by getCurrentMapCoordinate and notifyTopMapAppChanged; the latter compares against
     * it to ignore repeat notifications for the same map, and startNavigation passes it to its
     * reports.
     */
    public String currentMapPackage;
    /**
     * The address on the card, chosen in applyAddresses; the navigation button and its layout
     * navigate to it, and onLocaleChanged rebuilds its distance text.
     */
    public RecommendAddress currentAddress;
    /**
     * Kept so that reopening the list can unregister the previous height listener before adding a
     * new one, instead of letting them accumulate.
     */
    private ViewTreeObserver.OnGlobalLayoutListener listHeightListener;
    /**
     * Used only to re-enable the cruise button 1000 ms after a tap.
     */
    public final Handler handler = new Handler();
    /**
     * Set synchronously in onCruiseModeChanged; while true, applyAddresses and
     * updateNavigationState keep the card hidden, and applyButtonTheme redraws the cruise icon in
     * its active colours.
     */
    public boolean isCruiseMode;
    /**
     * Becomes true once a query returns at least one address and is cleared on detach; it decides
     * whether the card or its reopen button may be shown at all.
     */
    public boolean needShowRecommendCard = false;

    /**
     * Shared by every query in this view (inflation, opening the list, map switch and theme
     * change), so each result, whatever its trigger, re-picks the card address and refills the
     * list.
     */
    public final RecommendAddressManager.AddressQueryCallback addressQueryCallback = new RecommendAddressManager.AddressQueryCallback() {
        @Override
        public void onQueryFailed() {
            // A failed query leaves the card as it was and only re-chains focus, then reports
            // error code 2.
            AddressRecommendView.this.updateFocusLinks();
            DfxReporter.reportRecommendAddressCardError(HonorAutoDeviceManager.getInstance().getCurrentProtocolType(), 2);
        }

        @Override
        public void onQuerySuccess(@NonNull List<RecommendAddress> list) {
            // Without the car display's context the result is dropped, so neither the card nor the
            // list changes.
            Optional<Context> autoDisplayContext = AutoDisplayUtils.getAutoDisplayContext();
            if (!autoDisplayContext.isPresent()) {
                LogUtils.logWarn("AddressRecommend_View: ", "onQuerySuccess, context is null");
                return;
            }
            // applyAddresses must run before the removal because it sets currentAddress; e.g.
            // results [company, home, gym] put home on the card and hand [company, gym] to the
            // list. List.remove(Object) matches by equals and changes the passed list itself.
            AddressRecommendView.this.applyAddresses(autoDisplayContext.get(), list);
            if (AddressRecommendView.this.recommendAddressAdapter != null) {
                list.remove(AddressRecommendView.this.currentAddress);
                AddressRecommendView.this.recommendAddressAdapter.setData(list);
            }
        }
    };

    /**
     * TextUtils.equals returns false for null semantics, so an address without semantics counts as
     * neither home nor company.
     */
    public static boolean isHomeAddress(RecommendAddress recommendAddress) {
        return TextUtils.equals(recommendAddress.getSemantics(), "home");
    }

    public static boolean isCompanyAddress(RecommendAddress recommendAddress) {
        return TextUtils.equals(recommendAddress.getSemantics(), "company");
    }

    /**
     * Runs from the delayed runnable posted in toggleAutoCruise, ending the 1000 ms lockout.
     */
    private void enableAutoCruiseButton() {
        this.autoCruiseBtn.setEnabled(true);
    }

    /**
     * Forwards the status and reason codes together with the current connection's protocol type;
     * reportRecommendEvent below does the same for action codes.
     */
    public static void reportCardEvent(int cardStatus, int reason) {
        BigDataReporter.reportCardStatus(HonorAutoDeviceManager.getInstance().getCurrentProtocolType(), cardStatus, reason);
    }

    public static void reportRecommendEvent(int actionType, int actionResult) {
        BigDataReporter.reportActionResult(HonorAutoDeviceManager.getInstance().getCurrentProtocolType(), actionType, actionResult);
    }

    /**
     * Chooses the coordinate system for an address query from the current map app's package: the
     * first compared package gives BD09, the second gives GCJ02, and any other package, or no
     * current map, gives UNKNOWN. It also records the package in currentMapPackage, but only when
     * a current map exists.
     */
    private Coordinate getCurrentMapCoordinate() {
        AppItem item = MapAppManager.getInstance().getCurrentMapApp();
        if (item == null) {
            LogUtils.logWarn(TAG, "getCurrentMapCoordinate, curMap is null");
            return Coordinate.UNKNOWN;
        }
        LogUtils.logInfo(TAG, "getCurrentMapCoordinate, curMap: " + item.getPackageName());
        this.currentMapPackage = item.getPackageName();
        return TextUtils.equals(item.getPackageName(), "com.baidu.BaiduMap") ? Coordinate.BD09 : TextUtils.equals(item.getPackageName(), "com.autonavi.minimap") ? Coordinate.GCJ02 : Coordinate.UNKNOWN;
    }

    /**
     * Dispatches on currentAddress semantics; any value other than "home" or "company", including
     * null, uses the frequent-address layout. The two colours set after the branch apply to all
     * three cases.
     */
    private void setCardAddressInfo(Context context) {
        if (this.currentAddress == null) {
            LogUtils.logWarn(TAG, "setCardAddressInfo, recommendAddress is null");
            return;
        }
        String semantics = this.currentAddress.getSemantics();
        if ("home".equals(semantics)) {
            setHomeAddressInfo(context);
        } else if ("company".equals(semantics)) {
            setCompanyAddressInfo(context);
        } else {
            setFrequencyAddressInfo(context);
        }
        this.navigationBtn.setTextColor(context.getColor(R.color.magic_text_primary_inverse));
        this.distanceText.setTextColor(context.getColor(R.color.magic_color_text_secondary));
    }

    /**
     * Must run before setViewLayoutParams, because that method reads this shadow parent's paddings
     * to size the card; initCardViews calls it first for that reason.
     */
    private void setCardShadow(Context context) {
        this.cardParentLayout = findViewById(R.id.address_recommend_card_parent_layout);
        this.cardParentLayout.setShadowLevel(3);
        this.cardParentLayout.setShadowBaseType(0);
        this.cardParentLayout.setShadowColor(context.getColor(R.color.recommend_card_shadow_color));
        this.cardParentLayout.setShadowOffsetY(context.getResources().getDimensionPixelSize(R.dimen.recommend_card_shadow_offset_y));
        this.cardParentLayout.setShadowOffsetX(context.getResources().getDimensionPixelSize(R.dimen.recommend_card_shadow_offset_x));
        this.cardParentLayout.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.magic_corner_radius_large));
        this.cardParentLayout.setShadowElevation(context.getResources().getDimensionPixelSize(R.dimen.recommend_card_shadow_elevation));
        this.cardParentLayout.setShowShadow(true);
    }

    /**
     * Loads the company icon twice and tints each copy separately: one for the card's address icon
     * and one, in the inverse text colour, for the round reopen button.
     */
    private void setCompanyAddressInfo(Context context) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        HnIconVectorDrawable hnIconVectorDrawable = (HnIconVectorDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_svg_company, null);
        if (hnIconVectorDrawable != null) {
            hnIconVectorDrawable.setLayerColor(context.getColor(R.color.recommend_card_address_icon_color), 1);
            this.addressIcon.setImageDrawable(hnIconVectorDrawable);
        }
        // The reopen button is an accent-filled oval; the home layout uses magic_color_4 instead.
        gradientDrawable.setColor(context.getColor(R.color.magic_accent));
        HnIconVectorDrawable hnIconVectorDrawable2 = (HnIconVectorDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_svg_company, null);
        if (hnIconVectorDrawable2 != null) {
            hnIconVectorDrawable2.setLayerColor(context.getColor(R.color.magic_text_primary_inverse), 1);
            this.showRecommendAddressIcon.setImageDrawable(hnIconVectorDrawable2);
        }
        this.addressText.setText(context.getResources().getString(R.string.company));
        this.addressText.setTextColor(context.getColor(R.color.magic_color_text_primary));
        this.distanceText.setText(this.currentAddress.getDistanceText());
        // Home and company show only a label and a distance, so the detail line is collapsed and
        // the distance has no separator.
        this.detailText.setVisibility(View.GONE);
        this.showRecommendAddressBtn.setBackground(gradientDrawable);
    }

    private void setFrequencyAddressInfo(Context context) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        HnIconVectorDrawable hnIconVectorDrawable = (HnIconVectorDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_svg_location, null);
        if (hnIconVectorDrawable != null) {
            hnIconVectorDrawable.setLayerColor(context.getColor(R.color.recommend_card_address_icon_color), 1);
            this.addressIcon.setImageDrawable(hnIconVectorDrawable);
        }
        gradientDrawable.setColor(context.getColor(R.color.magic_accent));
        HnIconVectorDrawable hnIconVectorDrawable2 = (HnIconVectorDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_svg_location, null);
        if (hnIconVectorDrawable2 != null) {
            hnIconVectorDrawable2.setLayerColor(context.getColor(R.color.magic_text_primary_inverse), 1);
            this.showRecommendAddressIcon.setImageDrawable(hnIconVectorDrawable2);
        }
        // With no address name, the full address becomes the title and scrolls as a marquee;
        // TextView scrolls a marquee only while selected, hence setSelected(true). A named address
        // is cut with an ellipsis and deselected so that no marquee state remains from earlier.
        if (TextUtils.isEmpty(this.currentAddress.getAddressName())) {
            LogUtils.logInfo(TAG, "addressName is empty, set default address");
            this.addressText.setText(this.currentAddress.getFullAddress());
            this.addressText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            this.addressText.setSelected(true);
        } else {
            this.addressText.setText(this.currentAddress.getAddressName());
            this.addressText.setEllipsize(TextUtils.TruncateAt.END);
            this.addressText.setSelected(false);
        }
        this.addressText.setTextColor(context.getColor(R.color.magic_color_text_primary));
        // The separator goes with the visible detail line, e.g. "3 km" becomes "3 km · ";
        // onLocaleChanged rebuilds the text with the same rule.
        String distanceLabel = this.currentAddress.getDistanceText() + " \u00b7 ";
        this.distanceText.setText(distanceLabel);
        this.detailText.setVisibility(View.VISIBLE);
        this.detailText.setText(this.currentAddress.getFullAddress());
        this.detailText.setTextColor(context.getColor(R.color.magic_color_text_secondary));
        this.detailText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        this.detailText.setSelected(true);
        this.showRecommendAddressBtn.setBackground(gradientDrawable);
    }

    private void setHomeAddressInfo(Context context) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        HnIconVectorDrawable hnIconVectorDrawable = (HnIconVectorDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_svg_home, null);
        if (hnIconVectorDrawable != null) {
            hnIconVectorDrawable.setLayerColor(context.getColor(R.color.recommend_card_address_icon_color), 1);
            this.addressIcon.setImageDrawable(hnIconVectorDrawable);
        }
        gradientDrawable.setColor(context.getColor(R.color.magic_color_4));
        HnIconVectorDrawable hnIconVectorDrawable2 = (HnIconVectorDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_svg_home, null);
        if (hnIconVectorDrawable2 != null) {
            hnIconVectorDrawable2.setLayerColor(context.getColor(R.color.magic_text_primary_inverse), 1);
            this.showRecommendAddressIcon.setImageDrawable(hnIconVectorDrawable2);
        }
        this.addressText.setText(context.getResources().getString(R.string.home));
        this.addressText.setTextColor(context.getColor(R.color.magic_color_text_primary));
        this.distanceText.setText(this.currentAddress.getDistanceText());
        this.detailText.setVisibility(View.GONE);
        this.showRecommendAddressBtn.setBackground(gradientDrawable);
    }

    /**
     * Sizes the card and its outer layout from the launcher's card width. With card width W and
     * shadow paddings pl and pr, the card gets W+pl, and the outer layout gets W+pl+pr plus the
     * horizontal gap plus the function-button size, leaving room for the side buttons. The left
     * and top margins are the standard gaps minus the shadow's left and top padding; e.g. a gap of
     * 24 with a padding of 8 gives a margin of 16.
     */
    private void setViewLayoutParams(Context context) {
        int paddingLeft = this.cardParentLayout.getPaddingLeft();
        int paddingRight = this.cardParentLayout.getPaddingRight();
        int paddingTop = this.cardParentLayout.getPaddingTop();
        if (this.addressRecommendCard.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.addressRecommendCard.getLayoutParams();
            layoutParams.width = LauncherParams.getInstance().getHomeCal().getAddressCardWidth() + paddingLeft;
            // -2 is WRAP_CONTENT, so the card's height follows its content.
            layoutParams.height = -2;
            this.addressRecommendCard.setLayoutParams(layoutParams);
        }
        ViewUtil.clipViewRadius(this.addressRecommendCard, LauncherParams.getInstance().getHomeCal().getMediumCornerRadius());
        // The card starts hidden; only a non-empty query result can show it.
        this.addressRecommendCard.setVisibility(View.GONE);
        if (this.addressRecommendLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.addressRecommendLayout.getLayoutParams();
            layoutParams2.width = LauncherParams.getInstance().getHomeCal().getAddressCardWidth() + paddingLeft + paddingRight + context.getResources().getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_middle_2) + context.getResources().getDimensionPixelSize(R.dimen.address_function_btn_size);
            layoutParams2.height = -2;
            layoutParams2.setMargins(context.getResources().getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_middle_2) - paddingLeft, context.getResources().getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_middle_2) - paddingTop, 0, context.getResources().getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_large_2));
            this.addressRecommendLayout.setLayoutParams(layoutParams2);
        }
    }

    /**
     * Runs inside a posted runnable; the Optional was checked as present in onCruiseModeChanged
     * before posting, so get() has a value here.
     */
    private void applyCruiseMode(Optional optional, boolean cruiseMode) {
        updateCruiseIcon((Context) optional.get(), cruiseMode);
    }

    /**
     * The card stays hidden when there are no addresses or cruise mode is on. Otherwise it is
     * hidden while navigating and shown when navigation stops, with status code 1 or 2 reported
     * under reason 4. The reopen button is hidden in every case, and the cruise button is shown
     * only when not navigating.
     */
    private void updateNavigationState(boolean isNavigating) {
        if (!this.needShowRecommendCard || this.isCruiseMode) {
            this.addressRecommendCard.setVisibility(View.GONE);
        } else {
            this.addressRecommendCard.setVisibility(isNavigating ? View.GONE : View.VISIBLE);
            if (isNavigating) {
                reportCardEvent(1, 4);
            } else {
                reportCardEvent(2, 4);
            }
        }
        this.showRecommendAddressBtn.setVisibility(View.GONE);
        if (isNavigating) {
            this.autoCruiseBtn.setVisibility(View.GONE);
        } else {
            showAutoCruiseButton();
        }
        // The focused view may just have been hidden, so focus is cleared before the links are
        // recomputed for the new set of visible controls.
        View viewFindFocus = findFocus();
        LogUtils.logInfo(TAG, "currentFocus: " + viewFindFocus);
        if (viewFindFocus != null) {
            viewFindFocus.clearFocus();
        }
        updateFocusLinks();
    }

    public AddressRecommendView(Context context) {
        this(context, null);
    }

    public AddressRecommendView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * All view setup waits for onFinishInflate, because the children exist only once inflation has
     * finished.
     */
    public AddressRecommendView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Order matters: initBaseView binds the fields that setClickListeners, setViewLayoutParams and
     * initRecyclerView dereference, and the adapter exists before the query starts. Without the
     * car display's context nothing is bound and no listener is registered; every other method
     * that touches child views relies on this having succeeded.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        Optional<Context> autoDisplayContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!autoDisplayContext.isPresent()) {
            LogUtils.logWarn(TAG, "onFinishInflate, car context is null");
            return;
        }
        initBaseView(autoDisplayContext.get());
        setClickListeners();
        setViewLayoutParams(autoDisplayContext.get());
        initRecyclerView();
        AppTaskRemoteController.getInstance().addMapDisplayAppChangeCallback(this);
        MapAppManager.getInstance().addNavigationStatusListener(this);
        ConfigurationStatusManager.getInstance().addCallback(this);
        ThemeConfigManager.getInstance().registerCallback(this);
        MapCruiseManager.getInstance().addCruiseModeStateListeners(this);
        // getCurrentMapCoordinate also records currentMapPackage here, which
        // notifyTopMapAppChanged later compares with.
        RecommendAddressManager.getInstance().queryRecommendAddresses(getCurrentMapCoordinate(), this.addressQueryCallback);
        // The cruise button is shown straight away, without waiting for the query result.
        showAutoCruiseButton();
    }

    /**
     * The flag is updated right away on the calling thread so that other paths see it, while the
     * icon and visibility update is posted to run on the view's thread. When the context is
     * missing, even the flag keeps its old value.
     */
    @Override
    public void onCruiseModeChanged(boolean cruiseMode) {
        LogUtils.logInfo(TAG, "onCruiseModeChanged, isCruiseMode: " + cruiseMode);
        Optional<Context> autoDisplayContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!autoDisplayContext.isPresent()) {
            LogUtils.logWarn(TAG, "onCruiseModeChanged, car context is null");
        } else {
            this.isCruiseMode = cruiseMode;
            post(() -> applyCruiseMode(autoDisplayContext, cruiseMode));
        }
    }

    /**
     * Clearing needShowRecommendCard means a re-attached view shows no card or reopen button until
     * a new query returns addresses; the map-display, navigation and configuration registrations
     * are removed here.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.logInfo(TAG, "onDetachedFromWindow...");
        this.needShowRecommendCard = false;
        AppTaskRemoteController.getInstance().removeMapDisplayAppChangeCallback(this);
        MapAppManager.getInstance().removeNavigationStatusListener(this);
        ConfigurationStatusManager.getInstance().removeCallback(this);
    }

    // Chains D-pad focus between whichever of the card and the side buttons are visible
    public final void updateFocusLinks() {
        boolean cardVisible = this.addressRecommendCard.getVisibility() == View.VISIBLE;
        boolean showCardButtonVisible = this.showRecommendAddressBtn.getVisibility() == View.VISIBLE;
        boolean cruiseButtonVisible = this.autoCruiseBtn.getVisibility() == View.VISIBLE;
        // With the card visible, the chain runs frequently-visited button, then the cruise button
        // if visible, then small_card_view; this branch returns early, so the cruise button's
        // right and down links are set inside it. With the card hidden, the reopen button, when
        // visible, sits between the map container and the cruise button; otherwise the cruise
        // button links back to the map container directly.
        if (cardVisible) {
            if (cruiseButtonVisible) {
                this.frequentlyVisitedBtn.setNextFocusRightId(R.id.auto_cruise_btn);
                this.frequentlyVisitedBtn.setNextFocusDownId(R.id.auto_cruise_btn);
                this.autoCruiseBtn.setNextFocusLeftId(R.id.frequently_visited_btn);
                this.autoCruiseBtn.setNextFocusUpId(R.id.frequently_visited_btn);
                this.autoCruiseBtn.setNextFocusRightId(R.id.small_card_view);
                this.autoCruiseBtn.setNextFocusDownId(R.id.small_card_view);
                return;
            }
            this.frequentlyVisitedBtn.setNextFocusRightId(R.id.small_card_view);
            this.frequentlyVisitedBtn.setNextFocusDownId(R.id.small_card_view);
            return;
        }
        if (showCardButtonVisible) {
            this.showRecommendAddressBtn.setNextFocusLeftId(R.id.map_content_container_layout);
            this.showRecommendAddressBtn.setNextFocusUpId(R.id.map_content_container_layout);
            this.showRecommendAddressBtn.setNextFocusRightId(R.id.auto_cruise_btn);
            this.showRecommendAddressBtn.setNextFocusDownId(R.id.auto_cruise_btn);
            this.autoCruiseBtn.setNextFocusLeftId(R.id.show_recommend_address_btn);
            this.autoCruiseBtn.setNextFocusUpId(R.id.show_recommend_address_btn);
        } else {
            this.autoCruiseBtn.setNextFocusLeftId(R.id.map_content_container_layout);
            this.autoCruiseBtn.setNextFocusUpId(R.id.map_content_container_layout);
        }
        this.autoCruiseBtn.setNextFocusRightId(R.id.small_card_view);
        this.autoCruiseBtn.setNextFocusDownId(R.id.small_card_view);
    }

    /**
     * While the list is open, the recycler view sits in the focus chain between the navigation
     * button layout and the close button; when it is closed those two link directly to each other.
     */
    public final void updateNavigationFocusLinks(boolean isListOpen) {
        if (isListOpen) {
            this.navigationBtnLayout.setNextFocusRightId(R.id.recommend_address_recycler_view);
            this.navigationBtnLayout.setNextFocusDownId(R.id.recommend_address_recycler_view);
            this.closeRecommendCard.setNextFocusLeftId(R.id.recommend_address_recycler_view);
            this.closeRecommendCard.setNextFocusUpId(R.id.recommend_address_recycler_view);
            return;
        }
        this.navigationBtnLayout.setNextFocusRightId(R.id.close_recommend_card);
        this.navigationBtnLayout.setNextFocusDownId(R.id.close_recommend_card);
        this.closeRecommendCard.setNextFocusLeftId(R.id.navigation_btn_layout);
        this.closeRecommendCard.setNextFocusUpId(R.id.navigation_btn_layout);
    }

    /**
     * All seven targets share this view's onClick, which routes each click by view id.
     */
    public final void setClickListeners() {
        this.addressRecommendCard.setOnClickListener(this);
        this.showRecommendAddressBtn.setOnClickListener(this);
        this.autoCruiseBtn.setOnClickListener(this);
        this.navigationBtnLayout.setOnClickListener(this);
        this.navigationBtn.setOnClickListener(this);
        this.closeRecommendCard.setOnClickListener(this);
        this.frequentlyVisitedBtn.setOnClickListener(this);
    }

    public final void showAutoCruiseButton() {
        this.autoCruiseBtn.setVisibility(View.VISIBLE);
    }

    /**
     * An empty result only shows the empty state and leaves currentAddress and
     * needShowRecommendCard as they were. Otherwise the card shows only when the dock's navigation
     * app is not navigating and cruise mode is off, and the address is picked as home first, then
     * company, then the first item. E.g. [gym, company] gives company. The city report's last
     * argument is 1, 2 or 0 for these three cases, and only the last case also reports error code
     * 1.
     */
    public final void applyAddresses(Context context, List<RecommendAddress> list) {
        if (list.isEmpty()) {
            showEmptyCard();
            return;
        }
        this.needShowRecommendCard = true;
        // Uses the dock item at the navigation position; a null item is checked as the empty
        // package name.
        AppItem appItem = DockAppManager.getInstance().getDockItems().get(DockAppManager.getInstance().getNavigationPosition());
        if (!MapAppManager.getInstance().isMapOnGoing(appItem != null ? appItem.getPackageName() : "") && !this.isCruiseMode) {
            showRecommendCard();
        }
        // Reported whenever addresses exist, even when navigation or cruise mode keeps the card
        // hidden.
        reportCardEvent(2, 1);
        Optional<RecommendAddress> optionalFindFirst = list.stream().filter((recommendAddress) -> {
            return isHomeAddress(recommendAddress);
        }).findFirst();
        if (optionalFindFirst.isPresent()) {
            LogUtils.logInfo(TAG, "set home address info");
            this.currentAddress = optionalFindFirst.get();
            setCardAddressInfo(context);
            BigDataReporter.reportCityAddress(HonorAutoDeviceManager.getInstance().getCurrentProtocolType(), this.currentAddress.getCity(), 3, list.size(), 1);
            return;
        }
        Optional<RecommendAddress> optionalFindFirst2 = list.stream().filter((recommendAddress) -> {
            return isCompanyAddress(recommendAddress);
        }).findFirst();
        if (optionalFindFirst2.isPresent()) {
            LogUtils.logInfo(TAG, "set company address info");
            this.currentAddress = optionalFindFirst2.get();
            setCardAddressInfo(context);
            BigDataReporter.reportCityAddress(HonorAutoDeviceManager.getInstance().getCurrentProtocolType(), this.currentAddress.getCity(), 3, list.size(), 2);
            return;
        }
        this.currentAddress = list.get(0);
        LogUtils.logInfo(TAG, "set frequency address info");
        setCardAddressInfo(context);
        BigDataReporter.reportCityAddress(HonorAutoDeviceManager.getInstance().getCurrentProtocolType(), this.currentAddress.getCity(), 3, list.size(), 0);
        DfxReporter.reportRecommendAddressCardError(HonorAutoDeviceManager.getInstance().getCurrentProtocolType(), 1);
    }

    /**
     * The reopen button is made INVISIBLE rather than GONE, so it keeps its layout slot while the
     * card is open; focus is then re-chained around the card.
     */
    public final void showRecommendCard() {
        this.addressRecommendCard.setVisibility(View.VISIBLE);
        this.showRecommendAddressBtn.setVisibility(View.INVISIBLE);
        updateFocusLinks();
    }

    /**
     * The function buttons stay visible; the reopen button keeps its slot as INVISIBLE while the
     * card is removed from the layout.
     */
    public final void showEmptyCard() {
        LogUtils.logInfo(TAG, "empty recommend address, no need show card during this connection");
        this.functionBtnLayout.setVisibility(View.VISIBLE);
        this.showRecommendAddressBtn.setVisibility(View.INVISIBLE);
        this.addressRecommendCard.setVisibility(View.GONE);
    }

    /**
     * The list parent's visibility is the open or closed state. Opening flips the arrow up, shows
     * the list, re-chains focus through the recycler, caps the list height and re-queries so the
     * rows are fresh. Closing hides the list and flips the arrow down.
     */
    public final void toggleRecommendList() {
        Optional<Context> autoDisplayContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!autoDisplayContext.isPresent()) {
            LogUtils.logWarn(TAG, "car context is null");
            return;
        }
        if (this.recommendAddressListParent.getVisibility() == View.GONE) {
            LogUtils.logInfo(TAG, "showRecommendAddressList");
            this.frequentlyVisitedIcon.setImageDrawable(ResourcesCompat.getDrawable(autoDisplayContext.get().getResources(), R.drawable.ic_svg_arrow_up, null));
            this.recommendAddressListParent.setVisibility(View.VISIBLE);
            updateNavigationFocusLinks(true);
            reportRecommendEvent(3, 0);
            if (this.recommendAddressListParent.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.recommendAddressListParent.getLayoutParams();
                // Reopening the list would otherwise add another height listener on top of the one
                // left by the previous opening.
                if (this.listHeightListener != null) {
                    this.recommendAddressListParent.getViewTreeObserver().removeOnGlobalLayoutListener(this.listHeightListener);
                }
                // Runs on each layout pass until the measured height reaches the launcher's
                // maximum. It then pins the height to that maximum, with width -1 (MATCH_PARENT),
                // and unregisters itself. E.g. with a maximum of 600, a measured 720 becomes 600,
                // while a measured 400 leaves the params alone and keeps the listener registered.
                this.recommendAddressListParent.getViewTreeObserver().addOnGlobalLayoutListener(this.listHeightListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int measuredHeight = AddressRecommendView.this.recommendAddressListParent.getMeasuredHeight();
                        int maxHeight = LauncherParams.getInstance().getHomeCal().getAddressRecommendMaxHeight();
                        LogUtils.logInfo(AddressRecommendView.TAG, "measuredHeight: " + measuredHeight + " addressCardMaxHeight: " + maxHeight);
                        if (measuredHeight >= maxHeight) {
                            layoutParams.width = -1;
                            layoutParams.height = maxHeight;
                            AddressRecommendView.this.recommendAddressListParent.setLayoutParams(layoutParams);
                            AddressRecommendView.this.recommendAddressListParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
            // The result comes back through addressQueryCallback, which also re-picks the card
            // address before refilling the list.
            RecommendAddressManager.getInstance().queryRecommendAddresses(getCurrentMapCoordinate(), this.addressQueryCallback);
            return;
        }
        LogUtils.logInfo(TAG, "hideRecommendAddressList");
        this.recommendAddressListParent.setVisibility(View.GONE);
        updateNavigationFocusLinks(false);
        this.frequentlyVisitedIcon.setImageDrawable(ResourcesCompat.getDrawable(autoDisplayContext.get().getResources(), R.drawable.ic_svg_arrow_down, null));
    }

    /**
     * Starts or stops cruise mode on the current map, depending on whether that map reports that
     * it is cruising. Any tap, including one that fails below, disables the button for 1000 ms; a
     * disabled view receives no clicks, so a second tap in that window is ignored.
     */
    public final void toggleAutoCruise() {
        final Optional<Context> autoDisplayContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!autoDisplayContext.isPresent()) {
            LogUtils.logWarn(TAG, "startAutoCruise, car context is null");
            return;
        }
        if (this.autoCruiseBtn.isEnabled()) {
            this.autoCruiseBtn.setEnabled(false);
            this.handler.postDelayed(() -> enableAutoCruiseButton(), 1000L);
        }
        final AppItem currentMapApp = MapAppManager.getInstance().getCurrentMapApp();
        // With no current map, the action is reported as type 1 with result 1 and nothing else
        // changes.
        if (currentMapApp == null) {
            LogUtils.logWarn(TAG, "startAutoCruise, currentMapItem is null");
            BigDataReporter.reportTypedAction(HonorAutoDeviceManager.getInstance().getCurrentProtocolType(), 1, 1);
            return;
        }
        final String packageName = currentMapApp.getPackageName();
        if (!MapCruiseManager.getInstance().isCruiseVersionSupported(packageName)) {
            LogUtils.logInfo(TAG, "map not support auto cruise, pkg: " + packageName);
            // Duration 0 is Toast.LENGTH_SHORT; the toast's text asks the user to update the app.
            Toast.makeText(autoDisplayContext.get(), R.string.voice_app_update_version, 0).show();
            BigDataReporter.reportTypedAction(HonorAutoDeviceManager.getInstance().getCurrentProtocolType(), 1, 1);
            return;
        }
        if (!MapCruiseManager.getInstance().isCruising(packageName)) {
            LogUtils.logInfo(TAG, "enter auto cruise mode, pkg: " + packageName);
            NaviUtil.startCruiseMode(autoDisplayContext.get(), packageName, AutoDisplayUtils.getAutoDisplayId(), false);
            // closeRecommendCard makes the reopen button VISIBLE, so the next line must run after
            // it to hide the button again while cruising.
            closeRecommendCard();
            this.showRecommendAddressBtn.setVisibility(View.GONE);
            MapCruiseManager.getInstance().setCruiseState(packageName, true, 1);
            BigDataReporter.reportTypedAction(HonorAutoDeviceManager.getInstance().getCurrentProtocolType(), 1, 0);
            reportCardEvent(1, 6);
            return;
        }
        LogUtils.logInfo(TAG, "exit auto cruise mode, pkg: " + packageName + " isNeedShowRecommendCard: " + this.needShowRecommendCard);
        // After leaving cruise mode, the reopen button comes back only when this connection has
        // produced addresses.
        NaviUtil.exitNaviCruiseMode(packageName, true);
        this.showRecommendAddressBtn.setVisibility(this.needShowRecommendCard ? View.VISIBLE : View.GONE);
        MapCruiseManager.getInstance().setCruiseState(packageName, false, 3);
        BigDataReporter.reportTypedAction(HonorAutoDeviceManager.getInstance().getCurrentProtocolType(), 2, 0);
        reportCardEvent(3, 6);
    }

    /**
     * Null address or no current map reports a failure, and the error code is 0 when the map is
     * missing and 2 otherwise. When both are present, addressType becomes 1 for home, stays 2 for
     * company and becomes 3 for anything else, including null semantics. The result of
     * NaviUtil.startNavigation is 0 on success; any other value is passed through as the action
     * result.
     */
    public final void startNavigation(RecommendAddress recommendAddress) {
        LogUtils.logInfo(TAG, "startNavigation");
        int addressType = 2;
        AppItem currentMapApp = MapAppManager.getInstance().getCurrentMapApp();
        if (recommendAddress == null || currentMapApp == null) {
            reportRecommendEvent(1, 1);
            BigDataReporter.reportAddressResult(HonorAutoDeviceManager.getInstance().getCurrentProtocolType(), 3, this.currentMapPackage, 1);
            DfxReporter.reportStartNaviOnAddressCardError(HonorAutoDeviceManager.getInstance().getCurrentProtocolType(), currentMapApp == null ? 0 : 2);
            LogUtils.logWarn(TAG, "startNavigation, address or map item is null,address is null :" + (recommendAddress == null));
            return;
        }
        int result = NaviUtil.startNavigation(currentMapApp.getPackageName(), recommendAddress);
        if (TextUtils.equals(recommendAddress.getSemantics(), "home")) {
            addressType = 1;
        } else if (!TextUtils.equals(recommendAddress.getSemantics(), "company")) {
            addressType = 3;
        }
        if (result == 0) {
            reportRecommendEvent(1, 0);
            BigDataReporter.reportAddressResult(HonorAutoDeviceManager.getInstance().getCurrentProtocolType(), addressType, this.currentMapPackage, 0);
        } else {
            reportRecommendEvent(1, result);
            BigDataReporter.reportAddressResult(HonorAutoDeviceManager.getInstance().getCurrentProtocolType(), addressType, this.currentMapPackage, result);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (keyEvent == null) {
            LogUtils.logWarn(TAG, "dispatchKeyEvent, event is null");
            return false;
        }
        // Only a DPAD_CENTER key-down is intercepted (action 0 is ACTION_DOWN, key code 23 is
        // KEYCODE_DPAD_CENTER); every other event takes the default path.
        if (keyEvent.getAction() != 0 || keyEvent.getKeyCode() != 23) {
            return super.dispatchKeyEvent(keyEvent);
        }
        View focusedChild = findFocus();
        if (focusedChild == null) {
            return super.dispatchKeyEvent(keyEvent);
        }
        // Only the frequently-visited and reopen buttons get the special handling, which also
        // moves focus; the down event is then consumed, so default key handling does not click
        // them as well.
        if (focusedChild.getId() != R.id.frequently_visited_btn && focusedChild.getId() != R.id.show_recommend_address_btn) {
            return super.dispatchKeyEvent(keyEvent);
        }
        handleKeyClick(focusedChild);
        return true;
    }

    @Override
    public String getCurrentName() {
        return AddressRecommendView.class.getSimpleName();
    }

    /**
     * Draws the focus ring by changing the stroke of the view's existing GradientDrawable
     * background. The reopen and cruise buttons both get such backgrounds, from the address-info
     * setters and from updateCruiseIcon. A focused width is the focus-stroke size plus the
     * extra-small spacing; unfocused, the stroke is 0 and transparent.
     */
    public final void updateFocusStroke(View view, boolean hasFocus) {
        Optional<Context> autoDisplayContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!autoDisplayContext.isPresent()) {
            return;
        }
        Context context = autoDisplayContext.get();
        Drawable background = view.getBackground();
        if (!(background instanceof GradientDrawable)) {
            return;
        }
        GradientDrawable gradientDrawable = (GradientDrawable) background;
        if (hasFocus) {
            gradientDrawable.setStroke(context.getResources().getDimensionPixelSize(R.dimen.car_focus_stroke_width) + context.getResources().getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_xsmall), context.getColor(R.color.magic_white));
            view.setBackground(gradientDrawable);
        } else {
            gradientDrawable.setStroke(0, context.getColor(R.color.transparent));
            view.setBackground(gradientDrawable);
        }
    }

    @Override
    public void notifyBackToMapLauncher(int taskId, int displayId) {
    }

    /**
     * Acts only when the new top app is the dock's navigation app and differs from
     * currentMapPackage, so repeat notifications for the same map do nothing. A navigating map
     * hides the card, the reopen button and the cruise button. Otherwise the cruise button is
     * shown and addresses are re-queried in the new map's coordinate system.
     */
    @Override
    public void notifyTopMapAppChanged(String packageName, int displayId) {
        if (!AutoDisplayUtils.getAutoDisplayContext().isPresent()) {
            return;
        }
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        AppItem item = DockAppManager.getInstance().getDockItems().get(DockAppManager.getInstance().getNavigationPosition());
        if (!(item != null && TextUtils.equals(item.getPackageName(), packageName))) {
            return;
        }
        if (TextUtils.equals(packageName, this.currentMapPackage)) {
            return;
        }
        // Recorded before any query, so a second notification for the same package returns early
        // above.
        this.currentMapPackage = packageName;
        boolean isNavigating = MapAppManager.getInstance().isMapOnGoing(packageName);
        LogUtils.logInfo(TAG, "has switched to another map app: " + packageName + " isNavigating: " + isNavigating);
        onThemeModeChanged(ThemeConfigManager.getInstance().isDarkMode());
        if (!isNavigating) {
            showAutoCruiseButton();
            RecommendAddressManager.getInstance().queryRecommendAddresses(getCurrentMapCoordinate(), this.addressQueryCallback);
        } else {
            this.addressRecommendCard.setVisibility(View.GONE);
            this.showRecommendAddressBtn.setVisibility(View.GONE);
            this.autoCruiseBtn.setVisibility(View.GONE);
            updateFocusLinks();
        }
    }

    /**
     * Cruise mode fills the button with the accent colour and tints the icon inverse; otherwise it
     * uses the card background and the activated colour. Visibility follows: && binds tighter than
     * ||, so a navigating current map or cruise mode hides both the card and the reopen button. A
     * visible card hides only the reopen button. Otherwise the reopen button appears only when
     * addresses exist.
     */
    public final void updateCruiseIcon(Context context, boolean cruiseMode) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        HnIconVectorDrawable hnIconVectorDrawable = (HnIconVectorDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_svg_go_cruise, null);
        if (cruiseMode) {
            gradientDrawable.setColor(context.getColor(R.color.magic_accent));
            if (hnIconVectorDrawable != null) {
                hnIconVectorDrawable.setLayerColor(context.getColor(R.color.magic_text_primary_inverse), 1);
                this.autoCruiseIcon.setImageDrawable(hnIconVectorDrawable);
            }
        } else {
            gradientDrawable.setColor(context.getColor(R.color.magic_card_bg));
            if (hnIconVectorDrawable != null) {
                hnIconVectorDrawable.setLayerColor(context.getColor(R.color.magic_activated), 1);
                this.autoCruiseIcon.setImageDrawable(hnIconVectorDrawable);
            }
        }
        gradientDrawable.setShape(GradientDrawable.OVAL);
        // A new oval drawable replaces the old background, so any focus stroke drawn on the
        // previous one is not carried over.
        this.autoCruiseBtn.setBackground(gradientDrawable);
        AppItem currentMapApp = MapAppManager.getInstance().getCurrentMapApp();
        if (currentMapApp != null && MapAppManager.getInstance().isMapOnGoing(currentMapApp.getPackageName()) || cruiseMode) {
            this.showRecommendAddressBtn.setVisibility(View.GONE);
            this.addressRecommendCard.setVisibility(View.GONE);
        } else if (this.addressRecommendCard.getVisibility() == View.VISIBLE) {
            this.showRecommendAddressBtn.setVisibility(View.GONE);
        } else {
            this.showRecommendAddressBtn.setVisibility(this.needShowRecommendCard ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            LogUtils.logWarn(TAG, "onClick, view is null");
            return;
        }
        int id = view.getId();
        // Reopening the card reports card status 2 with reason 2.
        if (id == R.id.show_recommend_address_btn) {
            showRecommendCard();
            reportCardEvent(2, 2);
            return;
        }
        if (id == R.id.auto_cruise_btn) {
            toggleAutoCruise();
            return;
        }
        // The button and its surrounding layout both navigate to the card's current address.
        if (id == R.id.navigation_btn_layout || id == R.id.navigation_btn) {
            startNavigation(this.currentAddress);
            return;
        }
        // Closing reports action 2 with result 0 and card status 3 with reason 2.
        if (id == R.id.close_recommend_card) {
            closeRecommendCard();
            reportRecommendEvent(2, 0);
            reportCardEvent(3, 2);
        } else if (id == R.id.frequently_visited_btn) {
            toggleRecommendList();
        } else {
            LogUtils.logWarn(TAG, "no need handle click event");
        }
    }

    /**
     * Reloads the fixed labels from the car display context's resources; each view is null-checked
     * before use. The distance line is rebuilt with the same rule as the address-info setters: a
     * trailing separator only for addresses that are neither home nor company.
     */
    @Override
    public void onLocaleChanged() {
        LogUtils.logInfo(TAG, "onLocaleChanged");
        Optional<Context> autoDisplayContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!autoDisplayContext.isPresent()) {
            LogUtils.logWarn(TAG, "onLocaleChanged, car context is null");
            return;
        }
        Context context = autoDisplayContext.get();
        if (this.navigationBtn != null) {
            this.navigationBtn.setText(context.getString(R.string.navigation));
        }
        if (this.closeRecommendCard != null) {
            this.closeRecommendCard.setText(context.getString(R.string.close));
        }
        if (this.frequentlyVisitedText != null) {
            this.frequentlyVisitedText.setText(context.getString(R.string.more_locations));
        }
        if (this.distanceText != null && this.currentAddress != null) {
            this.distanceText.setText(isHomeAddress(this.currentAddress) || isCompanyAddress(this.currentAddress) ? this.currentAddress.getDistanceText() : this.currentAddress.getDistanceText() + " \u00b7 ");
        }
    }

    /**
     * Empty package names are ignored. The theme is reapplied first, and onThemeModeChanged itself
     * does nothing while navigating; the visibility update is posted to the view's thread.
     */
    @Override
    public void onNavigationStateChanged(String packageName, final boolean isNavigating) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        LogUtils.logInfo(TAG, "navigation state changed, isNavigating: " + isNavigating + ",mIsNeedShowRecommendCard：" + this.needShowRecommendCard);
        onThemeModeChanged(ThemeConfigManager.getInstance().isDarkMode());
        post(() -> updateNavigationState(isNavigating));
    }

    @Override
    @SuppressLint({"NotifyDataSetChanged"})
    public void onThemeModeChanged(final boolean isDarkMode) {
        // Skips all work while the dock's navigation app is navigating, or when no dock item sits
        // at the navigation position; otherwise the redraw is posted to the view's thread.
        AppItem item = DockAppManager.getInstance().getDockItems().get(DockAppManager.getInstance().getNavigationPosition());
        if (item == null) {
            LogUtils.logWarn(TAG, "onThemeModeChanged, map item is null");
            return;
        }
        boolean isNavigating = MapAppManager.getInstance().isMapOnGoing(item.getPackageName());
        LogUtils.logInfo(TAG, "onThemeModeChanged, curMap: " + this.currentMapPackage + " isNavigating: " + isNavigating);
        if (isNavigating) {
            return;
        }
        post(() -> applyTheme(isDarkMode));
    }

    /**
     * Recolours the card, divider and buttons from the car display context, then re-queries so the
     * address-info setters redraw the card and list contents. If the list is open, its adapter is
     * told to rebind every row, and the arrow icon is set to match the list's open or closed
     * state.
     */
    private void applyTheme(boolean isDarkMode) {
        Optional<Context> autoDisplayContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!autoDisplayContext.isPresent()) {
            LogUtils.logWarn(TAG, "onThemeModeChanged, car context is null");
            return;
        }
        Context context = autoDisplayContext.get();
        this.addressRecommendCard.setBackgroundColor(context.getColor(R.color.magic_card_bg));
        this.dividerView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.magic_horizontal_divider_nopadding, null));
        applyButtonTheme(context, isDarkMode);
        RecommendAddressManager.getInstance().queryRecommendAddresses(getCurrentMapCoordinate(), this.addressQueryCallback);
        if (this.recommendAddressListParent.getVisibility() == View.VISIBLE) {
            this.recommendAddressAdapter.notifyDataSetChanged();
            this.frequentlyVisitedIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_svg_arrow_up, null));
        } else {
            this.frequentlyVisitedIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_svg_arrow_down, null));
        }
    }

    /**
     * All colours and drawables come from the given context's resources. updateCruiseIcon, called
     * with the current isCruiseMode, also recomputes the visibility of the card and the reopen
     * button.
     */
    public final void applyButtonTheme(Context context, boolean isDarkMode) {
        this.closeRecommendCard.setTextColor(context.getColor(R.color.magic_color_text_secondary));
        this.closeRecommendCard.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.rec_pressed_foreground_with_large_radius, null));
        this.frequentlyVisitedBtn.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.rec_pressed_foreground_with_large_radius, null));
        this.frequentlyVisitedText.setTextColor(context.getColor(R.color.magic_color_text_secondary));
        updateCruiseIcon(context, this.isCruiseMode);
        this.showRecommendAddressBtn.setForeground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.car_common_circle_with_icon_foreground, null));
        this.autoCruiseBtn.setForeground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.car_common_circle_with_icon_foreground, null));
    }

    /**
     * Without a context this only reports action 2 with result 1 and leaves the views alone.
     * Otherwise it collapses the list and hides the card, shows the reopen button as VISIBLE, and
     * resets both focus chains to the closed state.
     */
    public final void closeRecommendCard() {
        Optional<Context> autoDisplayContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!autoDisplayContext.isPresent()) {
            LogUtils.logWarn(TAG, "closeAddressRecommendCard car context is null");
            reportRecommendEvent(2, 1);
            return;
        }
        this.frequentlyVisitedIcon.setImageDrawable(ResourcesCompat.getDrawable(autoDisplayContext.get().getResources(), R.drawable.ic_svg_arrow_down, null));
        this.recommendAddressListParent.setVisibility(View.GONE);
        this.addressRecommendCard.setVisibility(View.GONE);
        LogUtils.logWarn(TAG, "closeAddressRecommendCard");
        this.showRecommendAddressBtn.setVisibility(View.VISIBLE);
        updateFocusLinks();
        updateNavigationFocusLinks(false);
    }

    /**
     * For the frequently-visited button, focus moves into the recycler only if the toggle has just
     * opened the list. For the reopen button, focus lands on the navigation button layout of the
     * newly shown card. The current focus is cleared before each focus request.
     */
    public final void handleKeyClick(View view) {
        if (view.getId() == R.id.frequently_visited_btn) {
            toggleRecommendList();
            if (this.recommendAddressListParent.getVisibility() == View.VISIBLE) {
                view.clearFocus();
                this.recommendAddressRecyclerView.requestFocus();
                return;
            }
            return;
        }
        if (view.getId() == R.id.show_recommend_address_btn) {
            showRecommendCard();
            view.clearFocus();
            this.navigationBtnLayout.requestFocus();
        }
    }

    public final void initCloseAndFrequentlyViews() {
        this.closeRecommendCard = findViewById(R.id.close_recommend_card);
        // The close button is registered with OverlayManager as its content view.
        OverlayManager.getInstance().setContentView(this.closeRecommendCard);
        this.frequentlyVisitedBtn = findViewById(R.id.frequently_visited_btn);
        this.frequentlyVisitedText = findViewById(R.id.frequently_visited_btn_text);
        this.frequentlyVisitedIcon = findViewById(R.id.frequently_visited_btn_icon);
    }

    /**
     * setCardShadow runs first because it also binds cardParentLayout. The three text views
     * default to end-ellipsizing until the address-info setters override them.
     */
    public final void initCardViews(Context context) {
        setCardShadow(context);
        this.addressRecommendCard = findViewById(R.id.address_recommend_card);
        this.recommendAddressListParent = findViewById(R.id.recommend_address_recycler_view_parent_layout);
        this.recommendAddressRecyclerView = findViewById(R.id.recommend_address_recycler_view);
        this.addressIcon = findViewById(R.id.address_icon);
        this.addressText = findViewById(R.id.address);
        this.addressText.setEllipsize(TextUtils.TruncateAt.END);
        this.distanceText = findViewById(R.id.distance);
        this.distanceText.setEllipsize(TextUtils.TruncateAt.END);
        this.detailText = findViewById(R.id.detail);
        this.detailText.setEllipsize(TextUtils.TruncateAt.END);
        this.navigationBtnLayout = findViewById(R.id.navigation_btn_layout);
        // The navigation button layout is registered with OverlayManager as its anchor view.
        OverlayManager.getInstance().setAnchorView(this.navigationBtnLayout);
        this.navigationBtn = findViewById(R.id.navigation_btn);
        this.dividerView = findViewById(R.id.address_recommend_divider_view);
    }

    public final void initButtonViews(Context context) {
        this.functionBtnLayout = findViewById(R.id.address_function_btn_layout);
        this.showRecommendAddressBtn = findViewById(R.id.show_recommend_address_btn);
        // Both round buttons draw or clear their focus ring through updateFocusStroke whenever
        // their focus changes.
        this.showRecommendAddressBtn.setOnFocusChangeListener((view, z) -> updateFocusStroke(view, z));
        this.autoCruiseBtn = findViewById(R.id.auto_cruise_btn);
        this.autoCruiseBtn.setOnFocusChangeListener((view, z) -> updateFocusStroke(view, z));
        ViewUtil.clipViewRadius(this.autoCruiseBtn, LauncherParams.getInstance().getHomeCal().getAddressButtonRadius());
        this.showRecommendAddressIcon = findViewById(R.id.show_recommend_address_icon);
        this.autoCruiseIcon = findViewById(R.id.auto_cruise_icon);
    }

    /**
     * The buttons and card views must be bound before updateCruiseIcon, which sets the visibility
     * of autoCruiseBtn, showRecommendAddressBtn and addressRecommendCard. At this point
     * needShowRecommendCard is still false, so the reopen button starts out GONE.
     */
    public final void initBaseView(Context context) {
        LogUtils.logInfo(TAG, "initBaseView start...");
        this.addressRecommendLayout = findViewById(R.id.address_recommend_layout);
        initButtonViews(context);
        initCardViews(context);
        initCloseAndFrequentlyViews();
        updateCruiseIcon(getContext(), false);
    }

    public final void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Orientation 1 is LinearLayoutManager.VERTICAL.
        linearLayoutManager.setOrientation(1);
        this.recommendAddressRecyclerView.setCurrentType(1);
        this.recommendAddressRecyclerView.setLayoutManager(linearLayoutManager);
        com.hihonor.uikit.hwscrollbarview.widget.a_2.e(this.recommendAddressRecyclerView, (HwScrollbarView) findViewById(R.id.recommend_address_scrollbar_view));
        this.recommendAddressAdapter = new RecommendAddressAdapter();
        this.recommendAddressRecyclerView.setAdapter(this.recommendAddressAdapter);
        this.recommendAddressRecyclerView.setItemAnimator(new HwDefaultItemAnimator());
        // Tapping a row starts navigation to that row's address rather than to the card's current
        // address.
        this.recommendAddressAdapter.setOnItemClickListener(recommendAddress -> startNavigation(recommendAddress));
        // Starting hidden puts the list in the closed state that toggleRecommendList checks for.
        this.recommendAddressListParent.setVisibility(View.GONE);
    }
}
