/*
 * Converts between bitmaps, drawables, resources and PNG byte arrays, and works out sampling and
 * scaling sizes for them. Every method is a stateless static helper. decodeSampledResource reads
 * the image bounds, passes them to calculateInSampleSize and then decodes again. getAppIconBitmap
 * loads a package icon and hands it to transferDrawableToBitmap. Most methods answer null or an
 * empty Optional for null, recycled or zero-sized input instead of throwing. getWallpaperResId
 * resolves a saved wallpaper name to a resource id, and isContentUri tests a URI's scheme.
 */
package com.hihonor.auto.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.auto.pref.PrefType;

import preference.PreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.text.Normalizer;
import java.util.Arrays;
import java.util.Optional;

/**
 * Bitmap 相关方法
 *
 */
public class BitmapUtil {
    /**
     * bitmap转成byte数组
     *
     * @param bitmap bitmap
     * @return byte[]
     */
    @Nullable
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        // A null bitmap gives null rather than an empty array, so a caller can tell a missing
        // image apart from an encoded one.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the encoder ignores the quality of 100 and keeps alpha. The stream
        // lives in memory and needs no closing.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * bitmap转成byte数组
     *
     * @param bitmap bitmap
     * @return Optional<byte[]>
     */
    public static Optional<byte[]> bitmapToOptionalBytes(Bitmap bitmap) {
        // Encodes to PNG the same way as bitmapToBytes, but a missing bitmap gives an empty
        // Optional instead of null.
        if (bitmap == null) {
            return Optional.empty();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return Optional.of(baos.toByteArray());
    }

    /**
     * 计算图片压缩率
     *
     * @param options 待处理的图片
     * @param reqWidth 压缩后的宽
     * @param reqHeight 压缩后的高
     * @return 返回压缩率
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 1 means decode at full size. It is also returned when either target side is 0, so the
        // ratios below never divide by zero.
        int inSampleSize = 1;
        if (reqWidth == 0 || reqHeight == 0) {
            return inSampleSize;
        }
        try {
            final int height = options.outHeight;
            final int width = options.outWidth;
            // Sampling only starts when the source is larger than the target on at least one side.
            // Example: 4000x3000 with a 1000x1000 target gives heightRatio round(3.0)=3 and
            // widthRatio round(4.0)=4, so 3 is chosen and the decode is about 1333x1000. A side
            // well below its target can round to 0, and BitmapFactory treats any inSampleSize at
            // or below 1 as 1.
            if (height > reqHeight || width > reqWidth) {
                // 计算出实际宽高和目标宽高的比率
                final int heightRatio = Math.round((float) height / (float) reqHeight);
                final int widthRatio = Math.round((float) width / (float) reqWidth);
                // 选择宽和高中最小的比率作为inSampleSize的值
                inSampleSize = Math.min(heightRatio, widthRatio);
            }
        } catch (ArithmeticException ex) {
            LogUtil.logError("BitmapUtil ", "calculateInSampleSize error, ex: " + ex.getMessage());
        }
        return inSampleSize;
    }

    /**
     * 生成圆角bitmap
     *
     * @param srcBitmap 原始图片
     * @return 原始bitmap非法返回null
     */
    @Nullable
    public static Bitmap toRoundBitmap(Bitmap srcBitmap) {
        // A recycled bitmap can no longer be drawn, so it is rejected along with null.
        if (srcBitmap == null || srcBitmap.isRecycled()) {
            LogUtil.logWarn("BitmapUtil ", "the bitmap file is invalid.");
            return null;
        }
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();
        Bitmap output = null;
        // A zero-sized source leaves output null, which is returned just like an invalid input.
        if (width > 0 && height > 0) {
            // ARGB_8888 keeps an alpha channel, so the corners outside the rounded shape stay
            // transparent.
            output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The shader paints the source pixels through whatever shape is drawn. Because the
            // shape matches the bitmap's bounds, the CLAMP edge mode never has to extend them.
            Shader shader = new BitmapShader(srcBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            paint.setShader(shader);
            float roundPx;
            // A radius of half the shorter side fully rounds the short edges. A 200x100 bitmap
            // gets radius 50 and becomes a stadium shape; a square becomes a circle.
            roundPx = width > height ? height : width;
            // 根据图片的长宽中最小的值确定圆角的度数
            roundPx = roundPx / 2;
            // The source density is copied to the output so the rounded bitmap is drawn at the
            // same displayed size when density scaling applies.
            int density = srcBitmap.getDensity();
            canvas.drawRoundRect(0, 0, width, height, roundPx, roundPx, paint);
            output.setDensity(density);
        }
        return output;
    }

    /**
     * byte数组转bitmap
     *
     * @param bytes bytes 封面数据
     * @param width width
     * @param height height
     * @return 失败时，返回空
     */
    @Nullable
    public static Bitmap decodeBytesToBitmap(byte[] bytes, int width, int height) {
        Bitmap decodeBitmap = null;
        // Null data and non-positive targets are rejected before decoding, because
        // createScaledBitmap does not accept a zero or negative size.
        if (bytes == null || width <= 0 || height <= 0) {
            LogUtil.logWarn("BitmapUtil ", "decodeBitmapFromBytes bytes date is invaild");
            return null;
        }
        try {
            // decodeByteArray returns null instead of throwing when the bytes are not a decodable
            // image.
            Bitmap sourceBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (sourceBitmap == null) {
                LogUtil.logWarn("BitmapUtil ", "decodeBitmapFromBytes bytes date is invaild");
                return null;
            }
            // Scales to exactly width x height with filtering, ignoring the source aspect ratio.
            decodeBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, true);
            // createScaledBitmap can return the very same object when the size already matches.
            // The source is therefore recycled only when a new bitmap was made; otherwise the
            // result itself would be recycled.
            if (decodeBitmap != sourceBitmap) {
                sourceBitmap.recycle();
            }
        } catch (OutOfMemoryError e) {
            // An out-of-memory error during decoding or scaling is caught and leaves the result
            // null.
            LogUtil.logWarn("BitmapUtil ", " OutOfMemoryError when decodeBitmapFromBytes()");
        }
        return decodeBitmap;
    }

    /**
     * 根据原始图片、裁剪目标的长宽获取压缩率，生成对应大小的bitmap,避免传入长宽过大导致OOM
     *
     * @param res 资源文件
     * @param resId 图片id
     * @param reqWidth reqWidth
     * @param reqHeight reqHeight
     * @return bitmap 裁剪后的bitmap
     */
    public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight) {
        // The two decodes share one Options object. The first fills only outWidth and outHeight,
        // and the second uses the sample size computed from them.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 首先不加载图片,仅获取图片尺寸
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call returns null and allocates no pixel memory; it
        // only fills in the options.
        BitmapFactory.decodeResource(res, resId, options);
        // 计算inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // 当inJustDecodeBounds设为false时BitmapFactory.decodeResource会将图片载入内存
        options.inJustDecodeBounds = false;
        // Example: a 2000x2000 resource requested at 500x500 gets inSampleSize 4 and decodes to
        // about 500x500. decodeResource may also scale for the resource density.
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * 将drawable变为Bitmap
     *
     * @param drawable Drawable
     * @return bitmap
     */
    @Nullable
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            LogUtil.logWarn("BitmapUtil ", "drawableToBitmap, drawable is null");
            return null;
        }
        Bitmap bitmap = null;
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size, such as a plain color drawable reporting -1, give
        // null because there is no size to render at.
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createBitmap(width, height,
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must be set before draw, or the drawable renders into whatever bounds it had
            // before. This changes the drawable's own bounds, and anyone sharing that drawable
            // will see the change.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * 获取应用的icon
     *
     * @param context context
     * @param packageName 应用package
     * @return bitmap
     */
    public static Optional<Bitmap> getAppIconBitmap(Context context, String packageName) {
        // Missing context or package name gives an empty Optional. Every other path ends in
        // transferDrawableToBitmap.
        if (context == null || TextUtils.isEmpty(packageName)) {
            LogUtil.logWarn("BitmapUtil ", "getAppIcon, param is null");
            return Optional.empty();
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            LogUtil.logWarn("BitmapUtil ", "getAppIcon: PackageManager is null");
            return Optional.empty();
        }
        Drawable icon = null;
        try {
            // loadIcon falls back to the default application icon when the package declares none.
            icon = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA).loadIcon(pm);
            LogUtil.logInfo("BitmapUtil ", "getAppIcon: icon: " + icon);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logError("BitmapUtil ", "getAppIcon error");
        }
        return transferDrawableToBitmap(icon);
    }

