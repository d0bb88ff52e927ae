/*
 * Works out where a floating capsule sits and which animation to play for each snapped layout, and
 * loads the timing for each animation by name from an AnimScene resource. updateState fetches or
 * creates the one cached CapsuleState for a layout type. It then sets its horizontal position,
 * either with notch avoidance (mode 1 or 3) or with plain edge placement, and records it as
 * currentState. getAnimParams reads a duration and an interpolator from the "capsule" scene group
 * and sets flags chosen by the animation name. The helper methods map integer attach states (0
 * whole, 1 half hidden, 2 hidden, as getAnimatorState maps them) and the side to animation names.
 * The fields edgeOffset, position and the lazily queried notchHeight are shared by all the
 * positioning methods.
 */
package com.hihonor.uikit.hnfloatingcapsule.anim;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.animation.Interpolator;

import com.hihonor.dynamicanimation.interpolator.SpringInterpolator;
import com.hihonor.hnanimscene.AnimScene;
import com.hihonor.uikit.hnfloatingcapsule.widget.HnFloatingCapsule;

import app.logging.HnLogger;

import anim.scene.AnimSceneException;

import reflect.ReflectUtil;

import java.util.HashMap;

public class CapsuleAnimatorManager {
    private static final String TAG = "CapsuleAnimatorManager";

    /**
     * The nine layouts a capsule can take; each value keys one entry of stateCache and picks the
     * branch in createInitialState and the positioning methods.
     */
    public enum CapsuleAnimatorState {
        CAPSULE_LEFT_WHOLE,
        CAPSULE_RIGHT_WHOLE,
        CAPSULE_LEFT_HIDE,
        CAPSULE_RIGHT_HIDE,
        CAPSULE_LEFT_HALF_HIDE,
        CAPSULE_RIGHT_HALF_HIDE,
        CAPSULE_BALL,
        CAPSULE_LEFT_DISAPPEAR,
        CAPSULE_RIGHT_DISAPPEAR,
    }

    /**
     * One mutable CapsuleState per layout type, created on first use and then changed in place by
     * every later update, so a reference returned earlier sees later position changes.
     */
    public HashMap<CapsuleAnimatorState, CapsuleState> stateCache = new HashMap<>(9);
    /**
     * Looked up by animation name at the start of getAnimParams, before the scene resource is
     * read.
     */
    public HashMap<String, CapsuleAnimParams> animParamsCache = new HashMap<>(12);

    /**
     * The state most recently returned by updateState; null until updateState is first called.
     */
    public CapsuleState currentState;
    /**
     * -1 means not yet queried; adjustForNotch fills it once from getNotchSize()[1], giving 0 when
     * the device reports no notch.
     */
    public int notchHeight = -1;
    /**
     * Read only by applyPosition, where it pulls the left hidden capsule further on-screen and the
     * right hidden capsule further in from the right edge.
     */
    public int edgeOffset = 0;
    /**
     * Extra inset subtracted from right-side x in applyPositionWithNotch; changed only through
     * updatePosition.
     */
    public int position = 0;

    /**
     * Created lazily by getAnimParams; getInterpolator dereferences it directly, so it must
     * already exist when that method is called.
     */
    public AnimScene mAnimScene;

    public static class StateParams {
        public CapsuleAnimatorState type;
        public int width;
        public int size;
        public int hideOffset;

        /**
         * 构造胶囊动画状态参数
         * @param type 吸附状态的类型   {@link CapsuleAnimatorState}
         * @param width 胶囊体的宽度
         * @param size 胶囊体的高度
         * @param hideOffset 隐藏时从胶囊体宽度中减去的值
         */
        public StateParams(CapsuleAnimatorState type, int width, int size, int hideOffset) {
            this.type = type;
            this.width = width;
            this.size = size;
            this.hideOffset = hideOffset;
        }
    }

