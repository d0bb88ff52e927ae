package app.modules.main.dialog;

import android.os.Bundle;
import android.text.TextUtils;

import com.hihonor.auto.dialog.DialogWindowManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.logging.HnLogger;

/**
 * Shows the standard car dialogs for the car cards. A card registers a listener under its own key
 * and shows its dialogs under that key; the button clicks and the cancel of those dialogs go to
 * that listener.
 */
public class DialogManager {
    private static final String TAG = "DialogManager";

    /**
     * Dialog type of the standard dialog built from the bundle.
     */
    private static final int DIALOG_TYPE_STANDARD = 0;

    private static volatile DialogManager instance;

    /**
     * Bundle of the dialog last shown under each key, handed back when that dialog is cancelled.
     */
    private final Map<String, Bundle> shownDialogs = new ConcurrentHashMap<>();

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Registers the listener for the dialogs shown under the key; a later call with the same key
     * replaces it.
     */
    public void registerListener(String key, DialogListener listener) {
        if (TextUtils.isEmpty(key) || listener == null) {
            HnLogger.warn(TAG, "registerListener, param is null");
            return;
        }
        DialogWindowManager.getInstance().registerCallback(key, new DialogWindowManager.DialogCallback() {
            @Override
            public void onButtonClick(String flag, Bundle data) {
                listener.onButtonClick(flag, data);
            }

            @Override
            public void onDialogCancel() {
                listener.onDialogCancel(shownDialogs.get(key));
            }
        });
    }

    /**
     * Shows a standard dialog built from the bundle under the key.
     */
    public void showDialog(String key, Bundle bundle) {
        if (TextUtils.isEmpty(key) || bundle == null) {
            HnLogger.warn(TAG, "showDialog, param is null");
            return;
        }
        shownDialogs.put(key, bundle);
        DialogWindowManager.getInstance().showDialogOfType(DIALOG_TYPE_STANDARD, -1, key, bundle);
    }

    /**
     * Answers of a dialog.
     */
    public interface DialogListener {
        /**
         * A button was pressed.
         *
         * @param clickWhat the button, such as "button_one"
         * @param bundle the bundle of the dialog
         */
        void onButtonClick(String clickWhat, Bundle bundle);

        /**
         * The dialog went away without a button.
         *
         * @param bundle the bundle the dialog was shown with, or null
         */
        void onDialogCancel(Bundle bundle);
    }
}
