/*
 * Puts the library's generic event detector under an app package, adding only a constructor that
 * passes the context up.
 */
package app.uikit.event;

import android.content.Context;

import androidx.annotation.NonNull;

import com.hihonor.uikit.hwunifiedinteract.widget.HwGenericEventDetector;

public class GenericEventDetector extends HwGenericEventDetector {
    public GenericEventDetector(@NonNull Context context){
        super(context);
    }
}
