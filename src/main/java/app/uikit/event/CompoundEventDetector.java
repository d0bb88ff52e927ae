/*
 * Puts the library's compound event detector under an app package, adding only a constructor that
 * passes the context up.
 */
package app.uikit.event;

import android.content.Context;

import androidx.annotation.NonNull;

import com.hihonor.uikit.hwunifiedinteract.widget.HwCompoundEventDetector;

public class CompoundEventDetector extends HwCompoundEventDetector {
    public CompoundEventDetector(@NonNull Context context){
        super(context);
    }
}
