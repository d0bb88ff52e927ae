package com.hihonor.android.support.ui;

import android.app.Activity;
import android.view.View;

import com.hihonor.android.support.SupportSDK;

import java.util.List;

/**
 * Base of the support pages. A page shows its content only where the host's SupportReq does not
 * exclude the country, and takes the results of its loading tasks through viewUpdate.
 */
public abstract class BaseActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        setChildVisibility(SupportSDK.isCountrySupported() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the page's content; called after setContentView.
     *
     * @param visibility View.VISIBLE or View.GONE
     */
    public abstract void setChildVisibility(int visibility);

    /**
     * Takes the result of a loading task.
     *
     * @param list the loaded items; empty or null when nothing was loaded
     * @param clazz the class of the items, telling which load it was
     */
    public abstract void viewUpdate(List<Object> list, Class<?> clazz);
}
