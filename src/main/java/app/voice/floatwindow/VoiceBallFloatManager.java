/*
 * Drives a floating voice-ball window on the auto display from the voice state machine. init()
 * resolves the display context and window manager, builds the views and registers stateListener.
 * Each state change either hides the window or shows it, swaps the ball animation on the main
 * thread and restarts a timeout on the background handler. If the timeout fires while nothing is
 * being spoken, a retry prompt is spoken and SpeakRetryCallback then sends a wake-up intent. Text
 * from displayAsr is revealed one character per 150 ms tick by enhanceHandler, and release()
 * unregisters, cancels the timeout and quits that handler.
 */
package app.voice.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.hihonor.android.util.HwPCUtilsEx;
import com.hihonor.android.view.LayoutParamsEx;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.thread.EnhanceHandler;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.voice.state.VoiceStateEnum;
import com.hihonor.auto.voice.state.VoiceStateMachine;
import com.hihonor.auto.voice.ui.animator.AsrTextAnimator;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import java.util.Optional;

import app.navi.AutoDisplayUtils;

import app.voice2.HonorAutoVoiceManager;
import app.voice2.VoiceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.melvenix.MelveNixManager;

import galdera.launcher.LauncherParams;

public class VoiceBallFloatManager {

    private static final String TAG = "VoiceBallFloatManager ";

    /**
     * Message codes for enhanceHandler: ASR_MESSAGE drives one reveal step, while RESET_MESSAGE
     * stops the reveal and forgets the text shown so far.
     */
    private static final int ASR_MESSAGE = 0;

    private static final int RESET_MESSAGE = 1;

    private static final long ASR_DELAY_MILLIS = 150L;

    private static final int TIMEOUT_IN_MILLIS_NORMAL = 20000;

    private static final int TIMEOUT_IN_MILLIS_LONG = 20000;

    public static volatile VoiceBallFloatManager instance;

    public View maskView;

    public WindowManager windowManager;

    public WindowManager.LayoutParams maskLayoutParams;

    public Context context;

    public boolean maskShown = false;

    public HwImageView voiceBallImage;

    public HwTextView chipsText;

    public final SpannableStringBuilder asrBuilder = new SpannableStringBuilder();

    /**
     * Both tasks are kept in fields so the same Runnable objects can be cancelled later;
     * removeCallbacks matches by instance, and a fresh method reference would be a different
     * object.
     */
    public Runnable timeoutTask = this::showSpeakNotClearPrompt;

    private final Runnable removeMaskTask = this::removeMaskView;

    public LinearLayout contentLayout;

    public AnimationDrawable animDrawable;

    public AsrTextAnimator asrAnimator;