    /**
     * 获取已保存的wallpaper名对应的资源id
     * 未保存wallpaper名时使用wallpaper_13，context为空时返回默认id
     *
     * @param context context
     * @param defaultResId 默认图片id
     * @return wallpaper id
     */
    public static int getWallpaperResId(Context context, int defaultResId) {
        if (context == null) {
            return defaultResId;
        }
        // The stored value is a drawable resource name, resolved at runtime inside this app's own
        // package.
        String wallpaperName = PreferenceUtil.getStringPref(context, PrefType.PREF_GALDERA_WALLPAPER_NAME);
        if (TextUtils.isEmpty(wallpaperName)) {
            // With no saved choice, the resource named wallpaper_13 is tried. defaultResId is used
            // only if that name does not resolve either.
            wallpaperName = "wallpaper_13";
        }
        int wallpaperIdentifier = defaultResId;
        try {
            // getIdentifier returns 0 rather than throwing for an unknown name. So the final
            // check, not the catch, is what normally falls back to defaultResId.
            wallpaperIdentifier = context.getResources().getIdentifier(wallpaperName, "drawable",
                    context.getPackageName());
        } catch (Resources.NotFoundException e) {
            LogUtil.logWarn("BitmapUtil ", "get wallpaper resID exception.");
        }
        return wallpaperIdentifier != 0 ? wallpaperIdentifier : defaultResId;
    }