    /**
     * Prefers an interpolator configured for the animation; if the scene lacks one, it builds a
     * SpringInterpolator from the spring stiffness and damping entries. If those entries are
     * missing as well, the second AnimSceneException propagates to the caller.
     */
    public final TimeInterpolator getInterpolator(String animName) throws AnimSceneException {
        TimeInterpolator interpolator;
        try {
            interpolator = (Interpolator) mAnimScene.getParameter("capsule", animName, "interpolator",
                    AnimScene.TypeValue.TYPE_INTERPOLATOR);
        } catch (AnimSceneException e) {
            // 未配置插值器时使用弹簧参数构造插值器
            float stiffness = (float) mAnimScene.getParameter("capsule", animName, "spring_stiffness",
                    AnimScene.TypeValue.TYPE_FLOAT);
            float dumping = (float) mAnimScene.getParameter("capsule", animName, "spring_dumping",
                    AnimScene.TypeValue.TYPE_FLOAT);
            interpolator = new SpringInterpolator(stiffness, dumping);
        }
        return interpolator;
    }

    /**
     * createInitialState
     * @param params  胶囊不同运动状态对应的参数 {@link StateParams}
     * @return 胶囊下一个要运动到的属性值
     */
    public final CapsuleState createInitialState(StateParams params) {
        // Sets only the fields that a layout type needs and leaves the rest at CapsuleState
        // defaults; right-side types get no x here because the positioning methods compute it from
        // the container width.
        CapsuleState state = new CapsuleState();
        switch (params.type) {
            case CAPSULE_LEFT_WHOLE:
                state.setBaseX(0);
                state.setBaseWidth(params.width);
                state.setBaseHeight(params.size);
                break;
            case CAPSULE_RIGHT_DISAPPEAR:
            case CAPSULE_RIGHT_WHOLE:
                state.setBaseWidth(params.width);
                state.setBaseHeight(params.size);
                break;
            case CAPSULE_LEFT_HIDE:
                // Hidden layouts hide the text, dim the body to 40% opacity and narrow it to size
                // minus hideOffset, e.g. size 40 and hideOffset 10 give width 30.
                state.setTextAlpha(0);
                state.setAlpha(0.4f);
                state.setBaseHeight(params.size);
                state.setBaseWidth(params.size - params.hideOffset);
                break;
            case CAPSULE_RIGHT_HIDE:
                state.setTextAlpha(0);
                state.setAlpha(0.4f);
                state.setBaseHeight(params.size);
                state.setBaseWidth(params.size - params.hideOffset);
                break;
            case CAPSULE_LEFT_HALF_HIDE:
                state.setTextAlpha(0);
                state.setBaseHeight(params.size);
                break;
            case CAPSULE_RIGHT_HALF_HIDE:
                state.setTextAlpha(0);
                state.setBaseHeight(params.size);
                break;
            case CAPSULE_BALL:
                // The ball is 25% larger than the capsule height and truncated to int: size 40
                // gives 50, size 30 gives 37. The content keeps the unscaled dimensions.
                int ballSize = (int) (params.size * 1.25f);
                state.setTextAlpha(0);
                state.setContentScale(1.2f);
                state.setBaseWidth(ballSize);
                state.setBaseHeight(ballSize);
                state.setContentWidth(params.size - params.hideOffset);
                state.setContentHeight(params.size);
                break;
            case CAPSULE_LEFT_DISAPPEAR:
                // Places the capsule exactly its own width to the left of x 0, so it lies fully
                // off the left edge.
                state.setBaseX(-params.width);
                state.setBaseWidth(params.width);
                state.setBaseHeight(params.size);
                break;
            default:
                break;
        }
        return state;
    }

    /**
     * Shifts baseX away from the notch in place and returns the same object; the other mode and
     * side pairs leave x as it was.
     */
    public final CapsuleState adjustForNotch(CapsuleState state, boolean isLeft, int mode) {
        if (notchHeight == -1) {
            notchHeight = getNotchSize()[1];
        }
        // mode为1时左侧、为3时右侧需要避开刘海区域
        if (isLeft && mode == 1) {
            // A left capsule moves right by the notch height, e.g. x 0 with notch 80 becomes 80.
            state.setBaseX(state.getBaseX() + notchHeight);
        } else if (!isLeft && mode == 3) {
            // A right capsule moves left by the notch height, so it ends its width clear of the
            // notch.
            state.setBaseX(state.getBaseX() - notchHeight);
        } else {
            state.setBaseX(state.getBaseX());
        }
        return state;
    }

