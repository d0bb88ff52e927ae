/*
 * Shows the app's permission usage list as a dialog over an otherwise empty activity, and closes
 * the activity when the dialog goes away. onCreate suppresses the transition and makes the status
 * bar transparent. It then builds the dialog once from paired title and summary string arrays,
 * with a title that states how many rows the list holds. The button or any dismissal finishes the
 * activity, and onDestroy cancels a dialog still on screen.
 */
package com.hihonor.auto.privacy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.hihonor.auto.utils.ThemeUtils;
import com.hihonor.autocommon.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Permission usage activity
 *
 */
public class PermissionUsageActivity extends FragmentActivity {
    /**
     * Built lazily on the first show and cleared in onDestroy, so a second showPermissionDialog
     * call reuses the same dialog.
     */
    public AlertDialog dialog;

    public final ListAdapter createPermissionAdapter() {
        List<Map<String, String>> list = new ArrayList<>();
        String[] titles = getResources().getStringArray(R.array.permission_list_title);
        String[] summaries = getResources().getStringArray(R.array.permission_list_summary);
        // Proxy types 1 and 3 swap both arrays for the alternate set in one branch, so titles and
        // summaries always come from the same set.
        if (AgreementVersionHelper.getInstance().getProxyType() == 1
                || AgreementVersionHelper.getInstance().getProxyType() == 3) {
            titles = getResources().getStringArray(R.array.permission_list_title_icce);
            summaries = getResources().getStringArray(R.array.permission_list_summary_icce);
        }
        // The row count follows titles, and each row pairs titles[i] with summaries[i]; for
        // example, three titles give three maps bound to R.id.title and R.id.text2.
        for (int i = 0; i < titles.length; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("title", titles[i]);
            map.put("summary", summaries[i]);
            list.add(map);
        }
        return new SimpleAdapter(this, list, R.layout.permission_list_view_layout,
                new String[] {"title", "summary"}, new int[] {R.id.title, R.id.text2});
    }

    private void onUnderstoodClick(DialogInterface dialogInterface, int which) {
        // Dismissing here also fires the dismiss listener, so finish is reached from both paths.
        dialogInterface.dismiss();
        finish();
    }

    private void onDialogDismissed(DialogInterface dialogInterface) {
        // Any dismissal, including a cancel from the back key, finishes the activity.
        finish();
    }

    /**
     * The quantity passed to the plural string is the adapter's row count, so 4 rows picks the
     * plural form for 4 and formats the number 4 into it.
     */
    public final View createDialogTitleView(int permissionCount) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_permission_usage, null);
        ((HwTextView) view.findViewById(R.id.title2)).setText(getResources()
                .getQuantityString(R.plurals.settings_permission_usage_instructions_describe, permissionCount, Integer.valueOf(permissionCount)));
        return view;
    }

    public final void showPermissionDialog() {
        if (dialog == null) {
            ListAdapter adapter = createPermissionAdapter();
            int count = adapter.getCount();
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(new ContextThemeWrapper(this, 33951760));
            // The adapter gets a null click listener, so rows only display text, and the
            // transparent selector set below gives taps no highlight.
            builder.setCustomTitle(createDialogTitleView(count)).setAdapter(adapter, null)
                    .setNeutralButton(getString(R.string.dialog_button_understood),
                            (dialogInterface, i) -> onUnderstoodClick(dialogInterface, i))
                    .setOnDismissListener(dialogInterface -> onDialogDismissed(dialogInterface));
            dialog = builder.create();
            dialog.getListView().setSelector(android.R.color.transparent);
            dialog.getWindow().setFlags(1024, 1024);
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = 1;
            dialog.getWindow().setAttributes(attributes);
        }
        dialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // 无动画: Remove transition animation when display dialog
        overridePendingTransition(0, 0);
        ThemeUtils.applyStatusBarTransparent(this);
        showPermissionDialog();
    }

    @Override
    public void onDestroy() {
        Dialog currentDialog = dialog;
        if (currentDialog != null && currentDialog.isShowing()) {
            dialog.cancel();
        }
        dialog = null;
        super.onDestroy();
    }
}
