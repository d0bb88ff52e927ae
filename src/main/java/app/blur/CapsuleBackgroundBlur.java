/*
 * Builds blurred or static backgrounds for a master and a sub capsule view from one shared,
 * downscaled screen bitmap held in mBitMap. applyStaticBitmap reads that bitmap's corner pixel to
 * decide transparency, hands the bitmap to two BlurSupport instances and then calls
 * setDynamicBlurEnable. When dynamic blur is off, updateStaticBackground crops each capsule's
 * screen area out of mBitMap through createBgBitmap and clampRect and installs the crops as fully
 * opaque backgrounds. initView must run first, because it creates the BlurSupport instances that
 * the later methods test for null. The last valid screen position of each capsule is cached so
 * that a crop can still be made when a capsule is off screen.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOutlineProvider;

import app.logging.HnLogger;
import blur.reflect.BlurSupport;

import com.hihonor.uikit.hnmultistackview.R;
import com.hihonor.uikit.hnmultistackview.widget.capsule.HnStackViewCapsule;

public class CapsuleBackgroundBlur {
    private static final String TAG = "HnStackViewCapsuleBlur";

    /**
     * Scale of the source bitmap relative to screen coordinates.
     */
    public static float EDGE_SCALE = 0.1f;

    public boolean mBlurSupported = false;

    /**
     * Last value passed to setDynamicBlurEnable, kept even when blur cannot actually run, so
     * applyStaticBitmap can reapply the request.
     */
    public boolean mBlurRequested = true;

    /**
     * Effective state: true only if blur was requested, is supported and the source bitmap is not
     * transparent.
     */
    public boolean mDynamicBlurEnable = true;

    public BlurSupport mSubCapsuleBlur;

    public Context mContext;

    /**
     * Shared source for every crop and blur; nothing in this class assigns it, and most methods
     * return early while it is null.
     */
    public Bitmap mBitMap;

    public Drawable mMasterBackground;

    public Drawable mSubBackground;

    public HnStackViewCapsule mCapsule;

    public int mMasterColor;

    public int mSubColor;

    public BlurSupport mCardMasterCapsuleBlur;

    /**
     * Last screen position with both coordinates positive for the master capsule, reused when the
     * current position is not usable; the sub capsule has its own copy below.
     */
    public double[] mCapsulePositionM = {0.0, 0.0};

    public double[] mCapsulePositionS = {0.0, 0.0};

    public int mCornerRadius = 30;

    /**
     * Set by applyStaticBitmap from the alpha of the source bitmap's top-left pixel; it disables
     * blur and forces averageBottomColor to 0.
     */
    public boolean mIsTransparent = false;

    public CapsuleBackgroundBlur(Context context, HnStackViewCapsule mCapsule) {
        this.mContext = context;
        this.mCapsule = mCapsule;
    }

    /**
     * Averages each channel over the bottom row only, with channels as floats in 0..1; for a
     * two-pixel row with red 1.0 and 0.0 the result's red is 0.5.
     */
    public final int averageBottomColor(Bitmap createdBitmap) {
        if (mIsTransparent) {
            return 0;
        }
        int bottom = createdBitmap.getHeight() - 1;

        float redSum = 0;
        float greenSum = 0;
        float blueSum = 0;
        long count = 0;
        for (int col = 0; col < createdBitmap.getWidth(); ++col) {
            final Color pixel = createdBitmap.getColor(col, bottom);
            count += 1;
            redSum += pixel.red();
            greenSum += pixel.green();
            blueSum += pixel.blue();
        }

        redSum /= count;
        greenSum /= count;
        blueSum /= count;

        return Color.rgb(redSum, greenSum, blueSum);
    }

    /**
     * Crops for the narrower of two capsules, skipping either one when it is null or has no
     * measured width. On equal widths capsuleNext is used, because only a strictly smaller current
     * width selects capsuleCur.
     */
    public final Bitmap selectMasterBitmap(View capsuleCur, View capsuleNext, boolean includeViews,
        boolean isMaster) {
        if (capsuleCur == null) {
            return createBgBitmap(capsuleNext, includeViews, isMaster);
        } else if (capsuleNext == null) {
            return createBgBitmap(capsuleCur, includeViews, isMaster);
        } else {
            boolean curCapsuleZero = capsuleCur.getMeasuredWidth() <= 0;
            boolean nextCapsuleZero = capsuleNext.getMeasuredWidth() <= 0;
            if (curCapsuleZero) {
                return createBgBitmap(capsuleNext, includeViews, isMaster);
            } else if (nextCapsuleZero) {
                return createBgBitmap(capsuleCur, includeViews, isMaster);
            } else {
                boolean nextWidthLarger = capsuleCur.getMeasuredWidth()
                    < capsuleNext.getMeasuredWidth();
                if (nextWidthLarger) {
                    return createBgBitmap(capsuleCur, includeViews, isMaster);
                } else {
                    return createBgBitmap(capsuleNext, includeViews, isMaster);
                }
            }
        }
    }

    /**
     * Returns null for a null view, for a zero-sized view, or when the flag is false and the view
     * is not VISIBLE; a true flag skips the visibility test.
     */
    public final Bitmap createBgBitmap(View view, boolean isCheckVisibility, boolean isMaster) {
        Bitmap createdBitmap = null;
        if (view == null) {
            HnLogger.error(TAG, "createBgBitmap view is null !");
            return createdBitmap;
        }
        if (!isCheckVisibility && view.getVisibility() != View.VISIBLE) {
            int[] hiddenLocation = new int[2];
            view.getLocationOnScreen(hiddenLocation);
            HnLogger.info(TAG,
                "createBgBitmap view status vis " + view.getVisibility() + " " + view.getMeasuredWidth() + " "
                    + view.getMeasuredHeight() + " " + hiddenLocation[0] + " "
                    + hiddenLocation[1]);
            return createdBitmap;
        }

        int imgWidth = view.getMeasuredWidth();
        int imgHeight = view.getMeasuredHeight();
        float scaleBigBGX = view.getScaleX();
        float scaleBigBGY = view.getScaleY();
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // Top-left corner of the view as drawn, taking its scale around the center into account
        double x = location[0] - (1 - scaleBigBGX) * imgWidth * 0.5;
        double y = location[1] - (1 - scaleBigBGY) * imgHeight * 0.5;

        // A position of zero or less on either axis is treated as unusable and replaced by the
        // cached one; a usable position refreshes the cache for the next call.
        if (x <= 0 || y <= 0) {
            // Fall back to the last known on-screen position
            HnLogger.info(TAG, "the cur screen has not capsule !");
            if (isMaster) {
                x = mCapsulePositionM[0];
                y = mCapsulePositionM[1];
            } else {
                x = mCapsulePositionS[0];
                y = mCapsulePositionS[1];
            }
        } else {
            if (isMaster) {
                mCapsulePositionM[0] = x;
                mCapsulePositionM[1] = y;
            } else {
                mCapsulePositionS[0] = x;
                mCapsulePositionS[1] = y;
            }
        }

        if (imgWidth > 0 && imgHeight > 0) {
            // ARGB_4444 keeps the crop small; the clip covers the full unscaled measured size.
            Bitmap targetBG = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_4444);
            Canvas targetCanvas = new Canvas(targetBG);
            targetCanvas.drawColor(Color.TRANSPARENT);
            RectF rectFTarget = new RectF(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            Path targetPath = new Path();
            targetPath.addRect(rectFTarget, Path.Direction.CCW);
            targetCanvas.clipPath(targetPath);

            Paint bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);

            // Example: x 200, y 400 and a 300 by 100 view give the source rect (20, 40, 50, 50),
            // which drawBitmap stretches back up to 300 by 100.
            Rect subRect = new Rect((int) (x * EDGE_SCALE),
                (int) (y * EDGE_SCALE),
                (int) ((x + imgWidth) * EDGE_SCALE),
                (int) ((y + imgHeight) * EDGE_SCALE));
            // Without clamping, a capsule near the right or bottom edge would reference pixels
            // beyond mBitMap.
            clampRect(mBitMap, subRect);
            targetCanvas.drawBitmap(mBitMap, subRect, rectFTarget, bitmapPaint);

            // Matching the display density lets BitmapDrawable report the crop's size in the
            // screen's own density.
            targetBG.setDensity(mContext.getResources().getDisplayMetrics().densityDpi);
            createdBitmap = targetBG;
        } else {
            HnLogger.info(TAG, "createBgBitmap return as size is error: " + imgWidth + " " + imgHeight
                + " " + x + " " + y);
        }
        return createdBitmap;
    }

    /**
     * Creates both BlurSupport instances before anything else, since applyStaticBitmap and
     * setDynamicBlurEnable do nothing while mCardMasterCapsuleBlur is null.
     */
    public void initView() {
        mBlurSupported = BlurSupport.isSupported(mContext);
        mCardMasterCapsuleBlur = new BlurSupport(mContext, mCapsule.getMasterCapsule(), -1);
        mSubCapsuleBlur = new BlurSupport(mContext, mCapsule.getSubCapsule(), -1);
        mCardMasterCapsuleBlur.setEnabled(true);
        mSubCapsuleBlur.setEnabled(true);
        mCornerRadius = mContext.getResources().getDimensionPixelOffset(R.dimen.capsule_radius);
        mCapsule.getMasterCapsule()
            .setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // mCornerRadius is read each time an outline is computed, so the outline uses
                    // the dimension loaded just above.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mCornerRadius);
                }
            });
        mCapsule.getSubCapsule()
            .setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mCornerRadius);
                }
            });

        // With no source bitmap yet, the views keep their current backgrounds and blur is not
        // configured until applyStaticBitmap is called later.
        if (null == mBitMap) {
            return;
        }

        applyStaticBitmap();
    }

    /**
     * Shifts the rect back inside the bitmap bounds, keeping its size where possible.
     */
    public final void clampRect(Bitmap originBitmap, Rect rect) {
        int originWidth = originBitmap.getWidth();
        int originHeight = originBitmap.getHeight();
        int endWidth = rect.right;
        int endHeight = rect.bottom;

        if (endWidth > originWidth) {
            int width = rect.right - originWidth;
            rect.left -= width;
            rect.right = originWidth;
        }

        if (endHeight > originHeight) {
            int height = rect.bottom - originHeight;
            rect.top -= height;
            rect.bottom = originHeight;
        }

        if (rect.left < 0) {
            rect.left = 0;
        }
        if (rect.top < 0) {
            rect.top = 0;
        }
    }

    /**
     * A true viewFlag crops for the narrower of the next and current master capsules; false crops
     * only the next one. Visibility is not checked in either case.
     */
    public final void updateMasterBackground(boolean viewFlag) {
        Bitmap createdBitmap;
        if (mBitMap == null) {
            HnLogger.info(TAG, "updateStaticBackground mBitMap is null!");
            return;
        }
        if (viewFlag) {
            createdBitmap = selectMasterBitmap(mCapsule.getNextMasterCapsule(),
                mCapsule.getCurMasterCapsule(),
                true,
                true);
        } else {
            createdBitmap = createBgBitmap(mCapsule.getNextMasterCapsule(), true, true);
        }

        // When cropping fails, the previous mMasterBackground, if any, is installed again rather
        // than clearing the background.
        if (createdBitmap == null || createdBitmap.isRecycled()) {
            HnLogger.info(TAG, "createBgBitmapM is null or recycled");
        } else {
            HnLogger.info(TAG, "bitmapM " + createdBitmap + " width " + createdBitmap.getWidth() + " height " + createdBitmap.getHeight());
            Drawable masterBackground = new BitmapDrawable(mContext.getResources(), createdBitmap) {
                @Override
                public int getMinimumHeight() {
                    return super.getMinimumHeight();
                }

                @Override
                public int getMinimumWidth() {
                    return super.getMinimumWidth();
                }
            };
            mMasterBackground = masterBackground;
        }
        if (mMasterBackground != null) {
            mCapsule.getMasterCapsule().setBackground(mMasterBackground);
            // The alpha is set on the view's current background after setBackground, which here is
            // the drawable just assigned.
            mCapsule.getMasterCapsule().getBackground().setAlpha(mCapsule.getActualBlurAlpha());
            HnLogger.info(TAG, "mCapsule.getMasterCapsule() width :" + mCapsule.getMasterCapsule().getWidth());
        }
    }

    public final void applyStaticBitmap() {

        // Without a source bitmap, only the sub capsule gets the resource drawable at full
        // opacity; the master capsule is left unchanged.
        if (mBitMap == null) {
            Drawable capsuleBackground =
                mContext.getResources().getDrawable(R.drawable.capsule_background);
            mCapsule.getSubCapsule().setBackground(capsuleBackground);
            capsuleBackground.setAlpha(255);
            return;
        }

        Color cornerColor = mBitMap.getColor(0, 0);
        // Color.alpha() is a float in 0..1, so any top-left pixel that is not fully opaque marks
        // the source as transparent.
        if (cornerColor.alpha() < 1) {
            mIsTransparent = true;
        }else{
            mIsTransparent = false;
        }

        if (mCardMasterCapsuleBlur == null) {
            return;
        }

        mCardMasterCapsuleBlur.setSourceBitmap(mBitMap);
        mSubCapsuleBlur.setSourceBitmap(mBitMap);
        configureBlur();

        // Blur is switched off for transparent sources even when the device supports it.
        if (mBlurSupported && !mIsTransparent) {
            mCardMasterCapsuleBlur.setBlurEnabled(true);
            mSubCapsuleBlur.setBlurEnabled(true);
        } else {
            mCardMasterCapsuleBlur.setBlurEnabled(false);
            mSubCapsuleBlur.setBlurEnabled(false);
        }

        // Reapplies the stored request so that the effective state reflects the new bitmap and
        // transparency.
        setDynamicBlurEnable(this.mBlurRequested);
    }

    /**
     * Both capsules receive identical settings; the 1/10 downscale matches EDGE_SCALE.
     */
    public void configureBlur() {
        mCardMasterCapsuleBlur.setBlurRadius(102, 102);
        mCardMasterCapsuleBlur.setDownscaleX(1 / 10f);
        mCardMasterCapsuleBlur.setDownscaleY(1 / 10f);
        mCardMasterCapsuleBlur.setTileMode(Shader.TileMode.MIRROR);
        mCardMasterCapsuleBlur.setIterations(4);
        mCardMasterCapsuleBlur.setIntensity(1.0f);

        mSubCapsuleBlur.setBlurRadius(102, 102);
        mSubCapsuleBlur.setDownscaleX(1 / 10f);
        mSubCapsuleBlur.setDownscaleY(1 / 10f);
        mSubCapsuleBlur.setTileMode(Shader.TileMode.MIRROR);
        mSubCapsuleBlur.setIterations(4);
        mSubCapsuleBlur.setIntensity(1.0f);
    }

    public boolean isDynamicBlurEnabled() {
        return mDynamicBlurEnable;
    }

    public Drawable getMasterBackground() {
        return mMasterBackground;
    }

    /**
     * Value from the last successful master crop in updateStaticBackground; 0 while the source is
     * transparent.
     */
    public int getMasterColor() {
        return mMasterColor;
    }

    public int getSubColor() {
        return mSubColor;
    }

    /**
     * Rebuilds the master background from the next master capsule only.
     */
    public void refreshBackground() {
        updateMasterBackground(false);
    }

    /**
     * Full opacity because this is the static crop, not the blurred layer.
     */
    public void applySubBackground() {
        if (mSubBackground != null && mCapsule.getSubCapsule() != null) {
            mCapsule.getSubCapsule().setBackground(mSubBackground);
            mCapsule.getSubCapsule().getBackground().setAlpha(255);
        }
    }

    public void setDynamicBlurEnable(boolean enabled) {
        HnLogger.info(TAG, "setDynamicBlurEnable " + enabled + " support " + mBlurSupported + " this " + this);
        // The request is not stored at all while blur objects or the source bitmap are missing.
        if (mCardMasterCapsuleBlur != null && mBitMap != null) {
            mBlurRequested = enabled;
            mDynamicBlurEnable = enabled && mBlurSupported && !mIsTransparent;
            if (mDynamicBlurEnable) {
                // In dynamic mode the existing backgrounds are kept and only their alpha changes
                // to the capsule's dynamic value.
                if (mCapsule.getMasterCapsule() != null && mCapsule.getMasterCapsule().getBackground() != null) {
                    mCapsule.getMasterCapsule().getBackground().setAlpha(mCapsule.getDynamicAlpha());
                }
                if (mCapsule.getSubCapsule() != null && mCapsule.getSubCapsule().getBackground() != null) {
                    mCapsule.getSubCapsule().getBackground().setAlpha(mCapsule.getDynamicAlpha());
                }
            } else {
                // Static mode rebuilds the crops first so that the master and sub backgrounds
                // installed below match the current screen positions.
                updateStaticBackground();
                if (mMasterBackground != null) {
                    if (mCapsule.getMasterCapsule() != null) {
                        mCapsule.getMasterCapsule().setBackground(mMasterBackground);
                        mCapsule.getMasterCapsule().getBackground().setAlpha(255);
                        HnLogger.info(TAG, "mCapsule.getMasterCapsule() width :" + mCapsule.getMasterCapsule().getWidth());
                    }
                } else {
                    HnLogger.info(TAG, "mMasterStaticBackground is null");
                }
                applySubBackground();
            }
        } else {
            HnLogger.info(TAG, "mBitMap is null ");
        }
    }

    /**
     * Both crops pass false as the flag, so a hidden capsule yields no new crop, and the previous
     * drawable and color stay in place.
     */
    public void updateStaticBackground() {
        Bitmap createdBitmap;

        if (mBitMap == null) {
            HnLogger.info(TAG, "updateStaticBackground mBitMap is null!");
            return;
        }
        HnLogger.info(TAG, "updateStaticBackground from Bitmap " + mBitMap + " width " + mBitMap.getWidth() + " height " + mBitMap.getHeight());
        createdBitmap = createBgBitmap(mCapsule.getCurMasterCapsule(), false, true);

        // A master crop is also discarded when the current capsule list is empty, leaving the
        // earlier background and color.
        if (createdBitmap == null || createdBitmap.isRecycled() || mCapsule.getCurCapsuleList().size() == 0) {
            HnLogger.info(TAG, "createBgBitmapM is null or recycled or capsulesize is zero");
        } else {
            HnLogger.info(TAG, "bitmapM " + createdBitmap + " width " + createdBitmap.getWidth() + " height " + createdBitmap.getHeight());
            Drawable masterBackground = new BitmapDrawable(mContext.getResources(), createdBitmap) {
                @Override
                public int getMinimumHeight() {
                    return super.getMinimumHeight();
                }

                @Override
                public int getMinimumWidth() {
                    return super.getMinimumWidth();
                }
            };
            mMasterBackground = masterBackground;
            mMasterColor = averageBottomColor(createdBitmap);
        }

        // The sub crop uses the sub capsule's own cached position, separate from the master's.
        createdBitmap = createBgBitmap(mCapsule.getSubCapsule(), false, false);

        if (createdBitmap == null || createdBitmap.isRecycled()) {
            HnLogger.info(TAG, "createBgBitmapS is null or recycled");
        } else {
            HnLogger.info(TAG, "bitmapS " + createdBitmap + " width " + createdBitmap.getWidth() + " height " + createdBitmap.getHeight());
            Drawable subBackground =
                new BitmapDrawable(mContext.getResources(), createdBitmap);
            mSubBackground = subBackground;
            mSubColor = averageBottomColor(createdBitmap);
        }
    }
}
