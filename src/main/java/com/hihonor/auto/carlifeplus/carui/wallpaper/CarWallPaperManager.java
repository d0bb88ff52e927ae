/*
 * Loads car-display wallpapers on a dedicated handler thread and reports the results to registered
 * callbacks through the main handler. The wallpaper list comes from parsing an XML asset into
 * WallpaperBean entries. loadWallpaper then decodes each entry with subsampling, scales it to the
 * car display and center-crops it. The selected wallpaper is read from preferences, loaded the
 * same way and handed to CarBlurWallPaper, whose blurred result comes back through
 * onBlurWallpaperReady. The singleton, the worker handler, the current bitmap and the
 * copy-on-write lists of callbacks and beans are shared across threads, and release frees the
 * bitmaps and ends the worker looper.
 */
package com.hihonor.auto.carlifeplus.carui.wallpaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Xml;

import androidx.annotation.Nullable;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.BitmapScaler;
import com.hihonor.auto.utils.VelteLioConfig;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;

import app.ui.common.BitmapCacheHelper;

import velririx.CarNavigationBarManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import app.navi.AutoDisplayUtils;

import veltelio.VelteLioManager;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.prefs.PrefManager;

import wallpaper.WallpaperBean;

public class CarWallPaperManager {
    private static final String TAG = "CarWallPaperManager：";
    /**
     * Appended to a resource name to form the BitmapCacheHelper key for the dock-excluded crop, so
     * "wallpaper_13" is cached as "wallpaper_13_cropped".
     */
    private static final String WALLPAPER_BLUR_SUFFIX = "_cropped";
    private static final String WALLPAPER_ENTRY_NAME_DRAWABLE = "drawable";
    /**
     * Asset read by loadWallpaperParameters; only its elements named
     * hn_support_honorauto_wallpaper_resource become WallpaperBean entries.
     */
    private static final String WALLPAPER_RESOURCE_XML = "wallpaper_resource.xml";
    private static final String WALLPAPER_THREAD = "Car_Wallpaper_Thread";
    /**
     * Created lazily by getInstance and cleared by destroyInstance, both synchronized on the
     * class.
     */
    public static CarWallPaperManager instance;
    /**
     * Entry name chosen by doLoadWallpaper; isDarkModeWallpaper matches it against the parsed bean
     * names.
     */
    public String currentWallpaperName;
    /**
     * Handler on the Car_Wallpaper_Thread looper; it is null until startWallpaperThread runs and
     * null again after release.
     */
    public Handler handler;
    public Bitmap wallpaper;
    /**
     * Copy-on-write lists let the main handler iterate them while the worker thread or callers
     * add, remove or clear entries without ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<WallpaperLoadCallback> callbacks = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<WallpaperBean> wallpaperBeans = new CopyOnWriteArrayList<>();

    /**
     * 壁纸加载
     */
    public interface WallpaperLoadCallback {
        /**
         * 模糊壁纸加载完成
         *
         * @param bitmap 模糊壁纸
         */
        default void onBlurWallpaperLoadFinish(Bitmap bitmap) {
        }

        /**
         * 壁纸加载
         */
        default void onWallpaperLoadFinish(Bitmap bitmap) {
        }

        /**
         * 所有壁纸加载完成
         */
        default void onAllWallpaperLoadFinish(List<WallpaperBean> wallpapers) {
        }
    }

    /**
     * Registers onBlurWallpaperReady with the CarBlurWallPaper singleton, so each blurred bitmap
     * it produces is forwarded to this manager's callbacks.
     */
    public CarWallPaperManager() {
        CarBlurWallPaper.BlurWallpaperCallback callback = this::onBlurWallpaperReady;
        CarBlurWallPaper.getInstance().setCallback(callback);
    }

    /**
     * Runs on the wallpaper thread. For each bean it resolves the drawable id, decodes it
     * subsampled, then scales and crops it onto the bean; a bean whose scaling yields nothing
     * keeps its previous bitmap.
     */
    private void loadWallpaperBitmaps(Optional<Context> context) {
        for (WallpaperBean wallpaperBean : wallpaperBeans) {
            int defaultResId = getWallpaperResId(context.get(), wallpaperBean.getResourceName());
            Bitmap bitmap = decodeSampledBitmap(context.get().getResources(), defaultResId);
            Optional<Bitmap> scaledWallpaper = getScaledWallpaper(bitmap);
            if (scaledWallpaper.isPresent()) {
                wallpaperBean.setBitmap(scaledWallpaper.get());
            }
        }
        // The full-list notification is posted to the main handler rather than dispatched from the
        // worker thread.
        AppExecutors.getInstance().getMainHandler().post(this::notifyAllWallpaperLoaded);
    }

