/*
 * Drives a floating capsule that hosts an inflated ball layout: its texts, icon, click handling
 * and icon animation. The constructor inflates the root and inner layouts, wires click,
 * capsule-state and drag listeners, and looks up the icon, badge, drag-image and text views;
 * addToWindow then nests the inner view in the root and gives the root to the capsule.
 * setFloatBallInfo stores the info, adds title and subtitle rows, swaps the icon bitmap and shows
 * the capsule. The first appear-end callback starts the badge loading animation and the later icon
 * swap, and the capsule state from its listener decides how a click is handled. removeFromWindow
 * posts the capsule's destroy and drops the root view.
 */
package floatball;

import android.animation.AnimatorSet;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.media.R;

import com.hihonor.android.view.WindowManagerEx;
import com.hihonor.auto.floatball.TextRelativeLayout;
import com.hihonor.auto.floatball.yoyo.EventCallBack;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.hnfloatingcapsule.widget.HnFloatingCapsule;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hnfloatingcapsule.widget.CapsuleRoundRectImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.floatball.FloatBallInfo;

import java.util.List;

public class FloatBallView {
    private static final String TAG = "FloatBallView";

    private final Context context;

    /**
     * Set to null by removeFromWindow; addToWindow and setFloatBallInfo dereference it, so both
     * must run before removal.
     */
    private ViewGroup rootView;

    private final View innerView;

    private final HnFloatingCapsule capsule;

    private final EventCallBack callback;

    // 悬浮球内部的 ImageView
    private HwImageView imageView;

    // 悬浮球的上下两行文字 View
    private TextRelativeLayout textLayout;

    // 悬浮球显示的 Icon View
    private CapsuleRoundRectImageView iconView;

    // 悬浮球显示的 Badge View
    private CapsuleRoundRectImageView badgeView;

    // 悬浮球的信息（标题，副标题，icon）
    private FloatBallInfo info;

    // 当前是否已经展示悬浮球的标识
    private volatile boolean shown;

    // 胶囊样式的当前状态值
    private int capsuleState;

    // 当前悬浮球的 icon
    private Bitmap lastIcon = null;

