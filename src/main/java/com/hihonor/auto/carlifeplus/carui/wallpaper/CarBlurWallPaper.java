/*
 * Keeps one process-wide blurred copy of the launcher wallpaper and paints slices of it as view
 * backgrounds. setWallpaper stores the source bitmap and resource id, and refreshBlurWallpaper or
 * startBlurTask then runs a BlurTask in the background. That task crops the source to the auto
 * display's aspect, shrinks large crops to a quarter, blurs the result and caches it by resource
 * name. On completion it keeps the result in blurBitmap and notifies the callback.
 * setBlurBackground later scales that bitmap back up and cuts out the region under a view, while
 * sourceBitmap's crop and recycle share the instance lock.
 */
package com.hihonor.auto.carlifeplus.carui.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

import androidx.annotation.Nullable;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.BitmapBlurUtil;
import com.hihonor.auto.utils.LogUtil;

import java.util.Optional;

import app.navi.AutoDisplayUtils;

import app.ui.common.BitmapCacheHelper;
import app.ui.common.CommonUtils;

public class CarBlurWallPaper{
    /**
     * Created lazily by getInstance and cleared by destroyInstance, which first cancels the task
     * and recycles both bitmaps.
     */
    public static CarBlurWallPaper instance;

    /**
     * Set by setWallpaper and read on the background thread; cancelAndRecycle recycles it under
     * the instance lock.
     */
    public Bitmap sourceBitmap = null;

    public int resourceId;

    public Bitmap blurBitmap = null;

    /**
     * Factor by which cropToAspect shrinks large crops. The background-drawing methods divide by
     * it to restore full size, e.g. a 480x180 blur for a 1920x720 display becomes 1920x720 again.
     */
    public float scale = 0.25f;

    /**
     * At most one task is referenced: startBlurTask cancels the previous one, and onPostExecute
     * clears the field when it finishes.
     */
    public BlurTask blurTask = null;

    public BlurWallpaperCallback callback;

    /**
     * 获取wallpaper实例.
     *
     * @return 获取壁纸实例
     */
    public static synchronized CarBlurWallPaper getInstance() {
        if (instance == null) {
            instance = new CarBlurWallPaper();
        }
        return instance;
    }

    /**
     * 销毁实例.
     *
     */
    public static synchronized void destroyInstance() {
        if (instance != null) {
            instance.cancelAndRecycle();
            instance = null;
        }
    }

    /**
     * 重新刷新模糊壁纸
     *
     * @param isForceUpdate  是否强制更新
     */
    public void refreshBlurWallpaper(boolean isForceUpdate) {
        LogUtil.logInfo("CarBlurWallPaper: ", "blurWallpaper， isForceUpdate: " + isForceUpdate + " mBlurWallpaper: " + blurBitmap);
        // A forced refresh always starts a new task; otherwise a task starts only while no blurred
        // bitmap exists yet.
        if (isForceUpdate) {
            startBlurTask();
            return;
        }
        if (blurBitmap == null) {
            startBlurTask();
        }
    }