    /**
     * Body of the task that startLoadWallpaper posts, so doLoadWallpaper runs on the handler
     * thread.
     */
    private void doLoadWallpaperOnThread(boolean isWithAnimation) {
        doLoadWallpaper(isWithAnimation);
    }

    private void notifyAllWallpaperLoaded() {
        notifyAllWallpaperLoadFinish(wallpaperBeans);
    }

    /**
     * Delivers one blurred bitmap to one callback; onBlurWallpaperReady calls it once per
     * registered callback.
     */
    public static void dispatchBlurWallpaper(
            Bitmap bitmap, CarWallPaperManager.WallpaperLoadCallback callback) {
        callback.onBlurWallpaperLoadFinish(bitmap);
    }

    private void onBlurWallpaperReady(Bitmap bitmap) {
        callbacks.forEach(callback -> CarWallPaperManager.dispatchBlurWallpaper(bitmap, callback));
        // The VelteLioManager update happens only when MAGIC_WINDOW_ENABLED is set and the dock is
        // visible. The blurred bitmap is scaled to the display, cropped by the dock area and sent
        // with GaldeRaManager's protocol type number. If scaling yields nothing, cropWallpaper
        // receives null and returns null.
        if (VelteLioConfig.MAGIC_WINDOW_ENABLED && AutoDisplayUtils.isDockVisible()) {
            Bitmap displayBitmap = BitmapScaler.scaleBitmap(bitmap,
                    AutoDisplayUtils.getAutoDisplayWidth(), AutoDisplayUtils.getAutoDisplayHeight()).orElse(null);
            VelteLioManager.getInstance().updateWallpaper(
                    GaldeRaManager.getInstance().getProtocolTypeNumber(), cropWallpaper(displayBitmap));
        }
    }

    /**
     * destroyInstance
     */
    public static synchronized void destroyInstance() {
        // Calling release before dropping the reference frees the old instance's bitmaps,
        // callbacks and looper; the next getInstance builds a new manager and registers the blur
        // callback again.
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }

    /**
     * 获取壁纸管理器实例
     *
     * @return 壁纸管理器实例
     */
    public static synchronized CarWallPaperManager getInstance() {
        if (instance == null) {
            instance = new CarWallPaperManager();
        }
        return instance;
    }

    private void setWallpaper(Bitmap bitmap) {
        wallpaper = bitmap;
    }

    private void notifyWallpaperLoaded() {
        notifyWallpaperLoadFinish(wallpaper);
    }

    /**
     * 加载所有壁纸的图片
     */
    public void loadWallpaper() {
        // The XML is parsed only while the list is empty; reloadWallpapers clears the list to
        // force a new parse.
        if (wallpaperBeans.isEmpty()) {
            loadWallpaperParameters();
        }

        Optional<Context> context = AutoDisplayUtils.getAutoDisplayContext();
        if (!context.isPresent()) {
            LogUtil.w(TAG, "doLoadWallpaper, car context is null");
            return;
        }
        // The thread is started on first use and reused afterwards.
        if (handler == null) {
            startWallpaperThread();
        }
        // The captured context is used on the worker thread, so decoding does not block the
        // caller.
        handler.post(() -> loadWallpaperBitmaps(context));
    }

