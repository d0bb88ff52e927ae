/*
 * Puts the library's key event detector under an app package, adding only a constructor that
 * passes the context up.
 */
package app.uikit.event;

import android.content.Context;

import androidx.annotation.NonNull;

import com.hihonor.uikit.hwunifiedinteract.widget.HwKeyEventDetector;

public class KeyEventDetector extends HwKeyEventDetector {
    public KeyEventDetector(@NonNull Context context){
        super(context);
    }
}
