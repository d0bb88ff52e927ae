/*
 * Pairs a car display context with the latest call-data Bundle and a CallingPromptView inflated on
 * demand. inflatePromptView creates the view at most once and then applies the bundle. setBundle
 * only stores data, so callers follow it with applyBundle or inflatePromptView to update the view.
 */
package app.capsule;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carincall.capsule.CallingPromptView;
import com.hihonor.auto.utils.LogUtil;

public class CallingPromptHolder {
    public Bundle bundle;
    public Context context;
    public CallingPromptView promptView;

    public CallingPromptHolder(Context context, Bundle bundle) {
        this.context = context;
        this.bundle = bundle;
    }

    public CallingPromptView getPromptView() {
        return this.promptView;
    }

    public void inflatePromptView() {
        if (this.promptView == null) {
            if (this.context == null) {
                LogUtil.w("CallingPrompt ", "context is null");
                return;
            }
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.car_incall_calling_capsule, (ViewGroup) null, false);
            // If the layout root is not a CallingPromptView, promptView stays null, and the
            // controller treats that as an inflation failure.
            if (inflate instanceof CallingPromptView) {
                this.promptView = (CallingPromptView) inflate;
            }
        }
        applyBundle();
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void applyBundle() {
        CallingPromptView callingPromptView = this.promptView;
        // Does nothing until both a view and a bundle exist.
        if (callingPromptView != null && this.bundle != null) {
            callingPromptView.applyCallData(this.bundle);
        }
    }
}
