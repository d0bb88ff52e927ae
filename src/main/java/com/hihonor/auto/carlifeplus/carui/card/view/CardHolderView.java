/*
 * Hosts one card's content view inside a card container and replaces whatever it showed before.
 * addCardView takes the view from a CardItem, detaches it from any earlier parent and adds it to
 * fill the holder. For navigation items it also records the view in a map that every holder
 * shares, keyed by position, and passes that map to CardLayoutManager. When a NavigationCardView
 * finishes its first layout, setSnapshot applies CardScreenManager's current snapshot to the
 * pending navigation view.
 */
package com.hihonor.auto.carlifeplus.carui.card.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.auto.carlifeplus.carui.card.view.cardview.NavigationCardView;
import com.hihonor.uikit.hwcardview.widget.HwCardView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.logging.HnLogger;
import lib.auto.base.model.CardItem;
import app.modules.main.ui.card.content.item.NavigationCardItem;
import app.modules.main.ui.card.layout.stack.manager.CardLayoutManager;
import app.modules.main.ui.card.screen.CardScreenManager;

public class CardHolderView extends HwCardView {
    /**
     * Static, so every holder writes into the same map. A later navigation item at the same
     * position replaces the earlier entry. It is a concurrent map with an initial capacity of 3.
     */
    public static Map<Integer, View> cardViews = new ConcurrentHashMap<Integer, View>(3);
    public View innerCardView;
    /**
     * Set only by navigation items and not cleared when a non-navigation item is added later, so
     * setSnapshot targets the last navigation view this holder received.
     */
    public View pendingCardView;

    public CardHolderView(@NonNull Context context) {
        this(context, null);
    }

    public CardHolderView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void addCardView(int position, CardItem cardItem) {
        innerCardView = cardItem.getCardView();
        // This returns before removeAllViews, so a null card view leaves the current content in
        // place.
        if (innerCardView == null) {
            HnLogger.warn("CardHolderView", "cardView is null, can't add null view to view group");
            return;
        }
        // Navigation cards are tracked by position so their snapshot can be applied later.
        if (cardItem instanceof NavigationCardItem) {
            pendingCardView = innerCardView;
            cardViews.put(position, pendingCardView);
            CardLayoutManager.getInstance().setCardViews(cardViews);
        }
        removeAllViews();
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // An Android view can have only one parent, and addView throws if the child is still
        // attached elsewhere. The card view is therefore first removed from its old container,
        // such as another holder that showed it earlier.
        ViewParent parent = innerCardView.getParent();
        ViewGroup viewGroup = null;
        if (parent instanceof ViewGroup) {
            viewGroup = (ViewGroup) parent;
        }
        if (viewGroup != null) {
            viewGroup.removeView(innerCardView);
        }
        addView(innerCardView, layoutParams);
        if (innerCardView instanceof NavigationCardView) {
            final View navigationCardView = innerCardView;
            // The snapshot is applied on the first global layout after attaching, when the view
            // has a size. The listener then removes itself, so it fires once per addCardView call.
            navigationCardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    HnLogger.info("CardHolderView", "onGlobalLayout");
                    CardHolderView.this.setSnapshot(CardScreenManager.getInstance().getSnapshot());
                    navigationCardView
                            .getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    public void setSnapshot(Bitmap bitmap) {
        CardScreenManager.getInstance().applySnapshot(pendingCardView, bitmap);
    }

    public View getInnerCardView() {
        return innerCardView;
    }
}
