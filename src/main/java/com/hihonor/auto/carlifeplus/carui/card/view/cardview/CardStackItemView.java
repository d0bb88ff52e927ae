/*
 * Wraps one card's content view in a stack item, keeps the card's CardInfo and clips drawing to a
 * rounded rectangle. setCardInnerView makes the content view fill the item, and setCardInfo
 * decides whether touches reach that content. draw and onDraw share the mDrawn flag to decide when
 * the clip is applied.
 */
package com.hihonor.auto.carlifeplus.carui.card.view.cardview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.hihonor.assistant.cardmgrsdk.model.CardInfo;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewItemView;

public class CardStackItemView extends HnStackViewItemView {
    /**
     * Read from resources once, at construction. It is used as both the x and y radius of the
     * clip.
     */
    public final float mCornerRadius;
    public View mCardInnerView;
    public CardInfo mCardInfo;
    /**
     * draw sets this after each full pass and onDraw clears it. View.draw calls onDraw before the
     * flag is set, so the first pass draws unclipped and every later pass clips.
     */
    public boolean mDrawn = false;

    public CardStackItemView(Context context) {
        super(context);
        // Empty listener keeps the item clickable.
        setOnClickListener(view -> {});
        Resources resources = context.getResources();
        this.mCornerRadius = resources.getDimension(R.dimen.car_card_corner);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        CardInfo cardInfo = this.mCardInfo;
        // Returning true consumes the event without passing it on. Only cards whose business is
        // "calendar" let touches reach their content; a missing CardInfo also blocks them.
        if (cardInfo == null || !"calendar".equals(cardInfo.getBusiness())) {
            return true;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        super.draw(canvas);
        this.mDrawn = true;
    }

    public CardInfo getCardInfo() {
        return this.mCardInfo;
    }

    public View getCardInnerView() {
        return this.mCardInnerView;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.mDrawn) {
            Path path = new Path();
            path.addRoundRect(
                    0.0f,
                    0.0f,
                    getRight(),
                    getBottom(),
                    this.mCornerRadius,
                    this.mCornerRadius,
                    Path.Direction.CW);
            // The clip is set after super.onDraw, so it limits what is drawn later in the same
            // pass, such as child views, to the rounded bounds.
            canvas.clipPath(path);
            this.mDrawn = false;
        }
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.mCardInfo = cardInfo;
    }

    public void setCardInnerView(View view) {
        this.mCardInnerView = view;
        setLayoutParams(
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentViewWithoutPadding(view);
    }

    @Override
    @NonNull
    public String toString() {
        // Only the card's business name is printed, not the whole CardInfo, and it prints null
        // when no info is set.
        return "CardStackItemView{mCardInnerView="
                + this.mCardInnerView
                + ", mCardInfo="
                + (this.mCardInfo == null ? null : this.mCardInfo.getBusiness())
                + '}';
    }
}
