/*
 * Activity that exists to show one dialog: onCreate inflates the dialog view, sizes its image for
 * the current orientation and shows it, and dismissing the dialog by any route finishes the
 * activity. Each change of the checkbox stores a disable preference and broadcasts the matching
 * status. The positive button opens the tips app. A configuration change toggles fullscreen and
 * resizes the image.
 */
package com.hihonor.auto.usergain;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.BroadcastUtils;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.ThemeUtils;
import com.hihonor.auto.utils.TipsAppUtils;
import com.hihonor.uikit.hwcheckbox.widget.HwCheckBox;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.prefs.PrefManager;

public class UserGainActivity extends FragmentActivity {
    public AlertDialog dialog;
    public View dialogView;
    public HwImageView loadingImage;
    public HwTextView titleText;
    public HwTextView messageText;
    public HwCheckBox checkBox;

    private void onDismissClick(DialogInterface dialogInterface, int which) {
        LogUtils.logInfo("UserGainActivity: ", "click dismiss");
        dialogInterface.dismiss();
        finish();
    }

    private void onLearnMoreClick(DialogInterface dialogInterface, int which) {
        LogUtils.logInfo("UserGainActivity: ", "click go learn more");
        // No finish here: AlertDialog dismisses itself after a button click, and that dismissal
        // reaches onDialogDismissed, which finishes.
        TipsAppUtils.openTips(getApplication());
    }

    private void onDialogDismissed(DialogInterface dialogInterface) {
        finish();
    }

    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only back is consumed, by dismissing, which finishes through the dismiss listener;
        // returning false leaves other keys to default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }

        this.dialog.dismiss();
        return true;
    }

    public final void updateLayoutForOrientation(Configuration newConfig) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(layoutParams);
            // Landscape image height is 110 dp on a foldable whose fold display mode is not 1,
            // otherwise 140; portrait always uses 186.
            boolean isPortraitFold = ThemeUtils.isFoldable() && (ThemeUtils.getFoldDisplayMode() != 1);
            setImageHeight(isPortraitFold ? 110 : 140);
        } else {
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(layoutParams);
            setImageHeight(186);
        }
    }

    public final void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 33948078);
        builder.setView(dialogView);
        builder.setNegativeButton(android.R.string.cancel, (dialogInterface, which)
                -> this.onDismissClick(dialogInterface, which));
        builder.setPositiveButton(R.string.learn_more, (dialogInterface, which)
                -> this.onLearnMoreClick(dialogInterface, which));
        dialog = builder.create();
        dialog.show();
        // Listeners are attached after create(), because setDialogListeners reads the dialog field
        // assigned just above.
        setDialogListeners();
    }

    public final void initViews() {
        dialogView = getLayoutInflater().inflate(R.layout.car_cus_aquir_dialog, null);
        loadingImage = dialogView.findViewById(R.id.loading_imagin);
        titleText = dialogView.findViewById(R.id.content_car);
        titleText.setText(R.string.cus_aquir_main_title);
        messageText = dialogView.findViewById(R.id.content_message);
        messageText.setText(R.string.cus_aquir_sub_title);
        checkBox = dialogView.findViewById(R.id.info_checkbox_cus);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefManager.putBooleanPref(getApplication(), PrefType.PREF_HONORAUTO_USER_GAIN_DISABLE, isChecked);
                Bundle bundle = new Bundle();
                // The status is the inverse of the checkbox: checked stores true and sends 0,
                // unchecked stores false and sends 1.
                bundle.putInt("persist.sys.auto.usergain.status", !isChecked ? 1 : 0);
                BroadcastUtils.sendUserGainDisable(getApplication(), bundle, "com.hihonor.iconnect");
            }
        });
    }


    public final void setDialogListeners() {
        dialog.setOnDismissListener((dialogInterface) -> this.onDialogDismissed(dialogInterface));
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> this.onDialogKey(dialogInterface, keyCode, event));
    }

    public final void setImageHeight(int height) {
        ViewGroup.LayoutParams layoutParams = loadingImage.getLayoutParams();
        // Converts dp to pixels rounded to nearest: e.g. 140 dp at density 2.75 gives 385 + 0.5,
        // truncated to 385; 110 dp at 2.75 gives 302.5 + 0.5 = 303.
        layoutParams.height = (int) (height * getResources().getDisplayMetrics().density + 0.5F);
        loadingImage.setLayoutParams(layoutParams);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-runs the orientation layout so the fullscreen flag and image height follow rotation.
        updateLayoutForOrientation(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo("UserGainActivity: ", "onCreate");
        // initViews must come first: updateLayoutForOrientation needs loadingImage and showDialog
        // needs dialogView, and both stay null until it runs.
        initViews();
        updateLayoutForOrientation(getResources().getConfiguration());
        showDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logInfo("UserGainActivity: ", "onDestroy");
    }
}
