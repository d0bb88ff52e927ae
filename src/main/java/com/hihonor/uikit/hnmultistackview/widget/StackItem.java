/*
 * Groups one master card with an optional second card (dependent, parallel or base-secondary) and
 * gives each card the stack strategy that matches its role. configureCards picks the strategies
 * from the master card's flags and the dependent flag, records which slot holds the second card,
 * and can link the two cards to each other; configureCardsSimple only fills the slots. The
 * accessors then expose the second card by layout: the big-base layout reports it only as
 * dependent, and other layouts only through getParallelCardView. Equality and hashing follow the
 * master card's id, so items rebuilt around the same master compare equal.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.logging.HnLogger;
import app.multistack.strategy.BaseBigMainStrategy;
import app.multistack.strategy.BaseCombineMainStrategy;
import app.multistack.strategy.BaseMainStrategy;
import app.multistack.strategy.BaseSecondaryStrategy;
import app.multistack.strategy.DependentSecondaryStrategy;
import app.multistack.strategy.HnStackDependentMainStrategy;
import app.multistack.strategy.ParallelMainStrategy;
import app.multistack.strategy.ParallelSecondaryStrategy;
import app.multistack.strategy.SingleEventStrategy;

import com.hihonor.uikit.hnmultistackview.widget.sleeve.HnSleeveContainerView;
import com.hihonor.uikit.hnmultistackview.widget.sleeve.HnTwoCardsSleeveContainerView;

import java.util.Arrays;

/**
 * 栈卡片项，存储需要显示的卡片及其属性
 *
 */
public class StackItem {
    /**
     * Expected to be non-null: every constructor and configure method calls a method on it
     * straight away.
     */
    public HnStackViewItemView masterCardView;
    /**
     * 平行卡片
     */
    public  HnStackViewItemView parallelCardView;

    /**
     * 是否为依赖卡
     */
    public boolean isDepend;

    /**
     * 保存管理多个SleeveCard
     */
    public HnSleeveContainerView sleeveContainer;

    /**
     * 下标
     */
    public  int position = 0;

    /**
     * One entry per card position: length 1 for a single card or a big-base layout, length 2
     * otherwise; shiftPositions moves all entries together.
     */
    public int[] positionArray;


    /**
     * Set only by configureCards; it makes getParallelCardView and hasSecondaryCard report no
     * second card, and getDependentCardView report the stored one.
     */
    public  boolean bigBaseLayout = false;

    /**
     * 依赖卡片
     */
    public  HnStackViewItemView dependentCardView;
    /**
     * 只有主卡片的栈项
     *
     * @param masterCardView view
     */
    public StackItem(HnStackViewItemView masterCardView) {
        // Clearing the peer link and giving the card SingleEventStrategy makes it behave as a lone
        // card even if it was paired before.
        this.masterCardView = masterCardView;
        this.positionArray = new int[1];
        this.masterCardView.setOtherItemView(null);
        this.masterCardView.setStackStrategy(new SingleEventStrategy());
    }

    public StackItem(HnStackViewItemView masterCardView, HnStackViewItemView dependentCardView, boolean isDependent, boolean isBasePolicy) {
        this.masterCardView = masterCardView;
        // The second card is stored as dependent or as parallel depending on isDependent and the
        // master card's type; see configureCards.
        configureCards(dependentCardView, isDependent, isBasePolicy);
    }

    public StackItem(HnStackViewItemView masterCardView, HnStackViewItemView dependentCardView, boolean isDependent, boolean isBasePolicy,
        HnTwoCardsSleeveContainerView sleeveContainer) {
        this(masterCardView, dependentCardView, isDependent, isBasePolicy);
        this.setSleeveContainer(sleeveContainer);
    }

    /**
     * Fills the card slots without assigning strategies or linking the cards, and leaves
     * bigBaseLayout false.
     */
    public StackItem(HnStackViewItemView masterCardView, HnStackViewItemView dependentCardView, boolean isDependent, boolean isBasePolicy,
        HnTwoCardsSleeveContainerView sleeveContainer, boolean isSimple) {
        this.masterCardView = masterCardView;
        configureCardsSimple(dependentCardView, isDependent, isBasePolicy);
        this.setSleeveContainer(sleeveContainer);
    }