    /**
     * Sets the motion flags for known animation names; any other name, e.g. "right_whole_to_hide",
     * leaves CapsuleAnimParams at its constructor defaults.
     */
    public final void applyAnimFlags(CapsuleAnimParams params, String animName) {
        switch (animName) {
            case "left_whole_to_hide":
            case "ball_to_half_hidden":
            case "left_hide_to_whole":
                params.setRotated(false);
                params.setInitialized(true);
                break;
            case "appear":
                params.setVisible(true);
                break;
            case "ball_to_whole":
                params.setInitialized(true);
                break;
            case "quick_fling_hide":
                params.setVisible(true);
                params.setClipped(true);
                params.setRotated(false);
                params.setInitialized(true);
                break;
            case "disappear":
                params.setVisible(true);
                params.setScaled(true);
                break;
            case "hide_to_half_hidden":
            case "half_hidden_to_hide":
                params.setRotated(false);
                break;
            case "quick_fling_whole":
                params.setVisible(true);
                params.setClipped(true);
                break;
            case "ball_to_hide":
                params.setVisible(true);
                params.setInitialized(true);
                break;
            case "whole_to_ball":
                params.setTranslated(false);
                params.setFadeIn(false);
                params.setFadeOut(false);
                break;
            case "hide_to_ball":
                params.setTranslated(false);
                params.setFadeIn(false);
                params.setFadeOut(false);
                params.setRotated(false);
                break;
            default:
                break;
        }
    }

    /**
     * Edge placement without notch handling. CAPSULE_BALL and CAPSULE_LEFT_DISAPPEAR fall to
     * default, keeping whatever position createInitialState or an earlier update gave them.
     */
    public final void applyPosition(CapsuleState state, StateParams params, int resolvedWidth) {
        // Half of the capsule height, via a shift; it equals size / 2 for the non-negative sizes
        // used here.
        int half = params.size >> 1;
        switch (params.type) {
            case CAPSULE_LEFT_WHOLE:
                state.setBaseX(0);
                break;
            case CAPSULE_RIGHT_WHOLE:
                state.setBaseX(resolvedWidth - params.width);
                break;
            case CAPSULE_LEFT_HIDE:
                // With size 40, half 20 and edgeOffset 4, x becomes -16, so 16 pixels of the left
                // hidden capsule lie off-screen.
                state.setBaseX(-params.size + half + edgeOffset);
                state.setBaseWidth(params.size - params.hideOffset);
                break;
            case CAPSULE_RIGHT_HIDE:
                // The right hidden capsule keeps the full size as width, unlike the left case, and
                // starts half its height plus edgeOffset in from the right edge.
                state.setBaseX(resolvedWidth - half - edgeOffset);
                state.setBaseWidth(params.size);
                break;
            case CAPSULE_LEFT_HALF_HIDE:
                // The base is doubled and shifted left by one size, so half of it is off-screen:
                // size 40 gives width 80 and x -40.
                int left = params.size + params.size;
                state.setBaseWidth(left);
                state.setBaseX(-left + params.size);
                state.setContentScrollX(-params.size - params.hideOffset);
                state.setTextAlpha(0);
                break;
            case CAPSULE_RIGHT_HALF_HIDE:
                state.setBaseWidth(params.size + params.size);
                state.setBaseX(resolvedWidth - params.size);
                break;
            case CAPSULE_RIGHT_DISAPPEAR:
                // Starts x at the container width, so the capsule begins just beyond the right
                // edge.
                state.setBaseX(resolvedWidth);
                break;
            default:
                break;
        }
    }

