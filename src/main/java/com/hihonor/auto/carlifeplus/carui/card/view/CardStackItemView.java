/*
 * A stack item view that places a card's content view in its own container and turns a D-pad
 * centre press into a click on that content. For calendar cards the press becomes a synthetic tap
 * at the centre instead. Touches reach the children only for some business types. Touch-down
 * events for other listed types are reported with a numeric card id. The view also clips its
 * drawing to rounded corners and passes focus changes to an enclosing card stack view.
 */
package com.hihonor.auto.carlifeplus.carui.card.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.hihonor.assistant.cardmgrsdk.model.CardInfo;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.auto.utils.ViewUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewItemView;

import java.util.Arrays;
import java.util.List;

import app.devicemgr.HonorAutoDeviceManager;

import galdera.launcher.LauncherParams;

public class CardStackItemView extends HnStackViewItemView {
    /**
     * The content view from the last setCardView call; it is the target of focus-driven clicks.
     */
    public View cardInnerView;

    public CardInfo cardInfo;

    /**
     * Raised at the end of each draw and cleared once onDraw has applied the rounded clip.
     */
    public boolean needsClip = false;

    /**
     * Read once from the launcher home config at construction; later config changes do not reach
     * an existing item.
     */
    public final float cornerRadius;

    /**
     * Business types whose touches are passed on to the children; every other card consumes its
     * touches.
     */
    public static final List<String> PRIMARY_CHILD_BUSINESS = Arrays
            .asList("calendar", "media", "recommend_media", "business");

    /**
     * Business types reported on touch-down; "calendar" is the only one that is also in
     * PRIMARY_CHILD_BUSINESS.
     */
    public static final List<String> DATA_REPORT_BUSINESS = Arrays
            .asList("calendar", "express", "flight", "attendance", "train", "movie", "iot");

    /**
     * Passed unchanged to every start report; it stays 1 unless setCardParentPageId changes it.
     */
    public int cardParentPageId = 1;

    public CardStackItemView(Context context) {
        super(context);
        // Setting a listener marks the view clickable, even though the listener does nothing.
        this.setOnClickListener(v -> onClickNoOp(v));

        cornerRadius = LauncherParams.getInstance().getHomeCal().getCornerRadiusLarge();
        setFocusable(true);
        // The item itself is offered focus before any of its children.
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        setForeground(ResourcesCompat.
                getDrawable(context.getResources(), R.drawable.car_common_card_foreground, null));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of DPAD_CENTER is handled here; key-ups and other keys go to the
        // default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            View view = findFocus();
            if (view == null) {
                return super.dispatchKeyEvent(event);
            }
            // When the item itself holds focus, its inner content gets the click; when a
            // descendant holds focus, that descendant is clicked directly.
            if (view instanceof CardStackItemView) {
                CardStackItemView cardStackView = (CardStackItemView) view;
                View cardInnerView = cardStackView.getCardInnerView();
                if (cardInnerView == null) {
                    return super.dispatchKeyEvent(event);
                }
                if (cardStackView.getCardInfo() != null
                        && TextUtils.equals(cardStackView.getCardInfo().getBusiness(), "calendar")) {
                    // Calendar cards get a down/up pair at the item's centre instead of
                    // performClick, so whichever child lies under the centre handles it.
                    dispatchSyntheticTap(cardStackView, event);
                } else {
                    cardInnerView.performClick();
                }
                LogUtil.logInfo("CardStackItem_View: ", "click view through focus: " + cardInnerView);
            } else {
                LogUtil.logInfo("CardStackItem_View: ", "click view through focus: " + view);
                view.performClick();
            }
            // The press is consumed once a click or tap has been sent.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public final void dispatchSyntheticTap(CardStackItemView cardStackItemView, KeyEvent event) {
        // 当前卡片中心点
        int centerX = (int) (cardStackItemView.getWidth() / 2f);
        // The halves are truncated to int, for example a 301 by 200 item gives a centre at (150,
        // 100).
        int centerY = (int) (cardStackItemView.getHeight() / 2f);

        // 假手势：按下（ACTION_DOWN）
        MotionEvent downEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN,
                centerX, centerY, event.getMetaState());