    /**
     * Opens the asset through the application context, parses it into wallpaperBeans and closes
     * the stream in finally. Open and setInput failures are logged here and parse failures inside
     * parseWallpaperXml, so in both cases the list keeps any beans added before the failure.
     */
    public final void loadWallpaperParameters() {
        InputStream inputStream = null;
        LogUtil.i(TAG, "loadAllWallpapersParameter start");
        try {
            inputStream = GaldeRaManager.getAppContext().getAssets().open(WALLPAPER_RESOURCE_XML);
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setInput(inputStream, "UTF-8");
            parseWallpaperXml(xmlParser);
        } catch (XmlPullParserException | IOException ex) {
            LogUtil.e(TAG, "loadAllWallpapersParameter fail, ex: " + ex);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, "close inputStream error, ex:" + e);
                }
            }
        }
    }

    /**
     * 加载壁纸资源
     *
     */
    public void startLoadWallpaper(boolean isWithAnimation) {
        // Clearing the field first makes notifyWallpaperLoadFinish skip its callbacks when the new
        // load yields no bitmap, instead of resending the previous one.
        wallpaper = null;
        if (handler == null) {
            startWallpaperThread();
        }
        LogUtil.i(TAG, "startLoadWallPaper.");
        handler.post(() -> doLoadWallpaperOnThread(isWithAnimation));
    }

    /**
     * The argument is only checked for null. Every callback receives the manager's own
     * wallpaperBeans list, the same live object for all of them.
     */
    public final void notifyAllWallpaperLoadFinish(CopyOnWriteArrayList<WallpaperBean> wallpaperList) {
        LogUtil.i(TAG, "onAllWallpaperLoadFinish.");
        if (wallpaperList == null) {
            LogUtil.w(TAG, "onAllWallpaperLoadFinish, wallpaperList is null");
            return;
        }
        for (WallpaperLoadCallback callback : callbacks) {
            callback.onAllWallpaperLoadFinish(wallpaperBeans);
        }
    }

    /**
     * The early return tests the field this.wallpaper; when it is set, the argument is passed to
     * each callback's onWallpaperLoadFinish.
     */
    public final void notifyWallpaperLoadFinish(Bitmap wallpaper) {
        LogUtil.i(TAG, "onLoadFinished.");
        if (this.wallpaper == null) {
            LogUtil.w(TAG, "onLoadWallpaperFinished, wallpaper is null");
            return;
        }
        for (WallpaperLoadCallback callback : callbacks) {
            callback.onWallpaperLoadFinish(wallpaper);
        }
    }

    /**
     * Walks parser events until END_DOCUMENT and passes each start tag, with a new bean, to
     * buildWallpaperBean, which decides whether to keep it. Text and end-tag events are skipped;
     * an exception ends the walk, and beans added before it remain.
     */
    public final void parseWallpaperXml(XmlPullParser xmlParser) {
        try {
            int eventType = xmlParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        buildWallpaperBean(xmlParser, new WallpaperBean());
                        break;
                    default:
                        break;
                }
                eventType = xmlParser.next();
            }
            LogUtil.i(TAG, "loadAllWallpapersParameter end");
        } catch (XmlPullParserException | IOException e) {
            LogUtil.e(TAG, "parseXml error, ex: " + e);
        }
    }

    /**
     * clearWallpaperBeans
     */
    public void clearWallpaperBeans() {
        if (wallpaperBeans == null || wallpaperBeans.size() == 0) {
            return;
        }
        // Each bean is asked to recycle its bitmap before the list is emptied.
        for (WallpaperBean wallpaperItem : wallpaperBeans) {
            wallpaperItem.recycleBitmap();
        }
        wallpaperBeans.clear();
    }

    /**
     * 删除回调
     *
     * @param callback 回调
     */
    public void removeCallback(CarWallPaperManager.WallpaperLoadCallback callback) {
        // A null argument is ignored, and removing a callback that was never added changes
        // nothing.
        if (callback != null) {
            callbacks.remove(callback);
        }
    }

    /**
     * 添加回调
     *
     * @param callback 回调
     */
    public void addCallback(CarWallPaperManager.WallpaperLoadCallback callback) {
        // The contains check registers each callback at most once, so it is not notified twice for
        // one event.
        if (callbacks != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * A bean is added only when the display context exists and the tag name matches; otherwise the
     * new bean is discarded. isDarkMode is true only for the exact string "true", so a missing
     * attribute (null) or "TRUE" gives false.
     */
    public final void buildWallpaperBean(XmlPullParser xmlParser, WallpaperBean wallpaperBean) {
        Optional<Context> context = AutoDisplayUtils.getAutoDisplayContext();
        if (!context.isPresent()) {
            LogUtil.w(TAG, "buildWallBean, car context is null");
            return;
        }
        if (wallpaperBean == null) {
            return;
        }

        if ("hn_support_honorauto_wallpaper_resource".equals(xmlParser.getName())) {
            String resName = xmlParser.getAttributeValue(null, "resourceName");
            wallpaperBean.setResourceName(resName);
            String isDarkModeStr = xmlParser.getAttributeValue(null, "isDarkMode");
            LogUtil.i(TAG, "buildWallBean, resName: " + resName + " isDarkMode: " + isDarkModeStr);
            wallpaperBean.setDarkMode(TextUtils.equals("true", isDarkModeStr));
            wallpaperBeans.add(wallpaperBean);
        }
    }

    /**
     * Decodes in two passes. The first pass, with inJustDecodeBounds, fills only outWidth and
     * outHeight without allocating pixels; the second pass decodes with the computed inSampleSize
     * so large drawables load at reduced resolution.
     */
    public final Bitmap decodeSampledBitmap(Resources resources, int res) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, res, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options,
                AutoDisplayUtils.getAutoDisplayWidth(), AutoDisplayUtils.getAutoDisplayHeight());

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, res, options);
    }

    /**
     * Returns 1 when a requested size is 0 or the image already fits. Otherwise halfHeight and
     * halfWidth hold the rounded size ratios and the smaller one is used. For example, 3840x2160
     * for a 1920x720 display gives width ratio 2 and height ratio 3, so the sample size is 2 and
     * the decode is 1920x1080.
     */
    public final int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        if (reqWidth == 0 || reqHeight == 0) {
            return 1;
        }
        try {
            final int height = options.outHeight;
            final int width = options.outWidth;
            int inSampleSize = 1;

            // If only one side is larger, the ratios can both round to 1: 2000x500 for 1920x720
            // gives 1.04 and 0.69, so sampling stays 1.
            if (height > reqHeight || width > reqWidth) {
                final int halfHeight = Math.round((float) height / reqHeight);
                final int halfWidth = Math.round((float) width / reqWidth);

                inSampleSize = Math.min(halfHeight, halfWidth);
            }
            return inSampleSize;
        } catch (ArithmeticException me) {
            LogUtil.e(TAG, "calculateInSampleSize error, ex: " + me.getMessage());
            return 1;
        }
    }

    /**
     * 裁剪车机壁纸（减去Dock栏区域）
     *
     * @return 裁剪后的壁纸
     */
    @Nullable
    public final Bitmap cropWallpaper(Bitmap bitmap) {
        // Removes the dock strip by cutting getAutoDockWidth(false) pixels from the left and
        // getAutoDockHeight(false) pixels from the bottom. With a 1920x720 bitmap, a dock width of
        // 100 and a dock height of 0, the result is 1820x720 starting at x=100.
        if (bitmap == null) {
            return null;
        }
        int startX;
        int startY;
        int w, h;

        w = bitmap.getWidth();
        h = bitmap.getHeight();
        startX = AutoDisplayUtils.getAutoDockWidth(false);
        startY = 0;
        w -= startX;
        h -= AutoDisplayUtils.getAutoDockHeight(false);

        return Bitmap.createBitmap(bitmap, startX, startY, w, h);
    }

    /**
     * Recycles the current wallpaper unless it is already recycled, then recycles the bean bitmaps
     * and drops the callbacks. Next it quits the worker looper and nulls the handler so a later
     * load starts a new thread, and finally destroys the blur singleton.
     */
    public final void release() {
        if (wallpaper != null && !wallpaper.isRecycled()) {
            LogUtil.i(TAG, "carWallpaperManager destroy, Recycle wallpaper.");
            wallpaper.recycle();
        }
        clearWallpaperBeans();
        callbacks.clear();
        if (handler != null) {
            // quitSafely lets messages already due finish before the looper stops.
            handler.getLooper().quitSafely();
        }
        handler = null;
        CarBlurWallPaper.destroyInstance();
    }

    /**
     * Runs on the wallpaper thread via startLoadWallpaper. An empty stored entry name falls back
     * to "wallpaper_13"; the name is resolved to an id and decoded into wallpaper. Then the
     * single-wallpaper notification is posted to the main handler and CarBlurWallPaper is asked to
     * refresh, and its result returns through onBlurWallpaperReady.
     */
    public final void doLoadWallpaper(boolean isWithAnimation) {
        Optional<Context> context = AutoDisplayUtils.getAutoDisplayContext();
        if (!context.isPresent()) {
            LogUtil.w(TAG, "doLoadWallpaper, car context is null");
            return;
        }

        String storedWallpaperEntryName =
                PrefManager.getStringPref(context.get(), PrefType.PREF_GALDERA_WALLPAPER_NAME);
        if (TextUtils.isEmpty(storedWallpaperEntryName)) {
            storedWallpaperEntryName = "wallpaper_13";
        }

        // isDarkModeWallpaper later looks this name up among the parsed beans.
        currentWallpaperName = storedWallpaperEntryName;
        int wallerResourceInt = getWallpaperResId(context.get(), storedWallpaperEntryName);
        LogUtil.i(TAG, "doLoadWallpaper wallerResource : " + storedWallpaperEntryName);

        // load and scaled wallpaper in background
        loadScaledWallpaper(context.get(), wallerResourceInt).ifPresent(this::setWallpaper);
        AppExecutors.getInstance().getMainHandler().post(this::notifyWallpaperLoaded);
        CarBlurWallPaper.getInstance().refreshBlurWallpaper(isWithAnimation);
    }

    /**
     * 获取指定壁纸裁剪后的图片
     *
     */
    public Optional<Bitmap> getCroppedWallpaper(WallpaperBean wallPaperBean) {
        Optional<Context> context = AutoDisplayUtils.getAutoDisplayContext();
        if (!context.isPresent()) {
            LogUtil.w(TAG, "getCroppedWallpaper, car context is null");
            return Optional.empty();
        }
        if (wallPaperBean == null || TextUtils.isEmpty(wallPaperBean.getResourceName())
                || wallPaperBean.getBitmap() == null) {
            LogUtil.w(TAG, "getCroppedWallpaper, wallPaperBean is null");
            return Optional.empty();
        }
        String wallPaperBeanName = wallPaperBean.getResourceName();
        Optional<Bitmap> bitmapFromCacheOptional = BitmapCacheHelper.getInstance().getBitmap(
                wallPaperBeanName + WALLPAPER_BLUR_SUFFIX);

        Bitmap bitmapFromCache = bitmapFromCacheOptional.isPresent() ? bitmapFromCacheOptional.get() : null;
        LogUtil.i(TAG, "getCroppedWallpaper, bitmapFromCache: " + bitmapFromCache
                + " isRecycled: " + (bitmapFromCache != null ? bitmapFromCache.isRecycled() : null));
        if ((bitmapFromCache == null) || bitmapFromCache.isRecycled()) {
            bitmapFromCache = cropWallpaper(wallPaperBean.getBitmap());
            if (bitmapFromCache != null) {
                BitmapCacheHelper.getInstance().putBitmap(
                        wallPaperBeanName + WALLPAPER_BLUR_SUFFIX, bitmapFromCache);
            }
        }

        Bitmap backgroundImage = CarBlurWallPaper.getInstance()
                .generateBlurWallpaper(wallPaperBean.getBitmap(),
                        getWallpaperResId(context.get(), wallPaperBeanName));

        CarNavigationBarManager.getInstance().refreshBackground(true, backgroundImage);

        return Optional.ofNullable(bitmapFromCache);
    }

    /**
     * 获取可用的动态壁纸列表内容
     *
     * @return 可用的动态壁纸列表内容
     */
    public List<WallpaperBean> getWallpaperBeans() {
        // Returns the live field, so callers see later additions and clears.
        return wallpaperBeans;
    }

    /**
     * Stores the entry name of R.drawable.wallpaper_13 as the chosen wallpaper and returns its id.
     * Because getWallpaperResId uses it as a fallback, the stored choice then names the default
     * for the next doLoadWallpaper.
     */
    public final int setDefaultWallpaper(Context context) {
        int wallerResourceInt = R.drawable.wallpaper_13;
        Resources res = context.getResources();
        String defaultWallpaperIdName =
                res.getResourceEntryName(wallerResourceInt);
        PrefManager.putStringPref(context, PrefType.PREF_GALDERA_WALLPAPER_NAME,
                defaultWallpaperIdName);
        return wallerResourceInt;
    }

    /**
     * Scales to the display size and then center-crops the overflow. A result taller than the
     * display keeps its full width and a centered band of display height; otherwise it keeps its
     * full height and a centered band of display width. For example, 1920x1080 on a 1920x720
     * display starts at y=(1080-720)/2=180. If createBitmap rejects the rectangle, the unscaled
     * input is returned.
     */
    public final Optional<Bitmap> getScaledWallpaper(Bitmap bitmap) {
        int width = AutoDisplayUtils.getAutoDisplayWidth();
        int height = AutoDisplayUtils.getAutoDisplayHeight();
        Optional<Bitmap> scaledWallpaper =
                BitmapScaler.scaleBitmap(bitmap, width, height);
        if (!scaledWallpaper.isPresent()) {
            LogUtil.w(TAG, "getScaledWallpaper, wallpaper is null");
            return Optional.empty();
        }
        Bitmap scaledBitmap = scaledWallpaper.get();
        try {
            //剪切壁纸
            if (scaledBitmap.getHeight() > height) {
                return Optional.of(
                        Bitmap.createBitmap(scaledBitmap, 0,
                                (scaledBitmap.getHeight() - height) / 2,
                                scaledBitmap.getWidth(), height));
            } else {
                return Optional.of(
                        Bitmap.createBitmap(scaledBitmap,
                                (scaledBitmap.getWidth() - width) / 2,
                                0, width, scaledBitmap.getHeight()));
            }
        } catch (IllegalArgumentException ex) {
            LogUtil.w(TAG, "getScaledWallpaper error");
            return Optional.of(bitmap);
        }
    }

    /**
     * Decodes, scales and crops the wallpaper, then gives the result (or null) and its resource id
     * to CarBlurWallPaper before returning it, so the blur source matches the shown wallpaper.
     */
    @SuppressLint("DiscouragedApi")
    public final Optional<Bitmap> loadScaledWallpaper(Context context, int defaultResId) {
        Optional<Bitmap> scaledWallpaper = getScaledWallpaper(decodeSampledBitmap(context.getResources(), defaultResId));
        CarBlurWallPaper.getInstance().setWallpaper(scaledWallpaper.orElse(null), defaultResId);
        return scaledWallpaper;
    }

    /**
     * Looks the name up as a drawable in the application package. An empty name or an id of 0
     * switches to the stored default; the method returns 0 if that fallback throws
     * NotFoundException.
     */
    public final int getWallpaperResId(Context context, String storedWallpaperEntryName) {
        int defaultResId = 0;
        if (TextUtils.isEmpty(storedWallpaperEntryName)) {
            defaultResId = setDefaultWallpaper(context);
            LogUtil.i(TAG, "the first time, set default wallpaper");
        } else {
            try {
                defaultResId = GaldeRaManager.getAppContext().getResources().getIdentifier(
                        storedWallpaperEntryName, WALLPAPER_ENTRY_NAME_DRAWABLE,
                        GaldeRaManager.getAppContext().getPackageName());
                defaultResId = defaultResId == 0 ? setDefaultWallpaper(context) : defaultResId;
            } catch (Resources.NotFoundException e) {
                LogUtil.e(TAG, "get resID error");
            }
        }
        return defaultResId;
    }

    /**
     * 重新加载所有壁纸
     */
    public void reloadWallpapers() {
        // Parsing only appends, so clearing first prevents duplicate beans. Bean bitmaps are not
        // recycled here and not re-decoded; only the current wallpaper is reloaded.
        wallpaperBeans.clear();
        loadWallpaperParameters();
        startLoadWallpaper(false);
    }

    /**
     * Each call starts a new HandlerThread and replaces handler; callers test handler for null
     * first so that an existing thread is reused.
     */
    public final void startWallpaperThread() {
        HandlerThread handlerThread = new HandlerThread(WALLPAPER_THREAD);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * 获取当前壁纸是否为暗黑主题
     *
     * @return 是否为暗黑主题
     */
    public boolean isDarkModeWallpaper() {
        // Defaults to dark (true) when there is no current name or no parsed bean matches it;
        // otherwise the matching bean's flag is returned.
        if (TextUtils.isEmpty(currentWallpaperName)) {
            LogUtil.w(TAG, "isDarkModeWallpaper, invalid res name, set default dark");
            return true;
        }
        LogUtil.i(TAG, "isDarkModeWallpaper, mCurrentShowWallpaperName: " + currentWallpaperName);
        for (WallpaperBean wallpaperBean : wallpaperBeans) {
            if (TextUtils.equals(wallpaperBean.getResourceName(), currentWallpaperName)) {
                return wallpaperBean.isDarkMode();
            }
        }
        return true;
    }
}
