/*
 * Static helpers for media list screens. They inflate a load-more footer for a list parent, hide
 * it when the list is empty, and size a loading view and its label from ScreenConfig dimensions.
 * They also start a payment check and open the permission tips activity. The payment check first
 * stores the continuation runnable in the package's status cache under a fresh random request ID,
 * then sends that same ID in the request bundle. The footer helpers show or hide only the footer's
 * first child, never the footer view itself.
 */
package app.media.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.bean.MediaQueueItem;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.thirdapps.media.core.client.IMediaClient;
import com.hihonor.auto.thirdapps.media.ui.MediaPermissionTipsActivity;
import com.hihonor.auto.thirdapps.media.ui.statuscache.StatusCacheManager;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import app.mediaplay.ScreenConfig;
import app.navi.AutoDisplayUtils;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

/**
 * 媒体分发相关Activity 工具类
 *
 */
public class MediaActivityUtils {
    private static final String TAG = "MediaActivityUtils: ";

    /**
     * Extra key under which startPermissionActivity passes the package name to the permission tips
     * activity.
     */
    private static final String PKG_NAME = "packageName";

    /**
     * 创建加载更多的footer view
     *
     * @param activity context
     * @param parent recyclerView
     * @return 加载更多的footer view
     */
    public static Optional<View> createRecyclerViewFooterView(Context activity, ViewGroup parent) {
        if (parent == null || activity == null) {
            LogUtil.logWarn(TAG, "createRecyclerViewFooterView, invalid arguments");
            return Optional.empty();
        }
        // The context supplies the inflater and the parent supplies layout params. attachToRoot is
        // false, so adding the footer to a list is left to the caller.
        View footerView =
                LayoutInflater.from(activity)
                        .inflate(R.layout.media_recycler_view_footer_view, parent, false);
        return footerView == null ? Optional.empty() : Optional.of(footerView);
    }

