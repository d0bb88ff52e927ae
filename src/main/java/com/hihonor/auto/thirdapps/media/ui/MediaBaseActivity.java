/*
 * Routes a media launch request for one package to the right media screen, then finishes; onCreate
 * ends in finish() on every path, so this activity never stays open. If the launch did not come
 * from a card and the tracked top activity is a MediaActivity for the same package, onCreate
 * brings that task forward instead of starting anything. Otherwise it may set the per-package
 * status cache's current and previous pages from the launch source, records the package with
 * MediaActivityManager, and calls startMediaActivity. That method reads the cached focus page to
 * choose SelneTixActivity, MediaPlayActivity or MediaListActivity.
 */
package com.hihonor.auto.thirdapps.media.ui;

import app.media.MediaActivityManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.auto.activity.SafeActivity;
import com.hihonor.auto.bean.MediaQueueItem;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.thirdapps.media.ui.statuscache.StatusCacheManager;
import com.hihonor.auto.thirdapps.media.ui.statuscache.StatusCacheModel.FocusPage;
import com.hihonor.auto.utils.GaldeRaAgreementUtil;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;

import recommend.RecommendMediaManager;

import java.util.Optional;
import java.util.function.Consumer;

public class MediaBaseActivity extends SafeActivity {
    /**
     * True only when a top activity is tracked, it is a MediaActivity, and it reports this
     * package; a top activity of any other type gives false even if it shows the same app.
     */
    public final boolean isSameMediaApp(String packageName) {
        Optional<Activity> topActivity = MediaActivityManager.getInstance().getTopActivity();
        if (!topActivity.isPresent() || !(topActivity.get() instanceof MediaActivity)) {
            return false;
        }
        return TextUtils.equals(packageName, ((MediaActivity)topActivity.get()).getSafePackageName());
    }

    /**
     * Does nothing when no top activity is tracked; otherwise moves that activity's whole task
     * forward by its task id.
     */
    public final void bringTopTaskToFront() {
        Optional<Activity> topActivity = MediaActivityManager.getInstance().getTopActivity();
        if (!topActivity.isPresent()) {
            return;
        }
        GaldeRaAgreementUtil.moveTaskToFront(topActivity.get().getTaskId());
    }

