/*
 * Turns an installed AppWidgetProviderInfo into a WidgetCardProviderInfo for the car display by
 * reading extra keys from the provider's meta-data bundle. parseCardProviderInfo is the entry
 * point. It needs the auto display context and the meta-data, and accepts only providers whose
 * widget_type is "car-min", ignoring case. It copies the base provider fields through a Parcel,
 * then fills each card field from the static helpers. Each helper reads one key and logs it.
 */
package app.widget.card;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;

import app.navi.AutoDisplayUtils;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.carui.card.widgetcard.WidgetCardProviderInfo;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.utils.SystemUtils;

import java.util.Optional;

/**
 * 解析CardProviderInfo内扩展字段
 *
 */
public class WidgetCardProviderParse {
    private static final String TAG = "WidgetCardProviderParse";

    /**
     * Writes the provider into a fresh Parcel and rewinds it, so the WidgetCardProviderInfo
     * constructor reads the fields in the layout AppWidgetProviderInfo wrote. The parcel is
     * recycled after construction, so nothing may keep a reference to it.
     */
    public static WidgetCardProviderInfo copyToCardProviderInfo(AppWidgetProviderInfo widgetWidgetCardProvider) {
        Parcel parcel = Parcel.obtain();
        widgetWidgetCardProvider.writeToParcel(parcel, 0);
        // Without rewinding, reading would start at the end of the written data.
        parcel.setDataPosition(0);

        WidgetCardProviderInfo cardProviderInfo = new WidgetCardProviderInfo(parcel);
        parcel.recycle();
        return cardProviderInfo;
    }

    public static int parseCardBackground(Bundle bundle) {
        String backgroundStr = bundle.getString("com.hihonor.auto.card_background");
        LogUtil.logInfo(TAG, " parseCardBackground, cardStyleStr: " + backgroundStr);

        return 0;
    }

    public static int parseCardCategoryResId(Bundle bundle) {
        // A missing key yields 0, the Bundle default, which is then used as a resource id.
        int cardCategory = bundle.getInt("com.hihonor.auto.card_category");
        LogUtil.logInfo(TAG, " parseCardCategoryResId, cardCategory: " + cardCategory);
        return cardCategory;
    }

    public static boolean parseCardDefault(Bundle bundle) {
        // An absent key means the card is not a default card.
        boolean defaultCard = bundle.getBoolean("com.hihonor.auto.card_default", false);
        LogUtil.logInfo(TAG, " parseCardDefault, cardDefault: " + defaultCard);
        return defaultCard;
    }

    public static int parseCardDescriptionResId(Bundle bundle) {
        int cardDescription = bundle.getInt("com.hihonor.auto.card_description");
        LogUtil.logInfo(TAG, " parseCardDescriptionResId, cardDescription: " + cardDescription);
        return cardDescription;
    }

    public static String parseCardEditPage(Bundle bundle) {
        // Null when the key is absent.
        String editPage = bundle.getString("com.hihonor.auto.card_editpage");
        LogUtil.logInfo(TAG, " parseCardEditPage, editPage: " + editPage);
        return editPage;
    }

    public static int parseCardOrder(Bundle bundle) {
        // Defaults to -1, so an absent order can be told apart from an explicit order of 0.
        int cardOrder = bundle.getInt("com.hihonor.auto.card_order", -1);
        LogUtil.logInfo(TAG, " parseCardOrder, cardOrder: " + cardOrder);
        return cardOrder;
    }

    /**
     * Returns empty when there is no car context, no meta-data, or a widget_type other than
     * "car-min". A null type string also fails equalsIgnoreCase and is rejected.
     */
    public static Optional<WidgetCardProviderInfo> parseCardProviderInfo(AppWidgetProviderInfo widgetWidgetCardProvider) {
        Optional<Context> optional = AutoDisplayUtils.getAutoDisplayContext();
        if (!optional.isPresent()) {
            LogUtil.logWarn(TAG, "parseCardProviderInfo, car context is null");
            return Optional.empty();
        }
        Optional<Bundle> optionalBundle = PackageManagerUtil.getWidgetMetaData(optional.get(), widgetWidgetCardProvider);
        if (!optionalBundle.isPresent()) {
            return Optional.empty();
        }
        Bundle bundle = optionalBundle.get();
        String cardTypeStr = bundle.getString("com.hihonor.auto.widget_type");
        LogUtil.logInfo(TAG, " parseCardProviderInfo, cardTypeStr: " + cardTypeStr);
        if (!"car-min".equalsIgnoreCase(cardTypeStr)) {
            // 注意: 仅有car-min类型的卡片需要加载
            return Optional.empty();
        }
        String packageName = widgetWidgetCardProvider.provider.getPackageName();
        WidgetCardProviderInfo carCardInfo = copyToCardProviderInfo(widgetWidgetCardProvider);
        int cardCategoryResId = parseCardCategoryResId(bundle);
        carCardInfo.setCardCategoryResId(cardCategoryResId);
        // The category text is looked up in the provider package's own resources, using the
        // resource id just read.
        carCardInfo.setCardCategory(SystemUtils.getPackageText(GaldeRaManager.getAppContext(), packageName, cardCategoryResId));
        carCardInfo.setCardContentFill(parseContentFill(bundle));
        carCardInfo.setCardDescriptionResId(parseCardDescriptionResId(bundle));
        carCardInfo.setCardBackground(parseCardBackground(bundle));
        carCardInfo.setCardEditPage(parseCardEditPage(bundle));
        // Reads the description id a second time rather than reusing the earlier value; both reads
        // give the same int, which is resolved against the provider package.
        carCardInfo.setCardDesc(SystemUtils.getPackageText(GaldeRaManager.getAppContext(), packageName, parseCardDescriptionResId(bundle)));
        carCardInfo.setCardOrder(parseCardOrder(bundle));
        carCardInfo.setIsCardDefault(parseCardDefault(bundle));
        carCardInfo.setIsRecreateWhenRotate(parseCardRecreateWhenRotate(bundle));
        return Optional.of(carCardInfo);
    }

    public static boolean parseCardRecreateWhenRotate(Bundle bundle) {
        // Defaults to false, so a card is not recreated on rotation unless it asks for it.
        boolean recreateRotate = bundle.getBoolean("com.hihonor.auto.card_recreate_rotate", false);
        LogUtil.logInfo(TAG, " parseCardRecreateWhenRotate, cardRecreateWhenRotate: " + recreateRotate);
        return recreateRotate;
    }

    public static int parseContentFill(Bundle bundle) {
        String contentFillStr = bundle.getString("com.hihonor.auto.card_content_fill");
        LogUtil.logInfo(TAG, " parseContentFill, contentFillStr: " + contentFillStr);

        return 1;
    }
}