    /**
     * Adds the offset to each stored position, e.g. [3, 4] shifted by -1 becomes [2, 3]; the
     * separate position field is unchanged.
     */
    public void shiftPositions(int incrementValue){
        for(int i = 0; i < positionArray.length; i++){
            positionArray[i]  =  positionArray[i] + incrementValue;
        }
    }

    public final void configureCards(HnStackViewItemView dependentCardView, boolean isDependent, boolean isBasePolicy){
        // Checked first: a big-base master keeps one position and sends the second card to
        // dependentCardView, then returns before isDepend is stored or the cards are linked,
        // whatever isBasePolicy says.
        if (masterCardView.isBigBaseLayout()) {
            bigBaseLayout = true;
            masterCardView.setStackStrategy(new BaseBigMainStrategy());
            // 只有1个位置就是主卡位置
            positionArray = new int[1];
            this.dependentCardView = dependentCardView;
            // A null second card is logged and left null; the master still keeps
            // BaseBigMainStrategy.
            if (dependentCardView == null) {
                HnLogger.error("StackItem", "mDependentCardView is null when isBigBaseLayout!");
                return;
            }
            dependentCardView.setStackStrategy(new BaseSecondaryStrategy());
            return;
        }
        // From here on the item always has two positions, whatever type the second card has.
        this.positionArray = new int[2];
        this.isDepend = isDependent;
        // A base master always puts its partner in dependentCardView and marks it as the left base
        // card; only the master's strategy differs, with BaseMainStrategy for health cards and
        // BaseCombineMainStrategy for the rest.
        if (masterCardView.isBaseCard()) {
            if(masterCardView.isHealthCard()){
                this.dependentCardView = dependentCardView;
                masterCardView.setStackStrategy(new BaseMainStrategy());
                this.dependentCardView.setStackStrategy(new BaseSecondaryStrategy());
                this.dependentCardView.isLeftBaseCard = true;
            } else {
                if (masterCardView.isBigBaseLayout()) {
                    // 只有1个位置就是主卡位置
                    positionArray = new int[1];
                    this.dependentCardView = dependentCardView;
                    masterCardView.setStackStrategy(new BaseBigMainStrategy());
                    this.dependentCardView.setStackStrategy(new BaseSecondaryStrategy());
                    this.dependentCardView.isLeftBaseCard = true;
                    bigBaseLayout = true;
                    isBasePolicy = false;
                } else {
                    this.dependentCardView = dependentCardView;
                    masterCardView.setStackStrategy(new BaseCombineMainStrategy());
                    this.dependentCardView.setStackStrategy(new BaseSecondaryStrategy());
                    this.dependentCardView.isLeftBaseCard = true;
                }
            }
        } else {
            // A non-base master stores the partner as dependent or as parallel, each with a
            // matching pair of main and secondary strategies.
            if (isDependent) {
                this.dependentCardView = dependentCardView;
                masterCardView.setStackStrategy(new HnStackDependentMainStrategy());
                this.dependentCardView.setStackStrategy(new DependentSecondaryStrategy());
            } else {
                this.parallelCardView = dependentCardView;
                masterCardView.setStackStrategy(new ParallelMainStrategy());
                this.parallelCardView.setStackStrategy(new ParallelSecondaryStrategy());
            }
        }
        // Links the master and the second card both ways, so each can reach the other through
        // getOtherItemView.
        if (isBasePolicy) {
            masterCardView.setOtherItemView(dependentCardView);
            if (dependentCardView != null) {
                dependentCardView.setOtherItemView(masterCardView);
            }
        }
    }

    public final void configureCardsSimple(HnStackViewItemView dependentCardView, boolean isDependent, boolean isBasePolicy){
        this.positionArray = new int[2];
        this.isDepend = isDependent;
        if (masterCardView.isBaseCard()) {
            this.dependentCardView = dependentCardView;
        } else {
            if (isDependent) {
                this.dependentCardView = dependentCardView;
            } else {
                this.parallelCardView = dependentCardView;
            }
        }
    }