    /**
     * 该uri是否为内容提供器提供的uri
     *
     * @param uri uri
     * @return  boolean
     */
    public static boolean isContentUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            LogUtil.logWarn("BitmapUtil ", "isContentBitmap, uri is null");
            return false;
        }
        // NFKC folds compatibility characters, such as full-width letters or a full-width colon,
        // into their plain forms, so those variants pass the scheme test like plain ASCII.
        String normalUri = Normalizer.normalize(uri, Normalizer.Form.NFKC);
        String[] list = normalUri.split(":");
        LogUtil.logInfo("BitmapUtil ", "normalUri: " + normalUri + " list: " + Arrays.toString(list));

        if (list.length > 0 && "content".equals(list[0])) {
            return true;
        }

        return false;
    }

    /**
     * 图片等比例缩放
     *
     * @param bitmap 原图
     * @param toWidth 目标宽高
     * @param toHeight 目标宽高
     * @return Optional<Bitmap></>
     */
    public static Optional<Bitmap> scaleBitmap(Bitmap bitmap, int toWidth, int toHeight) {
        if (bitmap == null || bitmap.isRecycled()) {
            return Optional.empty();
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return Optional.empty();
        }

        // Taking the larger ratio makes the result cover the target box: one side matches and the
        // other is at least as large. Example: 400x200 to 100x100 gives max(0.25, 0.5)=0.5 and a
        // 200x100 result.
        double scale = Math.max(toWidth / (double) width, toHeight / (double) height);
        // Non-positive targets on both sides give a non-positive scale and an empty result. If
        // only one side is positive, the scale comes from that side alone.
        if (scale <= 0.0) {
            return Optional.empty();
        }
        // The casts truncate, so fractional sizes round down, and filtering is off. When the
        // computed size equals the source size, createScaledBitmap may return the input object
        // itself, so the caller must not recycle the input while using the result.
        return Optional.of(Bitmap.createScaledBitmap(bitmap, (int) (width * scale), (int) (height * scale), false));
    }

    /**
     * 将Drawable转成Bitmap
     *
     * @param drawable drawable图片资源
     * @return bitmap数据
     */
    public static Optional<Bitmap> transferDrawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return Optional.empty();
        }

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        LogUtil.logInfo("BitmapUtil ", "transferDrawableToBitmap, width: " + width + " height: " + height);
        // Renders the same way as drawableToBitmap, but a drawable with no intrinsic size gives an
        // empty Optional instead of null.
        if (width <= 0 || height <= 0) {
            return Optional.empty();
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return Optional.of(bitmap);
    }
}