        // 假手势：抬起（ACTION_UP）
        MotionEvent upEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP,
                centerX, centerY, event.getMetaState());

        // 直接派发（系统会自动转发给子 View）
        cardStackItemView.dispatchTouchEvent(downEvent);
        cardStackItemView.dispatchTouchEvent(upEvent);
        // Both events come from the MotionEvent pool and go back to it once they have been
        // dispatched.
        downEvent.recycle();
        upEvent.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtil.logInfo("CardStackItem_View: ", "dispatchTouchEvent, ev: " + ev);
        // Primary business types pass the event on normally; of these, only "calendar" also
        // reports, with a final argument of 1.
        if (cardInfo != null && PRIMARY_CHILD_BUSINESS.contains(cardInfo.getBusiness())) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN
                    && DATA_REPORT_BUSINESS.contains(cardInfo.getBusiness())) {
                BigDataReporter.reportCardStartResult(HonorAutoDeviceManager.getInstance()
                        .getCurrentProtocolType(), getCardId(), cardParentPageId, 1);
            }
            return super.dispatchTouchEvent(ev);
        }
        // Non-primary data-report types such as "flight" report on touch-down with a final
        // argument of 2.
        if (cardInfo != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && DATA_REPORT_BUSINESS.contains(cardInfo.getBusiness())) {
            BigDataReporter.reportCardStartResult(HonorAutoDeviceManager.getInstance()
                    .getCurrentProtocolType(), getCardId(), cardParentPageId, 2);
        }
        // Returning true without calling super keeps every touch from the children of non-primary
        // cards and of items that have no cardInfo.
        return true;
    }

    /**
     * Maps the business name to a fixed id from 1 to 8, for example "train" to 5; a null or
     * unknown business gives -1.
     */
    private int getCardId() {
        int cardId = -1;
        if (null == cardInfo || cardInfo.getBusiness() == null) {
            return cardId;
        }
        switch (cardInfo.getBusiness()) {
            case "calendar":
                cardId = 1;
                break;
            case "express":
                cardId = 2;
                break;
            case "flight":
                cardId = 3;
                break;
            case "attendance":
                cardId = 4;
                break;
            case "train":
                cardId = 5;
                break;
            case "movie":
                cardId = 6;
                break;
            case "iot":
                cardId = 7;
                break;
            case "weather":
                cardId = 8;
                break;
            default:
                break;
        }
        return cardId;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        super.draw(canvas);
        needsClip = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clipping happens only while the flag is raised, and clearing it means the next draw must
        // raise it again.
        if (needsClip) {
            Path path = new Path();
            // Bounds use getWidth and getHeight, the item's own size in local coordinates.
            path.addRoundRect(0, 0, getWidth(), getHeight(), cornerRadius, cornerRadius, Path.Direction.CW);
            // The clip affects only what is drawn after it on this canvas during the current pass.
            canvas.clipPath(path);
            needsClip = false;
        }
    }
    @Override
    public void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        ViewParent grandParent = getParent();
        if (grandParent == null) {
            return;
        }
        ViewParent grandgrandParent = grandParent.getParent();
        if (!(grandgrandParent instanceof ViewGroup)) {
            return;
        }
        int parentId = ((ViewGroup) grandgrandParent).getId();
        // Focus is forwarded only when the view two levels up has the small_card_view or
        // big_card_view id.
        if (parentId != R.id.small_card_view && parentId != R.id.big_card_view) {
            return;
        }
        ((HnCardStackView) grandgrandParent).onChildFocusChanged(gainFocus);
    }

    @Override
    @NonNull
    public String toString() {
        // Only the business name of cardInfo is printed, or null when there is none.
        return "CardStackItemView{"
                + "mCardInnerView=" + cardInnerView
                + ", mCardInfo=" + (cardInfo == null ? null : cardInfo.getBusiness())
                + '}';
    }

    /**
     * The container is created lazily with the application context and reused. dataView is first
     * removed from any previous parent, because a view can have only one parent and addView would
     * otherwise throw.
     */
    public void setCardView(View dataView, boolean isVoiceCardFlag) {
        if (cardContainer2 == null) {
            cardContainer2 = new FrameLayout(GaldeRaManager.getAppContext());
        }
        ViewGroup parentGroup = ViewUtil.getParentGroup(dataView);
        if (parentGroup != null) {
            parentGroup.removeView(dataView);
        }
        // 将dataView放到新容器中
        cardContainer2.removeAllViews();
        cardContainer2.addView(dataView);
        cardInnerView = dataView;
        if (isVoiceCardFlag) {
            // Only voice cards get a fixed size and scale.
            setCarCardViewScale(dataView);
        }
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setContentViewWithoutPadding(cardContainer2);
    }

    public View getCardInnerView() {
        return cardInnerView;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setCardParentPageId(int pageId) {
        cardParentPageId = pageId;
    }
    /**
     * Created on the first setCardView call, so it is null until then.
     */
    public FrameLayout cardContainer2;

    public static void onClickNoOp(View view) {
        // do nothing.
    }

    private void setCarCardViewScale(View dataView) {
        if (dataView == null) {
            return;
        }
        float adaptivenessWideScale = LauncherParams.getInstance().getHomeCal().getCardAspectRatio();
        int defaultHeight = LauncherParams.getInstance().getHomeCal().getCardMinHeight();
        float scal = LauncherParams.getInstance().getHomeCal().getSmallCardRatio();
        // Stops without touching dataView when the minimum height is 0 or when either ratio is
        // exactly 1.
        if (defaultHeight == 0 || adaptivenessWideScale == 1 || scal == 1) {
            LogUtil.logError("CardStackItem_View: ",
                "setCarCardViewScale defaultHeight = 0 or scal = 1");
            return;
        }
        // Example: a minimum height of 200 and an aspect ratio of 1.5 give 300 by 200; a ratio of
        // 0.8 then shows it at 240 by 160.
        int defaultWidth = (int) (defaultHeight * adaptivenessWideScale);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(defaultWidth, defaultHeight);
        dataView.setLayoutParams(params);
        // The pivot sits at the top-right in RTL layouts and at the top-left otherwise, so the
        // card shrinks toward its start edge.
        dataView.setPivotX(SystemUtils.isRtlLayout() ? defaultWidth : 0);
        dataView.setPivotY(0);
        dataView.setScaleX(scal);
        dataView.setScaleY(scal);
    }
}