    /**
     * 取消后台模糊壁纸的任务并且回收资源
     *
     */
    public void cancelAndRecycle() {
        if (blurTask != null) {
            // cancel(true) may interrupt the running background work, and AsyncTask then skips
            // onPostExecute for that task.
            blurTask.cancel(true);
            blurTask = null;
        }
        // The source is recycled under the same lock generateBlurWallpaper holds while checking
        // and cropping it, so a crop never runs on a bitmap recycled midway.
        synchronized (this) {
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
            }
        }
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
        }
    }

    /**
     * Times BitmapBlurUtil.stackBlur and logs the cost; generateBlurWallpaper calls it with radius
     * 21.
     */
    public final Bitmap fastBlur(Bitmap source, int radius) {
        long startTime = System.currentTimeMillis();
        LogUtil.logInfo("CarBlurWallPaper: ", "fastBlur start, time: " + startTime);
        Bitmap result = BitmapBlurUtil.stackBlur(source, radius);
        long endTime = System.currentTimeMillis();
        LogUtil.logInfo("CarBlurWallPaper: ", "fastBlur end, time: " + endTime + " costTime: " + (endTime - startTime));
        return result;
    }

    /**
     * 生成模糊后的壁纸
     *
     * @param wallPaper 原始壁纸
     * @param resId     模糊壁纸的 res id
     * @return 模糊壁纸
     */
    @Nullable
    public Bitmap generateBlurWallpaper(Bitmap wallPaper, int resId) {
        if (wallPaper == null) {
            LogUtil.logWarn("CarBlurWallPaper: ", "generateBlurWallpaper fail, wallpaper is null");
            return null;
        }
        // The cache key is the resource entry name of resId, so a cached bitmap for that name is
        // returned directly as long as it has not been recycled.
        String resIdName = GaldeRaManager.getAppContext().getResources().getResourceEntryName(resId);
        Optional<Bitmap> optional = BitmapCacheHelper.getInstance().getBitmap(resIdName);
        if (optional.isPresent() && !optional.get().isRecycled()) {
            LogUtil.logInfo("CarBlurWallPaper: ", "generateBlurWallpaper, get cache bitmap");
            return optional.get();
        }
        Point displaySize = AutoDisplayUtils.getAutoDisplaySize();
        Bitmap realWallpaper;
        synchronized (this) {
            if (wallPaper.isRecycled()) {
                LogUtil.logWarn("CarBlurWallPaper: ", "generateBlurWallpaper fail, wallpaper is recycled");
                return null;
            }
            // The source is stamped with the auto display density before cropping, inside the lock
            // so a concurrent recycle cannot intervene.
            wallPaper.setDensity(AutoDisplayUtils.getAutoDisplayDensityDpi());
            realWallpaper = cropToAspect(displaySize, wallPaper);
        }
        Bitmap result = null;
        // A null crop, from a zero or negative display size, skips the blur, and the null result
        // is still passed to putBitmap under this name.
        if (realWallpaper != null) {
            result = fastBlur(realWallpaper, 21);
        }
        if (result != null) {
            result.setDensity(AutoDisplayUtils.getAutoDisplayDensityDpi());
        }
        BitmapCacheHelper.getInstance().putBitmap(resIdName, result);
        return result;
    }

    public Bitmap getBlurBitmap() {
        return blurBitmap;
    }

    public float getScale() {
        return scale;
    }

    @Nullable
    public final Bitmap cropToAspect(Point desiredSize, Bitmap originalBitmap) {
        int desiredWidth = desiredSize.x;
        int desiredHeight = desiredSize.y;
        // A display size with a zero or negative side yields null, which generateBlurWallpaper
        // treats as no blur.
        if (desiredWidth <= 0 || desiredHeight <= 0) {
            return null;
        }
        float widthScale = desiredWidth / (float) originalBitmap.getWidth();
        float heightScale = desiredHeight / (float) originalBitmap.getHeight();
        // minScale is the larger ratio but never below 1, so an upscale in either direction
        // shrinks the centered window rather than enlarging the source. Example: a 1920x720
        // display over a 960x360 source gives minScale 2 and a 960x360 window at (0,0). A 400x300
        // display over an 800x600 source gives minScale 1 and a 400x300 window at (200,150).
        float minScale = Math.max(Math.max(widthScale, heightScale), 1);
        int destinationHeight = (int) ((float) desiredHeight / minScale);
        int destinationWidth = (int) ((float) desiredWidth / minScale);
        int x = ((int) (originalBitmap.getWidth() - (float) desiredWidth / minScale)) / 2;
        int y = ((int) (originalBitmap.getHeight() - (float) desiredHeight / minScale)) / 2;
        Bitmap originalCropBitmap = null;
        // Displays of 256000 pixels or more take the reduced path, and smaller ones are copied at
        // display size. For 1920x720, which is 1382400 pixels, the window is drawn into a 480x180
        // bitmap.
        boolean isTooMuch = desiredWidth * desiredHeight >= 256000;
        if (!isTooMuch) {
            Matrix matrix = new Matrix();
            // Scaling the window by minScale brings the copy back to about the display size, e.g.
            // a 960x360 window times 2 gives 1920x720.
            matrix.preScale(minScale, minScale);
            originalCropBitmap = Bitmap.createBitmap(originalBitmap, x, y, destinationWidth, destinationHeight, matrix, true);
            if (originalCropBitmap != null) {
                originalCropBitmap.setDensity(AutoDisplayUtils.getAutoDisplayDensityDpi());
            }
        } else {
            int newWidth = (int) (desiredWidth * scale);
            int newHeight = (int) (desiredHeight * scale);
            // 将新的图片宽高转为0.25倍
            originalCropBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
            if (originalCropBitmap != null) {
                originalCropBitmap.setDensity(AutoDisplayUtils.getAutoDisplayDensityDpi());
                Canvas canvas = new Canvas(originalCropBitmap);
                canvas.setDensity(AutoDisplayUtils.getAutoDisplayDensityDpi());
                RectF scaledRect = new RectF(0.f, 0.f, desiredWidth * scale, desiredHeight * scale);
                // The centered source window is fitted into the quarter-size bitmap in a single
                // draw, which both crops and scales.
                canvas.drawBitmap(originalBitmap, new Rect(x, y, destinationWidth + x, destinationHeight + y), scaledRect, null);
            }
        }
        return originalCropBitmap;
    }

    public final boolean checkBlurPreconditions(View view, Bitmap blurWallpaper, Bitmap originalWallpaper,
                                           Context context) {
        // Checked in order: context, both bitmaps, the measured view size, then the GaldeRa
        // connection. The first failure is logged and returns false.
        if (!CommonUtils.isContextValid(context)) {
            LogUtil.logWarn("CarBlurWallPaper: ", "invalid context");
            return false;
        }
        if (blurWallpaper == null || blurWallpaper.isRecycled() || originalWallpaper == null
                || originalWallpaper.isRecycled()) {
            LogUtil.logWarn("CarBlurWallPaper: ", "invalid bitmap");
            return false;
        }
        if (view == null || view.getMeasuredWidth() <= 0 || view.getMeasuredHeight() <= 0) {
            LogUtil.logWarn("CarBlurWallPaper: ", "invalid view " + view);
            return false;
        }
        if (!GaldeRaManager.isGaldeRaConnected()) {
            LogUtil.logWarn("CarBlurWallPaper: ", "already disconnect");
            return false;
        }
        return true;
    }

    /**
     * 设置模糊背景.
     *
     * @param originalView 视图
     */
    public synchronized void setBlurBackground(View originalView) {
        // Uses the bitmap kept by the last finished BlurTask; before any blur completes,
        // setBlurBackgroundWith logs and returns.
        setBlurBackgroundWith(originalView, getBlurBitmap());
    }

    /**
     * 设置模糊背景.
     *
     * @param originalView 视图
     * @param blurWallpaper 模糊壁纸
     */
    public synchronized void setBlurBackgroundWith(View originalView, Bitmap blurWallpaper) {
        if (originalView == null) {
            LogUtil.logWarn("CarBlurWallPaper: ", "setBlurBackground fail, view is null");
            return;
        }
        if (blurWallpaper == null || blurWallpaper.isRecycled()) {
            LogUtil.logWarn("CarBlurWallPaper: ", "setBlurBackground fail, blurWallpaper is invalid");
            return;
        }
        Optional<Context> contextOptional = AutoDisplayUtils.getAutoDisplayContext();
        if (!contextOptional.isPresent()) {
            LogUtil.logWarn("CarBlurWallPaper: ", "setBlurBackground, car context is null");
            return;
        }
        // The view's screen position selects which slice of the full-size wallpaper lies under it.
        int[] contentLocation = new int[2];
        originalView.getLocationOnScreen(contentLocation);
        // A blank bitmap of blur size divided by scale is allocated here and filled with the
        // upscaled blur in drawBlurBackground.
        Bitmap originalWallpaper =
                Bitmap.createBitmap((int) (blurWallpaper.getWidth() * (1f / getScale())),
                        (int) (blurWallpaper.getHeight() * (1f / getScale())), Bitmap.Config.ARGB_8888);
        LogUtil.logWarn("CarBlurWallPaper: ", "setBlurBackground, originalWallpaper:" + originalWallpaper + ",view:" + originalView);
        if (originalWallpaper != null && !originalWallpaper.isRecycled()) {
            drawBlurBackground(originalView, blurWallpaper, originalWallpaper, contentLocation, contextOptional.get());
        }
    }

    /**
     * 绘制模糊背景.
     *
     * @param originalView 原彩屏对应视图
     * @param blurWallpaper 模糊壁纸
     * @param originalWallpaper 原始壁纸
     * @param contentLocation 视图位置
     * @param context 上下文
     */
    public synchronized void drawBlurBackground(View originalView, Bitmap blurWallpaper, Bitmap originalWallpaper, int[] contentLocation, Context context) {
        if (!checkBlurPreconditions(originalView, blurWallpaper, originalWallpaper, context)) {
            return;
        }
        originalWallpaper.setDensity(context.getResources().getDisplayMetrics().densityDpi);
        Canvas originalCanvas = new Canvas(originalWallpaper);
        originalCanvas.setDensity(context.getResources().getDisplayMetrics().densityDpi);
        // First pass: the whole blurred bitmap is stretched into originalWallpaper, restoring
        // display-sized coordinates for the slice below.
        originalCanvas.drawBitmap(blurWallpaper,
                new Rect(0, 0, blurWallpaper.getWidth(), blurWallpaper.getHeight()),
                new RectF(0, 0, blurWallpaper.getWidth() * (1f / getScale()),
                        blurWallpaper.getHeight() * (1f / getScale())), null);
        int width = originalView.getMeasuredWidth();
        int height = originalView.getMeasuredHeight();
        Bitmap cardBlurBackbround = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (cardBlurBackbround != null) {
            Point point = AutoDisplayUtils.getAutoDisplaySize();
            cardBlurBackbround.setDensity(context.getResources().getDisplayMetrics().densityDpi);
            Canvas canvas = new Canvas(cardBlurBackbround);
            canvas.setDensity(context.getResources().getDisplayMetrics().densityDpi);
            Rect destination = new Rect(0, 0, width, height);
            // adjust maps screen pixels onto originalWallpaper. With a 1920-wide bitmap on a
            // 1920-wide display it is 1, so a 400x200 view at (100,50) copies the rect from
            // (100,50) to (500,250).
            float adjust = originalWallpaper.getWidth() / ((float) point.x);
            canvas.drawBitmap(originalWallpaper,
                    new Rect(Math.round(contentLocation[0] * adjust),
                            Math.round(contentLocation[1] * adjust),
                            Math.round((contentLocation[0] + width) * adjust),
                            Math.round((contentLocation[1] + height) * adjust)), destination,
                    null);
            // A card_blur_color wash is painted over the slice before it becomes the view's
            // background drawable.
            canvas.drawColor(context.getResources().getColor(R.color.card_blur_color, null));
            originalView.setBackground(new BitmapDrawable(context.getResources(), cardBlurBackbround));
        }
    }

    /**
     * 模糊壁纸回调
     *
     * @param blurWallpaperCallback 模糊壁纸回调
     */
    public void setCallback(BlurWallpaperCallback blurWallpaperCallback) {
        callback = blurWallpaperCallback;
    }

    /**
     * 设置原始壁纸
     *
     * @param bitmap 图片
     * @param resourceId 资源id
     */
    public void setWallpaper(Bitmap bitmap, int resourceId) {
        // Only stored; no blur starts until refreshBlurWallpaper or startBlurTask runs.
        this.resourceId = resourceId;
        this.sourceBitmap = bitmap;
    }

    public final void startBlurTask() {
        LogUtil.logInfo("CarBlurWallPaper: ", "updateBlurWallpaper start");
        // The previous task is cancelled first so only the newest task can deliver a result to
        // blurBitmap and the callback.
        if (blurTask != null) {
            blurTask.cancel(true);
        }
        blurTask = new BlurTask();
        // The string argument is unused; doInBackground reads sourceBitmap and resourceId from the
        // outer instance when it runs.
        blurTask.execute("");
    }

    public interface BlurWallpaperCallback {
        void onWallpaperBlurFinished(Bitmap blurWallpaper);
    }

    public class BlurTask extends AsyncTask<String, Integer, Bitmap> {
        @Nullable
        @Override
        public Bitmap doInBackground(String... voids) {
            LogUtil.logInfo("BlurTask", "doInBackground");
            if (isCancelled()) {
                return null;
            }
            return generateBlurWallpaper(sourceBitmap, resourceId);
        }

        @Override
        public void onPostExecute(Bitmap result) {
            LogUtil.logInfo("BlurTask", "onPostExecute: " + result);
            // A cancelled task leaves blurBitmap and the callback untouched and only clears the
            // task field.
            if (isCancelled()) {
                blurTask = null;
                return;
            }
            if (result != null && !result.isRecycled()) {
                // The previous blur is recycled before the new bitmap is assigned, so any view or
                // caller still holding the old one must not draw it afterwards.
                if (blurBitmap != null && !blurBitmap.isRecycled()) {
                    blurBitmap.recycle();
                }
                blurBitmap = Bitmap.createBitmap(result);
                if (isCancelled()) {
                    blurTask = null;
                    return;
                }
                // The callback runs only for a usable result, and on a null or recycled result
                // blurBitmap keeps its old value.
                if (callback != null) {
                    callback.onWallpaperBlurFinished(blurBitmap);
                }
            }
            blurTask = null;
        }
    }
}
