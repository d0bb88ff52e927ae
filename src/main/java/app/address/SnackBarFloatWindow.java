/*
 * Shows a temporary overlay bar at the bottom of the screen announcing a transferred address, with
 * an action that opens the saved-address screen. A caller gets the shared instance and calls
 * attach, which stores the context and window manager and then runs show2. show2 checks overlay
 * permission, removes any bar still showing, inflates a fresh view and adds it with overlay layout
 * params. A main-looper handler receives a delayed timeout message and calls dismiss, which also
 * cancels that message, so isShowing, layout and the pending message together track one bar at a
 * time.
 */
package app.address;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.hihonor.auto.R;
import com.hihonor.auto.carservice.service.addrtransfer.AddressSavedActivity;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.zenvolio.ZenvoLioManager;

/**
 * Floating snack bar window for address transfer notifications.
 */
public class SnackBarFloatWindow {
    /**
     * Used as the message code (msg.what) of the auto-dismiss message, not as a delay; the delay
     * is passed separately in show2.
     */
    private static final int MESSAGE_TIMEOUT = 1000;

    /**
     * Created lazily by getInstance under the class lock, and shared by all callers.
     */
    public static SnackBarFloatWindow instance;

    /**
     * Set only after addView succeeds and cleared in dismiss, so removeView is attempted only for
     * a view that was added.
     */
    public boolean isShowing = false;
    public WindowManager windowManager;
    public LinearLayout layout;
    public Context context;

    public HwTextView actionView;

    /**
     * Bound to the main looper, so a dismiss triggered by the timeout runs on the UI thread that
     * owns the window views.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Other message codes are ignored.
            if (msg.what == MESSAGE_TIMEOUT) {
                dismiss();
            }
        }
    };

    /**
     * get instance
     *
     * @return instance of SnackBarFloatWindow
     */
    public static SnackBarFloatWindow getInstance() {
        synchronized (SnackBarFloatWindow.class) {
            if (instance == null) {
                instance = new SnackBarFloatWindow();
            }
            return instance;
        }
    }

    /**
     * judge if float window can show
     * @return true if float window can show.
     */
    public final boolean canDrawOverlays() {
        // Needs the context set by attach; the result gates show2 before any view is added.
        boolean canOverLays = Settings.canDrawOverlays(context);
        LogUtils.debug("SnackBarFloatWindow", "canDrawOverlays:" + canOverLays);
        return canOverLays;
    }

    /**
     * dismiss snackbar
     */
    public void dismiss() {
        // Cancelling first means a timeout queued for an earlier bar cannot later remove a bar
        // shown after it.
        handler.removeMessages(MESSAGE_TIMEOUT);
        // Without attach there is no window to remove anything from.
        if (windowManager == null) {
            return;
        }
        LogUtils.debug("SnackBarFloatWindow", "dismiss " + isShowing);
        if (isShowing) {
            isShowing = false;
            if (layout != null) {
                windowManager.removeView(layout);
                LogUtils.debug("SnackBarFloatWindow", "dismiss removeView");
                // Dropping the reference makes show2 inflate a new view each time rather than
                // re-adding a detached one.
                layout = null;
            }
        }
    }

    public final int getWindowType() {
        int type;
        // Picks the overlay window type by SDK level; devices above TIRAMISU get a different value
        // from the one used at or below it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            type = 2106;
        } else {
            // 2038 is TYPE_APPLICATION_OVERLAY
            type = 2038;
        }
        return type;
    }

    public final android.view.WindowManager.LayoutParams getWindowLayoutParams(LinearLayout view) {
        // A view inflated with a null parent has no params, so the branch below builds them;
        // params already set on the view are returned unchanged.
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams();
            lp.width = LayoutParams.WRAP_CONTENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            lp.type = getWindowType();
            lp.format = PixelFormat.RGBA_8888;
            // Not focusable and not touch-modal: the bar takes no key input, and touches outside
            // it go to the windows behind.
            lp.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            lp.layoutInDisplayCutoutMode =
                    LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
            lp.gravity = Gravity.BOTTOM;
            // The vertical offset comes from a dimension resource and, with bottom gravity, lifts
            // the bar above the bottom edge.
            lp.y = context.getResources().getDimensionPixelSize(2131165575);
            lp.windowAnimations = 2131887564;
        }
        return lp;
    }

    /**
     * attach the caller context
     *
     * @param context the context
     */
    public void attach(@NonNull Context context) {
        // Replaces any earlier context, and each attach immediately shows a new bar.
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        show2();
    }

    public final void createSnackBarView(Context context) {
        layout = (LinearLayout) LayoutInflater.from(context).inflate(2131493460, null);
        HwTextView content = layout.findViewById(R.id.snackbar_text);
        // The message includes the connected device name when a device is connected; otherwise a
        // fixed message is used.
        if (ZenvoLioManager.getInstance().isCurrentDeviceConnected()) {
            content.setText(context.getResources().getString(2131821422,
                    ZenvoLioManager.getInstance().getConnectedDeviceName()));
        } else {
            content.setText(context.getResources().getString(2131821423));
        }

        actionView = layout.findViewById(R.id.snackbar_action);
        actionView.setText(2131821367);

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar is removed before the new screen opens so it does not stay over it.
                dismiss();
                Intent intent = new Intent(SnackBarFloatWindow.this.context, AddressSavedActivity.class);
                // Required to start an activity from a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityOptions options = ActivityOptions.makeBasic();
                context.startActivity(intent, options.toBundle());

                // Shown after the activity start, using the same connection check as the bar text.
                showHintToast();
            }
        });
    }

    /**
     * show and handle address view.
     *
     */
    public final void show2() {
        // Both this check and the permission check stop a call made before attach or without
        // overlay rights; in the second case a toast is shown instead of the bar.
        if (windowManager == null) {
            return;
        }
        if (!canDrawOverlays()) {
            Toast.makeText(context, 2131821367, Toast.LENGTH_SHORT).show();
            return;
        }
        // Removes a bar still on screen along with its pending timeout, so only one bar exists at
        // a time.
        dismiss();
        createSnackBarView(context);
        LogUtils.debug("SnackBarFloatWindow", "show");
        try {
            windowManager.addView(layout, getWindowLayoutParams(layout));
            // If addView throws, isShowing stays false and the error is only logged; the timeout
            // below is still scheduled.
            isShowing = true;
        } catch (WindowManager.InvalidDisplayException e) {
            LogUtils.error("SnackBarFloatWindow", "addWindowView, InvalidDisplayException" + e);
        } catch (WindowManager.BadTokenException e) {
            LogUtils.error("SnackBarFloatWindow", "addWindowView, BadTokenException" + e);
        }
        layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        android.os.Message msg = android.os.Message.obtain();
        msg.what = MESSAGE_TIMEOUT;
        // Auto-dismiss after 3000 ms; the handler matches the message by code 1000 and calls
        // dismiss.
        handler.sendMessageDelayed(msg, 3000L);
    }

    public final void showHintToast() {
        if (ZenvoLioManager.getInstance().isCurrentDeviceConnected()) {
            Toast.makeText(context, context.getString(R.string.addr_connect_toast,
                    ZenvoLioManager.getInstance().getConnectedDeviceName()), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, R.string.addr_disconnect_toast, Toast.LENGTH_SHORT).show();
        }
    }
}
