/*
 * Wraps a card view with its business type and a selection flag, and fixes the card's priority
 * once, at construction, from that type. The constructor maps the type string to an index and then
 * maps the index to a priority, leaving -1 for an unrecognised type.
 */
package app.card;

import android.view.View;

import androidx.annotation.NonNull;

import com.hihonor.auto.utils.LogUtil;

public class BaseBusinessCardInfo {
    public String businessType;
    public int cardPriority;
    public View cardView;
    /**
     * Starts false and changes only through setSelected.
     */
    public boolean selected;

    /**
     * businessType must not be null, because a switch on a null String throws NullPointerException
     * before any case is tried.
     */
    public BaseBusinessCardInfo(@NonNull View cardView, String businessType) {
        this.cardPriority = -1;
        this.cardView = cardView;
        this.businessType = businessType;
        int typeIndex = -1;
        switch (businessType) {
            case "recommend_media_card":
                typeIndex = 0;
                break;
            case "recommend_address_card":
                typeIndex = 1;
                break;
            case "media_control_card":
                typeIndex = 2;
                break;
            case "contact_card":
                typeIndex = 3;
                break;
            case "pay_card":
                typeIndex = 4;
                break;
            default:
                break;
        }
        // Resulting priorities: recommend_media_card 10, media_control_card 20,
        // recommend_address_card 30, pay_card 40, contact_card 50. For example, "pay_card" gives
        // index 4 and then priority 40, while "weather_card" logs a warning and keeps -1.
        switch (typeIndex) {
            case 0:
                this.cardPriority = 10;
                return;
            case 1:
                this.cardPriority = 30;
                return;
            case 2:
                this.cardPriority = 20;
                return;
            case 3:
                this.cardPriority = 50;
                return;
            case 4:
                this.cardPriority = 40;
                return;
            default:
                LogUtil.logWarn("BaseBusinessCardInfo", "unKnown card business type: " + businessType);
                return;
        }
    }

    public String getBusinessType() {
        return this.businessType;
    }

    public int getCardPriority() {
        return this.cardPriority;
    }

    public View getCardView() {
        return this.cardView;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    @NonNull
    public String toString() {
        return "BaseBusinessCardInfo{cardView=" + this.cardView + ", cardPriority=" + this.cardPriority + ", businessType='" + this.businessType + '\'' + '}';
    }
}