    public int getPosition() {
        return position;
    }

    /**
     * Id of the master card, which is also what equals and hashCode compare; null without one.
     */
    public String getId() {
        return masterCardView == null ? null : masterCardView.getHnStackViewItemViewId();
    }

    public HnStackViewItemView getMasterCardView() {
        return masterCardView;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if(!(obj instanceof StackItem )) {
            return false;
        }
        StackItem rightStackView = (StackItem) obj;
        // Items are equal only when this master card has a non-null id and the other item has a
        // master card whose id matches by TextUtils.equals; in every other case a warning is
        // logged and false is returned.
        if (masterCardView != null && masterCardView.getHnStackViewItemViewId()!=null
                && rightStackView.getMasterCardView() != null) {
            return TextUtils.equals(this.masterCardView.getHnStackViewItemViewId(),
                    rightStackView.getMasterCardView().getHnStackViewItemViewId());
        } else {
            HnLogger.warn("StackItem", "equals: mMasterCardView.getHnStackViewItemViewId() is null");
            return false;
        }
    }

    public  HnStackViewItemView getParallelCardView() {
        // Outside the big-base layout, a dependent or base-secondary card is also reported here
        // when no parallel card is set, so callers see any second card through this method.
        if (isBigBaseLayout()) {
            return null;
        }
        if(parallelCardView!= null){
            return parallelCardView;
        } else {
            return (dependentCardView!=null && !bigBaseLayout) ? dependentCardView : null;
        }
    }

    public HnSleeveContainerView getSleeveContainer() {
        return sleeveContainer;
    }

    public  HnStackViewItemView getDependentCardView(){
        // Returns the stored dependent card only for the big-base layout; in other layouts the
        // same card is reached through getParallelCardView.
        return isBigBaseLayout() ? dependentCardView : null;
    }

    @Override
    public int hashCode() {
        // Hashes the master card's id when present, matching equals; without an id it falls back
        // to identity hashing.
        if (masterCardView != null && masterCardView.getHnStackViewItemViewId()!=null){
            return masterCardView.getHnStackViewItemViewId().hashCode();
        } else {
            return super.hashCode();
        }
    }

    /**
     * 是否有背面卡片
     * @return boolean
     */
    public boolean hasSecondaryCard() {
        // True when a second card is reachable through getParallelCardView, and never in the
        // big-base layout.
        return isBigBaseLayout() ? false : getParallelCardView() != null;
    }

    public boolean isBigBaseLayout() {
        return bigBaseLayout;
    }

    public boolean isDependent() {
        return isDepend;
    }

    /**
     * Uses the same id comparison as equals but takes a StackItem directly; a null argument
     * returns false without logging, and missing ids are logged at info level.
     */
    public boolean isMasterCardViewIdEquals(StackItem stackItem) {
        if (stackItem == null) {
            return false;
        }
        if (masterCardView != null && masterCardView.getHnStackViewItemViewId()!=null
                && stackItem.getMasterCardView() != null) {
            return TextUtils.equals(this.masterCardView.getHnStackViewItemViewId(),
                    stackItem.getMasterCardView().getHnStackViewItemViewId());
        } else {
            HnLogger.info("StackItem", "isMasterCardViewIdEquals: getHnStackViewItemViewId()" +
                    " may null");
        }
        return false;
    }


    public void setPosition(int position) {
        this.position = position;
    }

    public void setSleeveContainer(HnSleeveContainerView sleeveContainer) {
        this.sleeveContainer = sleeveContainer;
    }

    @Override
    @NonNull
    public String toString() {
        // Begins with hashCode, which is the hash of the master id when the id is set.
        return "StackItem [" + hashCode() + " mIsDepend " + isDepend + " mIsBigBaseLayout " + bigBaseLayout +" mPositionArray" + Arrays.toString(positionArray) +
                " Master " + (masterCardView == null ? "null" : masterCardView.toString() ) +
                " Dependent " + (dependentCardView == null ? "null" : dependentCardView.toString()) +
                " Parallel " + (parallelCardView == null ? "null" : parallelCardView.toString()) +
                " ]";
    }

}