    /**
     * Only CONTENT_PAGE selects SelneTixActivity; every other value, PLAY_CONTROL_PAGE included,
     * selects MediaPlayActivity. FLAG_ACTIVITY_NEW_TASK is needed because onCreate passes
     * getBaseContext(), which is not an Activity context.
     */
    public final void startMediaPage(String packageName, Context context, FocusPage focusPage) {
        Intent intent = new Intent(context, focusPage == FocusPage.CONTENT_PAGE
            ? SelneTixActivity.class
            : MediaPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("packageName", packageName);
        intent.putExtra("startFromWhere", "MediaActivityManager");
        ComponentUtils.startActivitySafely(context, intent);
    }

    public final void startMediaListActivity(String packageName, Context context, String startFromWhere) {
        boolean isFromRecommendCard = TextUtils.equals("mediaFromRecommendCard", startFromWhere);
        Intent intent = new Intent(context, MediaListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("packageName", packageName);
        // The cached parent item is fetched on both branches but only used when the launch is not
        // from the recommend card.
        Optional<MediaQueueItem> cardMediaQueueItem = StatusCacheManager.getInstance()
            .getStatusCacheModel(packageName)
            .getParentInfo()
            .getItemOptional();
        if (isFromRecommendCard) {
            // A recommend-card launch takes its item from RecommendMediaManager instead of the
            // status cache and sends no style extra.
            intent.putExtra("mediaQueueItem", RecommendMediaManager.getInstance().getMediaQueueItem());
        } else {
            cardMediaQueueItem.ifPresent(
                (Consumer<MediaQueueItem>) mediaQueueItem -> putMediaQueueItem(intent, mediaQueueItem));
            // The cached parent info's queue id travels under the "mediaListActivityStyle" key.
            intent.putExtra("mediaListActivityStyle",
                StatusCacheManager.getInstance().getStatusCacheModel(packageName).getParentInfo().getQueueId());
        }
        // Every source other than "mediaFromRecommendCard", "mediaFromCard" and null included, is
        // reported to the list activity as "MediaActivityManager".
        intent.putExtra("startFromWhere", isFromRecommendCard ? "mediaFromRecommendCard" : "MediaActivityManager");
        ComponentUtils.startActivitySafely(context, intent);
    }

    public final void startMediaActivity(String packageName, Context context, String startFromWhere) {
        // The page comes from the status cache, so onCreate's card writes decide the target:
        // "mediaFromCard" gives PLAY_CONTROL_PAGE and MediaPlayActivity, "mediaFromRecommendCard"
        // gives DETAILS_PAGE and MediaListActivity.
        FocusPage currentPage = StatusCacheManager.getInstance().getStatusCacheModel(packageName).getCurrentPage();
        StringBuilder stringBuilder = new StringBuilder("startMediaActivity, packageName: ");
        stringBuilder.append(packageName);
        stringBuilder.append(", focus=");
        stringBuilder.append(currentPage);
        LogUtils.logInfo("CarMediaActivity_Base: ", stringBuilder.toString());
        switch (currentPage) {
            case CONTENT_PAGE:
                startMediaPage(packageName, context, FocusPage.CONTENT_PAGE);
                break;
            case DETAILS_PAGE:
                startMediaListActivity(packageName, context, startFromWhere);
                break;
            case PLAY_CONTROL_PAGE:
                startMediaPage(packageName, context, FocusPage.PLAY_CONTROL_PAGE);
                break;
            // Any other page starts nothing, and onCreate still finishes, so the request ends with
            // no media screen.
            default:
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append("startMediaActivity, unKnown focusPage: ");
                stringBuilder2.append(currentPage);
                LogUtils.logWarn("CarMediaActivity_Base: ", stringBuilder2.toString());
                return;
        }
    }

    /**
     * Static so the lambda in startMediaListActivity can call it; it stores the item under the
     * same "mediaQueueItem" key the recommend-card branch uses.
     */
    public static void putMediaQueueItem(Intent intent, MediaQueueItem mediaQueueItem) {
        intent.putExtra("mediaQueueItem", mediaQueueItem);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        // A null intent finishes before any layout is set.
        if (intent == null) {
            LogUtils.logWarn("CarMediaActivity_Base: ", "onCreate, intent is null");
            finish();
        } else {
            setContentView(R.layout.activity_media_base);
            String packageName = IntentUtil.getStringExtra(intent, "packageName");
            // Both a missing and an empty package name end the launch here.
            if (TextUtils.isEmpty(packageName)) {
                LogUtils.logWarn("CarMediaActivity_Base: ", "onCreate, package name is null");
                finish();
            } else {
                String startFromWhere = IntentUtil.getStringExtra(intent, "startFromWhere");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("startFromWhere: ");
                stringBuilder.append(startFromWhere);
                LogUtils.logInfo("CarMediaActivity_Base: ", stringBuilder.toString());
                // Card launches skip this shortcut because they must force a specific page.
                // Example: the top MediaActivity shows package P; a plain launch for P brings its
                // task forward and finishes, while a "mediaFromCard" launch for P goes on and
                // opens the player.
                if (!TextUtils.equals(startFromWhere, "mediaFromCard")
                    && !TextUtils.equals(startFromWhere, "mediaFromRecommendCard")
                    && isSameMediaApp(packageName)) {
                    LogUtils.logInfo("CarMediaActivity_Base: ", "try to start same app");
                    bringTopTaskToFront();
                    // Refreshes the existing top media activity, then returns before the cache or
                    // current package are changed.
                    MediaActivityManager.getInstance().refreshTopMediaActivity();
                    finish();
                    return;
                }
                // Both card sources force a page and record CONTENT_PAGE as the previous one; any
                // other source leaves the cached pages as they were, so the page last used for
                // this package is reopened.
                if ("mediaFromCard".equals(startFromWhere)) {
                    StatusCacheManager.getInstance()
                        .getStatusCacheModel(packageName)
                        .setCurrentPage(FocusPage.PLAY_CONTROL_PAGE);
                    StatusCacheManager.getInstance()
                        .getStatusCacheModel(packageName)
                        .setPreviousPage(FocusPage.CONTENT_PAGE);
                }
                if ("mediaFromRecommendCard".equals(startFromWhere)) {
                    StatusCacheManager.getInstance()
                        .getStatusCacheModel(packageName)
                        .setCurrentPage(FocusPage.DETAILS_PAGE);
                    StatusCacheManager.getInstance()
                        .getStatusCacheModel(packageName)
                        .setPreviousPage(FocusPage.CONTENT_PAGE);
                }
                // Set before starting the target screen, which is launched from the base context
                // and so relies on the NEW_TASK flag.
                MediaActivityManager.getInstance().setCurrentPackageName(packageName);
                startMediaActivity(packageName, getBaseContext(), startFromWhere);
                finish();
            }
        }
    }
}