    /**
     * Notch-aware placement. Every hidden and half-hidden layout is laid fully on-screen at width
     * size minus hideOffset, and then adjustForNotch moves it off the notch side. Example: width
     * 1080, size 40, hideOffset 10, position 0 gives width 30 and right x 1050; mode 3 with notch
     * 80 gives 970.
     */
    public final void applyPositionWithNotch(CapsuleState state, StateParams params,
                                        int resolvedWidth, int mode) {
        switch (params.type) {
            case CAPSULE_LEFT_WHOLE:
                state.setBaseX(0);
                adjustForNotch(state, true, mode);
                break;
            case CAPSULE_RIGHT_WHOLE:
                // Right-side x uses the width already stored in the state, not params.width as
                // applyPosition does, and also subtracts the position inset.
                state.setBaseX(resolvedWidth - state.getBaseWidth() - position);
                adjustForNotch(state, false, mode);
                break;
            case CAPSULE_LEFT_HIDE:
                state.setBaseWidth(params.size - params.hideOffset);
                state.setBaseX(0);
                adjustForNotch(state, true, mode);
                break;
            case CAPSULE_RIGHT_HIDE:
                state.setBaseWidth(params.size - params.hideOffset);
                state.setBaseX(resolvedWidth - state.getBaseWidth() - position);
                adjustForNotch(state, false, mode);
                break;
            case CAPSULE_LEFT_HALF_HIDE:
                state.setBaseWidth(params.size - params.hideOffset);
                state.setBaseX(0);
                // Resets the content scroll that applyPosition sets for this layout, so content is
                // not left shifted when switching between modes.
                state.setContentScrollX(0);
                adjustForNotch(state, true, mode);
                break;
            case CAPSULE_RIGHT_HALF_HIDE:
                state.setBaseWidth(params.size - params.hideOffset);
                state.setBaseX(resolvedWidth - state.getBaseWidth() - position);
                adjustForNotch(state, false, mode);
                break;
            case CAPSULE_RIGHT_DISAPPEAR:
                state.setBaseX(resolvedWidth);
                adjustForNotch(state, false, mode);
                break;
            default:
                break;
        }
    }

    /**
     * 通过反射获取刘海屏尺寸
     *
     * @return 刘海尺寸，没有刘海时为{0, 0}
     */
    public final int[] getNotchSize() {
        // Starts at {0, 0} and returns it unchanged when the platform notch utility class is
        // absent or reports no notch. A non-Boolean answer from hasNotchInScreen does not stop the
        // size query.
        int[] result = new int[]{0, 0};
        String className = "com.hihonor.android.util.HwNotchSizeUtil";
        try {
            Class<?> cls = Class.forName(className);
            Object hasNotchInScreen = ReflectUtil.invokeMethod(null, "hasNotchInScreen", null, null, cls);
            if (hasNotchInScreen instanceof Boolean) {
                if (!((Boolean) hasNotchInScreen)) {
                    return result;
                }
            }

            Object notchSize = ReflectUtil.invokeMethod(null, "getNotchSize", null, null, cls);
            // Only the first two entries are copied, and only when the reflected call returns an
            // int array; index 1 is what becomes notchHeight.
            if (notchSize instanceof int[]) {
                result[0] = ((int[]) notchSize)[0];
                result[1] = ((int[]) notchSize)[1];
            }
        } catch (ClassNotFoundException exception) {
            HnLogger.error(TAG, "getNotchSize ClassNotFoundException");
        }
        return result;
    }

    /**
     * 根据当前吸附状态和目标吸附状态查询对应的动画
     * @param current  当前的吸附状态
     * @param target   目标的吸附状态
     * @param isRight  吸附侧是否为右侧胶囊
     * @return 运动状态对应的动画名
     */
    public String getHideAnimName(int current, int target, boolean isRight) {
        // From whole (0) it always goes to the side's hidden layout. From half hidden (1) or any
        // other state, target 0 returns to whole, and other targets use the side-neutral names
        // between hidden and half hidden.
        String animName;
        if (current == 0) {
            animName = isRight ? "right_whole_to_hide"
                : "left_whole_to_hide";
        } else if (current == 1) {
            if (target == 0) {
                animName = isRight ? "right_hide_to_whole"
                    : "left_hide_to_whole";
            } else {
                animName = "half_hidden_to_hide";
            }
        } else {
            if (target == 0) {
                animName = isRight ? "right_hide_to_whole"
                    : "left_hide_to_whole";
            } else {
                animName = "hide_to_half_hidden";
            }
        }
        return animName;
    }