    public FloatBallView(Context context, EventCallBack callback) {
        this.context = context;
        this.callback = callback;
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.float_ball_layout,
                null, false);
        innerView = View.inflate(context, R.layout.float_ball_capsule_default, null);
        capsule = new HnFloatingCapsule(context, HnFloatingCapsule.CapsuleType.NO_HALF);
        rootView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtil.logInfo(TAG, "capsulePatterView onClick");
                        // In state 2 a click only calls capsule.changeToInitialState() and never
                        // reaches the callback. In state 0, capsule.changeToHideState() runs first
                        // and the click still reaches it.
                        if (capsuleState == 2) {
                            capsule.changeToInitialState();
                            LogUtil.logInfo(TAG, "click, capsule pop");
                            return;
                        }
                        if (capsuleState == 0) {
                            capsule.changeToHideState();
                            LogUtil.logInfo(TAG, "click, capsule collapse");
                        }
                        // Any state other than 2 reaches the callback with the info last stored by
                        // setFloatBallInfo, which is null before the first call.
                        if (callback != null) {
                            callback.handleClickEvent(info);
                        }
                    }
                });
        capsule.setOnCapsuleListener(
                new HnFloatingCapsule.OnCapsuleListener() {
                    @Override
                    public void onCapsuleAppearEnd() {
                        LogUtil.logInfo(TAG, "onCapsuleAppearEnd");
                        // The flag lets the icon animation run on the first appearance only; later
                        // icons are set directly in setFloatBallInfo instead.
                        if (!shown) {
                            startIconAnimation(lastIcon, badgeView);
                            shown = true;
                        }
                    }

                    @Override
                    public void onCapsuleRemoved() {
                        LogUtil.logInfo(TAG, "onCapsuleRemoved");
                    }

                    @Override
                    public void onCapsuleStateChange(int state) {
                        LogUtil.logInfo(TAG, "onCapsuleStateChange state:" + state);
                        // Cached for the click listener, which reads it on each click.
                        capsuleState = state;
                    }
                });

        capsule.setOnCapsuleDragListener(
                new HnFloatingCapsule.OnCapsuleDragListener() {
                    @Override
                    public void onCapsuleDragBegin() {
                        LogUtil.logInfo(TAG, "onCapsuleDragBegin");
                    }

                    @Override
                    public void onCapsuleDragComplete() {
                        LogUtil.logInfo(TAG, "onCapsuleDragBegin");
                    }

                    @Override
                    public void onCapsuleDragEnd() {
                        LogUtil.logInfo(TAG, "onCapsuleDragBegin");
                    }
                });

        // A child stays null when its id is not found; textLayout and imageView are checked before
        // every use.
        if (innerView != null) {
            iconView = innerView.findViewById(R.id.icon);
            badgeView = innerView.findViewById(R.id.badge);
            imageView = innerView.findViewById(R.id.im_drag);
            textLayout = innerView.findViewById(R.id.float_ball_text_relative);
        } else {
            LogUtil.logWarn(TAG, "FloatBallView innerView = null");
        }
    }

    /**
     * Builds one text view per title and per subtitle and passes them as arrays to textLayout as
     * primary and secondary rows; null or empty lists add nothing.
     */
    public final void addTexts(FloatBallInfo info) {
        LogUtil.logInfo(TAG, "addText2Relative");
        List<String> titles = info.getTitles();
        List<String> subtitles = info.getSubtitles();

        if (titles != null && !titles.isEmpty()) {
            HwTextView[] titleTextViews = new HwTextView[titles.size()];
            for (int i = 0; i < titles.size(); i++) {
                HwTextView textView = new HwTextView(context);
                String title = titles.get(i);
                textView.setText(title);
                formatTitleTextView(textView);
                titleTextViews[i] = textView;
            }
            if (textLayout != null) {
                textLayout.addPrimaryViews(titleTextViews);
            }
        }

        if (subtitles != null && !subtitles.isEmpty()) {
            HwTextView[] subTextViews = new HwTextView[subtitles.size()];
            for (int i = 0; i < subtitles.size(); i++) {
                HwTextView textView = new HwTextView(context);
                String sub = subtitles.get(i);
                textView.setText(sub);
                // Subtitles take the secondary style beneath titles, but the primary colour and
                // medium font when there is no title; two subtitles and no titles give two 12 dip
                // primary-colour views.
                if (titles != null && !titles.isEmpty()) {
                    formatSubTextView(textView);
                } else {
                    formatSubTextViewNoTitle(textView);
                }
                subTextViews[i] = textView;
            }
            if (textLayout != null) {
                textLayout.addSecondaryViews(subTextViews);
            }
        }
    }

    public void addToWindow() {
        LogUtil.logInfo(TAG, "createFloatBallWindow");
        ViewGroup content = rootView.findViewById(R.id.float_ball_content);
        // Without the content container, innerView is not added and the capsule gets no content
        // view.
        if (content != null) {
            content.addView(innerView);
            capsule.setContentView(rootView, 24);
        }
    }

    private void animateIconSwap(Bitmap bitmap, CapsuleRoundRectImageView badge) {
        // The new bitmap is set before animating, so the animation only changes its alpha and
        // scale.
        iconView.setImageBitmap(bitmap);

        // Badge：缩小 + 渐变消失
        ObjectAnimator badgeAlpha = ObjectAnimator.ofFloat(badge, View.ALPHA, 0f);
        // The badge fades to 0 and shrinks to 0.85 over 200 ms while the icon, after 100 ms, fades
        // from its current alpha to 1 and grows from 0.9 to 1 over 250 ms, so the set lasts 350
        // ms.
        ObjectAnimator badgeScaleX = ObjectAnimator.ofFloat(badge, View.SCALE_X, 0.85f);
        ObjectAnimator badgeScaleY = ObjectAnimator.ofFloat(badge, View.SCALE_Y, 0.85f);

        // 设置动画时长
        badgeAlpha.setDuration(200);
        badgeScaleX.setDuration(200);
        badgeScaleY.setDuration(200);

        // iconView：渐显 + 轻微放大回原尺寸
        ObjectAnimator iconAlpha = ObjectAnimator.ofFloat(iconView, View.ALPHA, 1f);
        ObjectAnimator iconScaleX = ObjectAnimator.ofFloat(iconView, View.SCALE_X, 0.9f, 1f);
        ObjectAnimator iconScaleY = ObjectAnimator.ofFloat(iconView, View.SCALE_Y, 0.9f, 1f);

        iconAlpha.setDuration(250);
        iconScaleX.setDuration(250);
        iconScaleY.setDuration(250);

        iconAlpha.setStartDelay(100);
        iconScaleX.setStartDelay(100);
        iconScaleY.setStartDelay(100);

        // 合并动画
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(
                badgeAlpha, badgeScaleX, badgeScaleY,
                iconAlpha, iconScaleX, iconScaleY
        );
        animatorSet.start();

        // 动画结束后显示 imageView
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(@NonNull Animator animation, boolean isRev) {
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Only a badge whose background is an AnimationDrawable triggers anything: the drawable
     * starts, the icon swap is queued on iconView 600 ms later, and the text rows start flipping
     * at once.
     */
    public final void startIconAnimation(Bitmap iconBitmap, CapsuleRoundRectImageView badge) {
        Drawable background = badge.getBackground();
        if (background instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) background;
            animation.start();

            if (iconView != null) {
                iconView.postDelayed(() -> animateIconSwap(iconBitmap, badge), 600);
            }

            if (textLayout != null) {
                textLayout.startFlipping();
            }
        }
    }

    /**
     * Single line with the ellipsis in the middle keeps both ends of a long title visible; titles
     * use the primary colour, medium font and 14 dip.
     */
    public final void formatTitleTextView(HwTextView view) {
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        view.setTextColor(ContextCompat.getColor(context,
                com.hihonor.uikit.hwrecyclerview.R.color.magic_color_text_primary));
        view.setTypeface(
                Typeface.create(
                        context.getString(
                                com.hihonor.uikit.hniconvectordrawable
                                        .widget
                                        .R
                                        .string
                                        .magic_text_font_family_medium),
                        Typeface.NORMAL));
        view.setFallbackLineSpacing(false);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
    }

    /**
     * Subtitles under a title use the secondary colour, regular font and 12 dip, so they read as
     * the lower row.
     */
    public final void formatSubTextView(HwTextView textView) {
        LogUtil.logInfo(TAG, "formatSubTextView");
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        textView.setTextColor(
                ContextCompat.getColor(context,
                        com.hihonor.uikit.hwrecyclerview.R.color.magic_color_text_secondary));
        textView.setTypeface(
                Typeface.create(
                        context.getString(
                                com.hihonor.uikit.hniconvectordrawable
                                        .widget
                                        .R
                                        .string
                                        .magic_text_font_family_regular),
                        Typeface.NORMAL));
        textView.setFallbackLineSpacing(false);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
    }

    /**
     * Used when no title exists: the subtitle keeps 12 dip but takes the title's primary colour
     * and medium font.
     */
    public final void formatSubTextViewNoTitle(HwTextView textView) {
        LogUtil.logInfo(TAG, "formatSubTextViewIfHasNoTitle");
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        textView.setTextColor(
                ContextCompat.getColor(context,
                        com.hihonor.uikit.hwrecyclerview.R.color.magic_color_text_primary));
        textView.setTypeface(
                Typeface.create(
                        context.getString(
                                com.hihonor.uikit.hniconvectordrawable
                                        .widget
                                        .R
                                        .string
                                        .magic_text_font_family_medium),
                        Typeface.NORMAL));
        textView.setFallbackLineSpacing(false);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
    }

    public void removeFromWindow() {
        LogUtil.logInfo(TAG, "removeFloatBallWindow");
        // destroy is posted to the root view's queue before the field is cleared, and a second
        // call finds rootView null and does nothing.
        if (rootView != null) {
            rootView.post(capsule::destroy);
            rootView = null;
        }
    }

    public void setFloatBallInfo(FloatBallInfo info) {
        LogUtil.logInfo(TAG, "setFloatBallInfo");
        // Info and tag are stored before the parent check, so a click carries this info even if
        // the method returns early below.
        this.info = info;
        rootView.setTag(info);
        View parentView = capsule.getParentViewGroup();
        if (parentView == null) {
            LogUtil.logWarn(TAG, "parentView is null!");
            return;
        }
        parentView.setVisibility(View.VISIBLE);
        addTexts(info);
        if (badgeView != null) {
            // The badge background is reset to the loading drawable on each call;
            // startIconAnimation starts it if it is an AnimationDrawable.
            badgeView.setBackgroundResource(R.drawable.leaf_small_220_circle_loading);
        }

        // The previous bitmap is recycled before it is replaced, unless the same Bitmap object
        // is passed again. Once shown, the icon view takes the new bitmap first.
        Bitmap newIcon = info.getIconBitmap();
        if (shown && iconView != null) {
            iconView.setImageBitmap(newIcon);
        }
        if (lastIcon != null && lastIcon != newIcon) {
            lastIcon.recycle();
        }

        // Before the first appearance the bitmap is only held here, and onCapsuleAppearEnd passes
        // it to the icon animation.
        lastIcon = newIcon;
        // The capsule's parent window params are changed in place, so title, trusted-overlay
        // setting and the extra flag take effect at show.
        WindowManager.LayoutParams layoutParams = capsule.getParentLayoutParams();
        layoutParams.setTitle("FloatBallTaskViewSystemUI_honorauto_ball");
        WindowManagerEx.LayoutParamsEx layoutParamsEx =
                new WindowManagerEx.LayoutParamsEx(layoutParams);
        layoutParamsEx.setTrustedOverlay(layoutParams);
        layoutParamsEx.addHwFlags(65536);
        // An illegal state or invalid display during show is logged and not rethrown to the
        // caller.
        try {
            capsule.show();
        } catch (IllegalStateException e) {
            LogUtil.logWarn(TAG, "setFloatBallIcon is error");
        } catch (WindowManager.InvalidDisplayException e) {
            LogUtil.logWarn(TAG, "setFloatBallIcon is InvalidDisplayException");
        }
    }
}
