package com.hihonor.android.support.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * A message dialog of the support pages, e.g. the hotline tips shown when no dialer can be
 * opened. Its arguments hold "message", the text to show, and "type", what the message is about.
 */
public class SupportDialogFragment extends DialogFragment {
    private static final String KEY_MESSAGE = "message";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String message = args == null ? null : args.getString(KEY_MESSAGE);
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