    /**
     * 执行是否需要弹窗逻辑
     *
     * @param packageName 包名
     * @param mediaId 媒资Id
     * @param extras 额外参数
     * @param mediaClient media client
     * @param run 继续处理的runnable
     */
    public static void doCheckPayment(String packageName, String mediaId, Bundle extras,
            IMediaClient mediaClient, Runnable run) {
        // On either guard the runnable is neither stored nor run, so the caller's continuation is
        // dropped.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(mediaId)) {
            LogUtil.logWarn(TAG, "doCheckPayment, package name or media id is null");
            return;
        }
        if (mediaClient == null) {
            LogUtil.logWarn(TAG, "doCheckPayment, the media client is null");
            return;
        }
        // The task is stored under this ID before checkPayment is sent, so it is already
        // registered when the request goes out.
        String requestId = UUID.randomUUID().toString();
        StatusCacheManager.getInstance().getStatusCacheModel(packageName)
                .addCheckPaymentTask(requestId, run);
        Bundle requestExtra = new Bundle();
        // Key names depend on the client's protocol: HCC and ICC each use their own prefixed
        // REQUEST_ID and EXTRAS keys. Any other protocol still calls checkPayment, but with an
        // empty bundle that carries neither the ID nor the extras.
        switch(mediaClient.getMediaProtocol()) {
            case HCC:
                requestExtra.putString("HonorAuto.media.bundle.REQUEST_ID", requestId);
                requestExtra.putBundle("HonorAuto.media.bundle.EXTRAS", extras);
                break;
            case ICC:
                requestExtra.putString("hicar.media.bundle.REQUEST_ID", requestId);
                requestExtra.putBundle("hicar.media.bundle.EXTRAS", extras);
                break;
            default:
                break;
        }
        mediaClient.checkPayment(requestExtra);
    }

    /**
     * 初始化加载的Loading和Tips的参数
     *
     * @param loading 加载布局
     * @param textView 文本
     */
    public static void initLoadingParams(View loading, HwTextView textView) {
        if (loading == null || textView == null) {
            LogUtil.logWarn(TAG, "initLoadingParams, params is null");
            return;
        }
        // 加载布局的尺寸刷新
        if (loading.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams paramLoading =
                    (LinearLayout.LayoutParams) (loading.getLayoutParams());
            // Width and height both take the loading size, so the loading view is square.
            paramLoading.width = ScreenConfig.getInstance().getDimensConfig().getLoadingSize();
            paramLoading.height = ScreenConfig.getInstance().getDimensConfig().getLoadingSize();
            loading.setLayoutParams(paramLoading);
        }
        // 文本框的尺寸刷新
        if (textView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams paramTextView =
                    (LinearLayout.LayoutParams) textView.getLayoutParams();
            // Wrap content lets the max width set below be the only limit on the label's width.
            paramTextView.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            paramTextView.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            textView.setLayoutParams(paramTextView);
        }
        // 控制加载文字的最大宽度
        textView.setMaxWidth(ScreenConfig.getInstance().getLoadingTextMaxWidth());
        // 加载的文字尺寸
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenConfig.getInstance().getDimensConfig().getLoadingTextSize());
    }

    /**
     * 为空时隐藏底部footer view
     *
     * @param items 媒资应用
     * @param optionalView footer view
     * @return 是否需要下一步执行
     */
    public static boolean hideFooterIfEmpty(List<MediaQueueItem> items, Optional<View> optionalView) {
        // Returns true only when a footer is present and the list is null or empty; in that case
        // the footer is hidden. With no footer it returns false whatever the list holds.
        if (optionalView == null || !optionalView.isPresent()) {
            return false;
        }
        // For example, an empty list with a present footer hides the footer's child and returns
        // true. A non-empty list returns false and leaves the footer as it was; it is not made
        // visible here.
        if (items == null || items.size() == 0) {
            setFooterViewVisibility(optionalView.get(), false);
            return true;
        }
        return false;
    }

    /**
     * 设置底部加载更多的View 是否需要显示
     *
     * @param itemView item view
     * @param need 是否需要显示
     */
    public static void setFooterViewVisibility(View itemView, boolean need) {
        // 设置加载更多是否可见
        if (!(itemView instanceof ViewGroup)) {
            LogUtil.logWarn(TAG, "setFooterViewVisibility, item view not view group");
            return;
        }
        ViewGroup itemViewGroup = (ViewGroup) itemView;
        if (itemViewGroup.getChildCount() <= 0) {
            LogUtil.logWarn(TAG, "setFooterViewVisibility, item view not has child");
            return;
        }
        // Only this first child is toggled; the footer ViewGroup itself keeps its own visibility.
        View childView = itemViewGroup.getChildAt(0);
        if (childView == null) {
            LogUtil.logWarn(TAG, "setFooterViewVisibility, child view is null");
            return;
        }
        LogUtil.logInfo(TAG, "setFooterViewVisibility, visible: " + need + " childView: " + childView);
        // Hiding uses GONE rather than INVISIBLE, so the hidden child takes no layout space.
        if (need) {
            childView.setVisibility(View.VISIBLE);
        } else {
            childView.setVisibility(View.GONE);
        }
    }

    /**
     * 启动授权页面
     *
     * @param contextFromParam 外部传入的上下文
     * @param packageName 包名
     */
    public static void startPermissionActivity(Context contextFromParam, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtil.logWarn(TAG, "startPermissionActivity, package name is null");
            return;
        }
        LogUtil.logInfo(TAG, "startPermissionActivity, packageName: " + packageName);
        Context context = contextFromParam;
        // With no caller context it uses the auto display context when present, else the context
        // from GaldeRaManager::getAppContext.
        if (context == null) {
            context = AutoDisplayUtils.getAutoDisplayContext().orElseGet(GaldeRaManager::getAppContext);
        }
        Intent intent = new Intent(context, MediaPermissionTipsActivity.class);
        // NEW_TASK is required when starting an activity from a non-Activity context such as the
        // application context. CLEAR_TOP closes any activities above an existing instance of the
        // tips activity in its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(PKG_NAME, packageName);
        ComponentUtils.startActivitySafely(context, intent);
    }

    /**
     * 初始化
     */
    public static void init() {
    }
}
