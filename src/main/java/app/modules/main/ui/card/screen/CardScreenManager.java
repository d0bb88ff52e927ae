package app.modules.main.ui.card.screen;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import app.logging.HnLogger;

/**
 * Keeps the screen state of the car cards: the snapshot shown on the navigation card and whether
 * the time card is visible.
 */
public class CardScreenManager {
    private static final String TAG = "CardScreenManager";

    private static volatile CardScreenManager instance;

    private volatile Bitmap snapshot;

    private volatile boolean isTimeCardVisible = false;

    private CardScreenManager() {
    }

    public static CardScreenManager getInstance() {
        if (instance == null) {
            synchronized (CardScreenManager.class) {
                if (instance == null) {
                    instance = new CardScreenManager();
                }
            }
        }
        return instance;
    }

    /**
     * The snapshot last applied to a navigation card, or null.
     */
    public Bitmap getSnapshot() {
        return snapshot;
    }

    /**
     * Shows the snapshot as the background of the card view and keeps it for the next card; a
     * null view or bitmap changes nothing.
     */
    public void applySnapshot(View view, Bitmap bitmap) {
        if (view == null || bitmap == null || bitmap.isRecycled()) {
            HnLogger.info(TAG, "applySnapshot, no view or snapshot");
            return;
        }
        snapshot = bitmap;
        view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
    }

    public void setTimeCardVisible(boolean isVisible) {
        isTimeCardVisible = isVisible;
    }
}