    /**
     * 从动画场景资源中获取动画名对应的动画时长和插值器
     * @param context 上下文
     * @param animName 动画名
     * @return params
     */
    public CapsuleAnimParams getAnimParams(Context context, String animName) {
        // Returns null when a required scene parameter is missing, after logging it. The scene
        // resource is opened on the first lookup that misses the cache; duration is read before
        // the interpolator, and flags are applied last.
        CapsuleAnimParams params = animParamsCache.get(animName);
        if (params == null) {
            try {
                if (mAnimScene == null) {
                    mAnimScene = new AnimScene(context, "anim_single_capsule_animator");
                }
                int duration = (int) mAnimScene.getParameter("capsule", animName, "duration",
                        AnimScene.TypeValue.TYPE_INT);
                TimeInterpolator interpolator = getInterpolator(animName);
                params = new CapsuleAnimParams(duration, interpolator);
                applyAnimFlags(params, animName);
                HnLogger.info(TAG, "duration = " + duration + "; interpolator = " + interpolator);
            } catch (AnimSceneException e) {
                HnLogger.info(TAG, "can't get parameter: " + e.getMessage());
            }
        }
        return params;
    }

    /**
     * Only current 0 counts as whole; every other value is treated as coming from a hidden layout.
     */
    public String getBallAnimName(int current) {
        return current == 0
            ? "whole_to_ball"
            : "hide_to_ball";
    }

    public CapsuleState getCurrentState() {
        return currentState;
    }

    /**
     * 当需要快速滑动胶囊体时,根据目标吸附点进行相应的动画查询
     * @return 运动状态对应的动画名
     */
    public String getFlingAnimName(int targetState, boolean isQuickFling) {
        // Targets other than 1 and 2, including 0, resolve to the whole animations. A quick fling
        // to half hidden (1) reuses "quick_fling_hide".
        String animName = isQuickFling ? "quick_fling_whole"
                : "ball_to_whole";
        switch (targetState) {
            case 2:
                animName = isQuickFling ? "quick_fling_hide"
                        : "ball_to_hide";
                break;
            case 1:
                animName = isQuickFling ? "quick_fling_hide"
                        : "ball_to_half_hidden";
                break;
            default:
                break;
        }
        return animName;
    }

    /**
     * 根据吸附状态和吸附侧返回对应的动画状态
     * @param mode 胶囊的吸附状态
     * @param isRight 胶囊是否吸附在右侧
     * @return 对应的动画状态
     */
    public CapsuleAnimatorState getAnimatorState(int mode, boolean isRight) {
        // Mode values outside 0 to 2 keep the whole layout for the side set here.
        CapsuleAnimatorState state = isRight ? CapsuleAnimatorState.CAPSULE_RIGHT_WHOLE
                : CapsuleAnimatorState.CAPSULE_LEFT_WHOLE;
        switch (mode) {
            case 1:
                state = isRight ? CapsuleAnimatorState.CAPSULE_RIGHT_HALF_HIDE
                        : CapsuleAnimatorState.CAPSULE_LEFT_HALF_HIDE;
                break;
            case 2:
                state = isRight ? CapsuleAnimatorState.CAPSULE_RIGHT_HIDE
                        : CapsuleAnimatorState.CAPSULE_LEFT_HIDE;
                break;
            case 0:
                state = isRight ? CapsuleAnimatorState.CAPSULE_RIGHT_WHOLE
                        : CapsuleAnimatorState.CAPSULE_LEFT_WHOLE;
                break;
            default:
                break;
        }
        return state;
    }

