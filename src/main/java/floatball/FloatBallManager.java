/*
 * Keeps a registry of floating balls keyed by generated ids and built from FloatBallInfo. init
 * must set the context first, since buildFloatBall uses it for the service Intent and
 * PendingIntent. createBall returns the id of an existing ball of the same type when
 * findBallIdByType finds one, and otherwise builds a FloatBallController and stores it under a new
 * id. showBall and destroyBall look controllers up by that id, and destroyAllBalls walks the map
 * calling destroyBall for each entry.
 */
package floatball;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.floatball.FloatBallService;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.auto.utils.LogUtil;

import app.floatball.FloatBallController;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全局悬浮球对象，支持创建悬浮球，删除指定id悬浮球，删除所有悬浮球，展示悬浮球功能
 *
 */
public class FloatBallManager {
    private static final String TAG = "FloatBallManager: ";

    /**
     * The singleton keeps the Context passed to init in a field.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile FloatBallManager instance;

    private Context context;

    /**
     * ConcurrentHashMap lets destroyAllBalls remove entries while iterating over them.
     */
    private final ConcurrentHashMap<String, FloatBallController> ballMap = new ConcurrentHashMap<>();

    /**
     * Becomes true on the first init call whatever its argument; every later call only logs.
     */
    private boolean initialized = false;

    /**
     * 获取 FloatBallManager 单例(双重检查锁)
     *
     * @return 获取 FloatBallManager 实例
     */
    public static FloatBallManager getInstance() {
        // The volatile field lets the unlocked first read see a fully constructed instance once
        // one is set.
        if (instance == null) {
            synchronized (FloatBallManager.class) {
                if (instance == null) {
                    instance = new FloatBallManager();
                }
            }
        }
        return instance;
    }

    /**
     * 创建悬浮球,如果已经有可用悬浮球，则返回已有悬浮球id
     *
     * @param info 悬浮球信息
     * @return 悬浮球id
     */
    @Nullable
    public String createBall(FloatBallInfo info) {
        if (info == null) {
            LogUtil.logWarn(TAG, "null float ball info");
            return null;
        }

        // Example: if a ball of type 3 is stored under id X, another request of type 3 returns X
        // and builds nothing, even when its package, icon or texts differ.
        String existId = findBallIdByType(info.getType());
        if (!TextUtils.isEmpty(existId)) {
            LogUtil.logWarn(TAG, "same type ball exist");
            return existId;
        }

        FloatBallController ball = buildFloatBall(info);
        String ballId = SystemUtils.generateUniqueId();

        LogUtil.logInfo(TAG, "createBall ! " + ballId + ",ball:" + ball + ",info:"
                + info.packageName);
        // The ball enters the map only after it is fully built, so a failing build leaves the map
        // unchanged.
        ballMap.put(ballId, ball);
        return ballId;
    }

    public final FloatBallController buildFloatBall(FloatBallInfo info) {
        LogUtil.logInfo(TAG, "create float ball start!");
        String packageName = info.getPackageName();
        // A click on the ball starts FloatBallService as a foreground service with the package
        // name and type as extras.
        Intent intent = new Intent(context, FloatBallService.class);
        intent.putExtra("packageName", packageName);
        intent.putExtra("type", info.getType());
        // The ball type is the request code, so each type gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces its extras with those of the latest ball of that type.
        int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent clickPi =
                PendingIntent.getForegroundService(context, info.getType(), intent, flag);

        FloatBallController ball = new FloatBallController.FloatBallBuilder()
                .withIconBitmap(info.getIcon())
                .withTitles(info.getTitleTexts())
                .withSubtitles(info.getSubTexts())
                .withClickPendingIntent(clickPi)
                .build(context);
        LogUtil.logInfo(TAG, "create float ball!");

        // The type is stored on the controller because findBallIdByType matches controllers, not
        // FloatBallInfo objects.
        ball.setType(info.getType());
        return ball;
    }

    /**
     * 删除所有悬浮球
     */
    public void destroyAllBalls() {
        for (Map.Entry<String, FloatBallController> entry : ballMap.entrySet()) {
            destroyBall(entry.getKey());
        }
    }