    public VoiceBallFloatManager() {
        // enhanceHandler is assigned here although it is declared below. Field initializers run
        // first, and the callback reads the field only when a message arrives, by which time the
        // assignment is done.
        enhanceHandler = EnhanceHandler.create("MicBottomView", new EnhanceHandler.Callback() {

            // Prefix of asrBuilder already shown. It belongs to this callback and is reset only by
            // RESET_MESSAGE.
            private String curText = "";

            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                switch (what) {
                    case ASR_MESSAGE:
                        // Reveal the recognized text one character at a time
                        String toText = asrBuilder.toString();
                        String fromText = curText;
                        int curLen = fromText.length();
                        // Each tick grows the shown prefix of the current builder text by one
                        // character. With "hello" in the builder and "he" shown, the next prefix
                        // is "hel"; after "hello", index 6 exceeds length 5 and the chain stops.
                        int nextIndex = curLen + 1;
                        if (nextIndex > toText.length()) {
                            LogUtil.logInfo(TAG, "nextIndex > curLen return");
                            return;
                        }
                        curText = toText.substring(0, nextIndex);
                        if (asrAnimator != null) {
                            asrAnimator.startAsrAnimator(fromText, curText);
                        }

                        // Removing any queued step before scheduling keeps a single reveal chain,
                        // so ticks stay 150 ms apart.
                        enhanceHandler.removeMessages(ASR_MESSAGE);
                        enhanceHandler.sendMessageDelayed(ASR_MESSAGE, "", ASR_DELAY_MILLIS);
                        break;
                    case RESET_MESSAGE:
                        LogUtil.logInfo(TAG, "asr compulete");
                        // Dropping the queued step and curText makes the next displayAsr reveal
                        // start again from the first character.
                        enhanceHandler.removeMessages(ASR_MESSAGE);
                        curText = "";
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public final EnhanceHandler enhanceHandler;

    public VoiceStateMachine.VoiceStateListener stateListener = new VoiceStateMachine.VoiceStateListener() {
        @Override
        public void onStateChange(VoiceStateEnum stateEnum) {
            switch (stateEnum.getValue()) {
                // State value 0 hides the ball. Any other state shows it and restarts the
                // countdown, so the prompt fires only if the state stays unchanged for the whole
                // timeout.
                case 0:
                    // Cancel timeout checking and hide assistance icon
                    AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(timeoutTask);
                    hideMaskView();
                    break;
                default:
                    showMaskView(stateEnum);
                    if (stateEnum.getValue() == VoiceStateEnum.THINKING.getValue()) {
                        scheduleTimeout(TIMEOUT_IN_MILLIS_LONG);
                    } else {
                        // Reset timeout
                        resetTimeout();
                    }
                    break;
            }
        }
    };

    public static VoiceBallFloatManager getInstance() {
        if (instance == null) {
            synchronized (VoiceBallFloatManager.class) {
                if (instance == null) {
                    instance = new VoiceBallFloatManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the main thread via showMaskView. The previous animation is stopped first so only
     * one drawable animates. States without a case keep the current drawable, which is restarted
     * if it is an AnimationDrawable.
     */
    private void updateIcon(VoiceStateEnum stateEnum) {
        if (animDrawable != null && animDrawable.isRunning()) {
            animDrawable.stop();
        }

        switch (stateEnum) {
            case WAITING:
                voiceBallImage.setImageResource(R.drawable.anim_silent_car_voice_voiceball);
                hideAsrText();
                break;
            case LISTENING:
                voiceBallImage.setImageResource(R.drawable.anim_listening_car_voice_voiceball);
                break;
            case THINKING:
                voiceBallImage.setImageResource(R.drawable.anim_loading_car_voice_voiceball);
                break;
            default:
                break;
        }

        if (voiceBallImage.getDrawable() instanceof AnimationDrawable) {
            animDrawable = (AnimationDrawable) voiceBallImage.getDrawable();
            animDrawable.start();
        }
    }

    /**
     * Stops the animation and removes the window, clearing maskShown only when there was a window
     * manager and view to remove. The information list window is hidden along with it.
     */
    private void removeMaskView() {
        if (animDrawable != null && animDrawable.isRunning()) {
            animDrawable.stop();
        }
        if (windowManager != null && maskView != null) {
            ComponentUtils.removeViewSafely(windowManager, maskView, true);
            maskShown = false;
        }
        InfoListFloatWindow.getInstance().hideMaskView();
    }

    /**
     * Timeout task, run on the background handler. It skips the prompt while text-to-speech is
     * already talking; otherwise the retry callback re-sends the wake-up once the prompt is
     * spoken.
     */
    private void showSpeakNotClearPrompt() {
        if (MelveNixManager.getInstance().isSpeaking()) {
            return;
        }
        MelveNixManager.getInstance().speakWithCallback(VoiceUtils.getStringRes(R.string.voice_yoyo_speak_not_clear), new SpeakRetryCallback(this));
    }

    /**
     * Trigger wake up intent
     */
    public final void sendWakeupIntent() {
        JSONObject jsonInfo = new JSONObject();
        try {
            jsonInfo.put("wakeupType", "YOYO");
            jsonInfo.put("method", "ClickIcon");
            jsonInfo.put("wakeupState", 0);
        } catch (JSONException e) {
            LogUtil.logError(TAG, "JSONException: getWakeupResult");
            return;
        }
        // The JSON travels as a string in the params extra.
        Intent intent = new Intent("honor_voice_wake_up");
        intent.putExtra("params", jsonInfo.toString());
        HonorAutoVoiceManager.getInstance().handleWakeupIntent(intent, false);
    }

    public final void clearAsrText() {
        if (asrBuilder != null) {
            asrBuilder.clear();
        }
    }

    public void resetAsrView() {
        if (chipsText != null) {
            chipsText.setText("");
        }
        enhanceHandler.sendEmptyMessage(RESET_MESSAGE);
        clearAsrText();
    }

    public final WindowManager.LayoutParams createLayoutParams() {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.setTitle("FloatVoiceContentView");
        layoutParams.type = HwPCUtilsEx.getTypeLightDraw();
        layoutParams.format = PixelFormat.RGBA_8888;
        // Flags are ORed onto the defaults. FLAG_NOT_TOUCHABLE passes every touch through to the
        // windows below, so the ball never receives taps.
        layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = metrics.widthPixels;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        LayoutParamsEx layoutParamsEx = new LayoutParamsEx(layoutParams);
        layoutParamsEx.addHwFlags(128);
        return layoutParams;
    }

    public final void showMaskView(VoiceStateEnum state) {
        // Both fields are set only after init found a window manager and initViews ran, so an
        // early or failed init makes this return at once.
        if (windowManager == null || voiceBallImage == null) {
            LogUtil.logInfo(TAG, " window manager is null, return.");
            return;
        }
        // Cancelling a pending removal first means a hide followed quickly by a show keeps the
        // window instead of removing it after it was shown.
        AppExecutors.getInstance().getMainHandler().removeCallbacks(removeMaskTask);

        if (!maskShown) {
            LogUtil.logInfo(TAG, " showVoiceMask");
            // On an add failure maskShown stays false and the next state change tries again.
            try {
                windowManager.addView(maskView, maskLayoutParams);
                maskShown = true;
            } catch (WindowManager.InvalidDisplayException e) {
                LogUtil.logError(TAG, "addWindowView, InvalidDisplayException" + e);
            } catch (WindowManager.BadTokenException e) {
                LogUtil.logError(TAG, "addWindowView, BadTokenException" + e);
            }
        }
        // The icon update is posted even when adding failed, and it runs on the main thread
        // because it touches views.
        AppExecutors.getInstance().getMainHandler().post(() -> updateIcon(state));
    }

    public void hideMaskView() {
        if (!maskShown) {
            LogUtil.logInfo(TAG, " recycleVoiceMask but is not show");
            return;
        }

        LogUtil.logInfo(TAG, "removeMaskView");
        AppExecutors.getInstance().getMainHandler().post(removeMaskTask);
    }

    public void resetTimeout() {
        scheduleTimeout(TIMEOUT_IN_MILLIS_NORMAL);
    }

    public final void scheduleTimeout(int timeout) {
        // Cancelling before posting leaves at most one pending timeout, so every call restarts the
        // countdown from zero.
        AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(timeoutTask);
        AppExecutors.getInstance().getBackgroundHandler().postDelayed(timeoutTask, timeout);
    }

    /**
     * Prepare auto context, load text view and display info of mask on display.
     */
    public void init() {
        LogUtil.logInfo(TAG, " init VoiceBallFloatManager.");
        Optional<Context> displayContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!displayContext.isPresent()) {
            LogUtil.logWarn(TAG, "init, car context is null");
            return;
        }
        context = displayContext.get();

        Optional<WindowManager> windowManagerOptional = AutoDisplayUtils.getWindowManager(context);
        windowManager = windowManagerOptional.orElse(null);
        if (windowManager != null) {
            initViews();
        }
        // The listener is registered even without a window manager. State changes then only
        // restart the timeout, as showMaskView returns at its null check and hideMaskView finds
        // maskShown false.
        VoiceStateMachine.getInstance().addStateListener(stateListener);
    }

    public final void initViews() {
        maskView = LayoutInflater.from(context).inflate(R.layout.voice_ball_mask_window, null, false);
        contentLayout = maskView.findViewById(R.id.voice_ball_content);
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        // Width comes from getColumnsWidth(8) and the top margin from getMapTopMargin of the home
        // layout calculator, applied only when the parent supplies FrameLayout params.
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;
            layoutParams.width = LauncherParams.getInstance().getHomeCal().getColumnsWidth(8);
            layoutParams.topMargin = LauncherParams.getInstance().getHomeCal().getMapTopMargin();
            contentLayout.setLayoutParams(layoutParams);
        }
        voiceBallImage = maskView.findViewById(R.id.voiceball_anim);
        chipsText = maskView.findViewById(R.id.chips_text);

        maskLayoutParams = createLayoutParams();

        asrAnimator = new AsrTextAnimator(chipsText);
    }

    /**
     * Release resources
     */
    public void release() {
        // Unregistering first stops state changes from rescheduling the timeout that is cancelled
        // next.
        VoiceStateMachine.getInstance().removeStateListener(stateListener);
        AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(timeoutTask);
        if (enhanceHandler != null && !enhanceHandler.isLooperQuit()) {
            enhanceHandler.quit();
        }
        synchronized (VoiceBallFloatManager.class) {
            if (instance != null) {
                instance.hideMaskView();
                instance = null;
            }
        }
    }

    public void hideAsrText() {
        resetAsrView();
        if (chipsText != null) {
            if (chipsText.getVisibility() == View.VISIBLE) {
                // INVISIBLE rather than GONE keeps the text's layout space.
                chipsText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Display asr info on screen of display.
     *
     * @param text asr info
     */
    public void displayAsr(String text) {
        if (TextUtils.isEmpty(text)) {
            LogUtil.logDebug(TAG, " displayAsr is null");
            return;
        }

        if (chipsText != null && !TextUtils.isEmpty(text) && chipsText.getVisibility() == View.INVISIBLE) {
            chipsText.setVisibility(View.VISIBLE);
        }
        asrBuilder.clear();
        asrBuilder.append(text);
        // Replacing the builder does not restart a running chain; the queued step reads the new
        // text, and a chain starts only when no step is pending.
        if (!(enhanceHandler.hasMessage(ASR_MESSAGE))) {
            enhanceHandler.sendMessageWithObject(ASR_MESSAGE, "");
        }
    }
}