    /**
     * 初始化一个新的胶囊属性，并将新的属性值更新到缓存
     * @param params 胶囊不同状态下需要的属性参数
     * @param resolvedWidth 需要更新胶囊属性的宽度
     * @param mode 为1或3时按刘海区域调整位置
     */
    public CapsuleState updateState(StateParams params, int resolvedWidth, int mode) {
        // The initial fields are built only on the first call for a type. Later calls change only
        // what the positioning methods set, so, for example, a ball's size does not follow new
        // params.
        CapsuleState state = stateCache.get(params.type);
        if (state == null) {
            state = createInitialState(params);
            stateCache.put(params.type, state);
        }
        // Modes 1 and 3 are the notch-facing orientations handled by adjustForNotch; every other
        // mode uses plain edge placement.
        if (mode == 1 || mode == 3) {
            applyPositionWithNotch(state, params, resolvedWidth, mode);
        } else {
            applyPosition(state, params, resolvedWidth);
        }
        currentState = state;
        return state;
    }

    /**
     * 设置隐藏状态下胶囊的边缘偏移
     * @param edgeOffset 边缘偏移值
     */
    public void setEdgeOffset(int edgeOffset) {
        this.edgeOffset = edgeOffset;
    }

    /**
     * 尺寸变化时按比例更新缓存中胶囊的纵向位置，并重新计算横向位置
     */
    public CapsuleState updateStateWithProgress(StateParams params, int width, int newWidth, int margin, int mode) {
        // Returns null when no state has been cached for the type, because there is nothing to
        // rescale.
        CapsuleState state = stateCache.get(params.type);
        if (state != null) {
            switch (params.type) {
                case CAPSULE_RIGHT_DISAPPEAR:
                    // A right capsule that had disappeared is made fully opaque again before being
                    // laid out.
                    state.setAlpha(1);
                    state.setBaseWidth(state.getBaseWidth());
                    break;
                default:
                    break;
            }
            // Vertical travel range: the container extent minus both margins minus the capsule
            // height, so y maps from margin to margin plus range.
            int oldRange = width - margin - margin - state.getBaseHeight();
            int newRange = newWidth - margin - margin - state.getBaseHeight();
            // Rescaling is skipped when either range is zero or negative, which also avoids
            // dividing by zero; y then stays as it was.
            if (oldRange > 0 && newRange > 0) {
                state.setBaseY((state.getBaseY() - margin) / oldRange * newRange + margin);
            }

            if (mode == 1 || mode == 3) {
                applyPositionWithNotch(state, params, width, mode);
            } else {
                applyPosition(state, params, width);
            }
        }
        return state;
    }

    /**
     * 更新右侧吸附时的位置偏移
     * @param newPosition 新的位置
     * @return 新的位置值和之前的位置值不同时返回true
     */
    public boolean updatePosition(int newPosition) {
        // Reports whether the inset actually changed, so callers can skip relayout when it did
        // not.
        if (this.position == newPosition) {
            return false;
        } else {
            position = newPosition;
            return true;
        }
    }

    /**
     * resolveAnimType
     *
     * @param status        胶囊初始状态
     * @param customizeAnim 胶囊类型
     * @return 实际使用的吸附状态
     */
    public int resolveAnimType(int status, HnFloatingCapsule.CapsuleType customizeAnim) {
        // The ONLY_ types keep the given status. Other types advance one step toward hidden: 0
        // becomes 1, or 2 under NO_HALF; 1 becomes 2, or stays 1 under NO_HIDE; any other status
        // gives 2.
        if (customizeAnim == HnFloatingCapsule.CapsuleType.ONLY_WHOLE
                || customizeAnim == HnFloatingCapsule.CapsuleType.ONLY_HALF
                || customizeAnim == HnFloatingCapsule.CapsuleType.ONLY_HIDE) {
            return status;
        }
        if (status == 0) {
            return customizeAnim == HnFloatingCapsule.CapsuleType.NO_HALF ? 2 : 1;
        } else if (status == 1) {
            return customizeAnim == HnFloatingCapsule.CapsuleType.NO_HIDE ? 1 : 2;
        }
        return 2;
    }
}