    /**
     * 删除指定id悬浮球
     *
     * @param ballId 悬浮球id
     */
    public void destroyBall(String ballId) {
        // Empty or null ids are rejected before the lookup.
        if (TextUtils.isEmpty(ballId)) {
            LogUtil.logWarn(TAG, "destroyBall, id is null");
            return;
        }

        FloatBallController ball = ballMap.get(ballId);
        LogUtil.logInfo(TAG, "destroyBall, ballId: " + ballId + " ball: " + ball);
        // An unknown id is only logged; a known ball is dismissed before it leaves the map.
        if (ball != null) {
            ball.dismiss();
            ballMap.remove(ballId);
        }
    }

    public final String findBallIdByType(int type) {
        // Returns an empty string, not null, when nothing matches, which createBall tests with
        // TextUtils.isEmpty; the first match in iteration order wins.
        String ballId = "";
        for (Map.Entry<String, FloatBallController> entry : ballMap.entrySet()) {
            FloatBallController ball = entry.getValue();
            if (ball != null && ball.getType() == type) {
                ballId = entry.getKey();
                break;
            }
        }
        return ballId;
    }

    /**
     * 初始化 FloatBallManager 设置上下文
     *
     * @param context 上下文
     */
    public void init(Context context) {
        if (initialized) {
            LogUtil.logWarn(TAG, "already init");
            return;
        }

        initialized = true;

        // A null context is logged and ignored, leaving context unset.
        if (context == null) {
            LogUtil.logWarn(TAG, "context is null");
            return;
        }

        this.context = context;
    }

    /**
     * 展示指定id悬浮球
     *
     * @param ballId 悬浮球id
     */
    public void showBall(String ballId) {
        // Empty ids are reported through DfxReporter before returning; an id with no stored ball
        // is skipped without logging.
        if (TextUtils.isEmpty(ballId)) {
            LogUtil.logError(TAG, "showBall id is null");
            DfxReporter.reportFloatBallNotShowError(4, 2);
            return;
        }

        FloatBallController ball = ballMap.get(ballId);
        if (ball != null) {
            LogUtil.logInfo(TAG, "showBall start : " + ballId);
            ball.show();
        }
    }

    /**
     * 悬浮球信息
     */
    public static class FloatBallInfo {
        /**
         * Plain holder read by buildFloatBall; the list setters store the caller's list object
         * itself, not a copy.
         */
        private String packageName;

        private int type;

        private Bitmap icon;

        private ArrayList<String> titleTexts;

        private ArrayList<String> subTexts;

        /**
         * 设置包名
         *
         * @param packageName 包名
         */
        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        /**
         * 设置类型
         *
         * @param type 类型
         */
        public void setType(int type) {
            this.type = type;
        }

        /**
         * 设置icon
         *
         * @param icon 悬浮球图标
         */
        public void setIcon(Bitmap icon) {
            this.icon = icon;
        }

        /**
         * 设置标题
         *
         * @param titleTexts 悬浮球标题列表
         */
        public void setTitleTexts(ArrayList<String> titleTexts) {
            this.titleTexts = titleTexts;
        }

        /**
         * 设置子标题
         *
         * @param subTexts 悬浮球子标题列表
         */
        public void setSubTexts(ArrayList<String> subTexts) {
            this.subTexts = subTexts;
        }

        /**
         *  获取包名
         *
         * @return 包名
         */
        public String getPackageName() {
            return packageName;
        }

        /**
         * 获取悬浮球类型
         *
         * @return 悬浮球类型
         */
        public int getType() {
            return type;
        }

        /**
         * 获取悬浮球图标
         *
         * @return 图标
         */
        public Bitmap getIcon() {
            return icon;
        }

        /**
         * 获取标题
         *
         * @return 标题
         */
        public ArrayList<String> getTitleTexts() {
            return titleTexts;
        }

        /**
         * 获取子标题
         *
         * @return 子标题
         */
        public ArrayList<String> getSubTexts() {
            return subTexts;
        }
    }
}
