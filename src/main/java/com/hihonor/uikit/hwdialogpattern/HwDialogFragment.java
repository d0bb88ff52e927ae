/*
 * Before the dialog is shown, walks the activity window's view tree to find the first view that
 * carries an anchor-id tag. It copies that id and a follow-hand flag into the fragment arguments.
 * When the dialog starts and is an AlertDialog, onStart reads those values back and passes them to
 * a setAnchorViewInfo method looked up by reflection. The caller must set the activity field
 * before show, or no anchor is recorded.
 */
package com.hihonor.uikit.hwdialogpattern;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import reflect.ReflectUtil;

import java.lang.reflect.Method;

/**
 * Dialogfragment encapsulation class, which implements the same basic capabilities as android.app.DialogFragment.
 */
public class HwDialogFragment extends DialogFragment {
    /**
     * Must be set by the caller before show; while it is null, bindAnchorView writes nothing.
     */
    public Activity activity;
    /**
     * When false, an AlertDialog-backed start calls onStop instead, and super.onStart is never
     * reached.
     */
    public boolean enabled = true;

    public final void bindAnchorView() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // Both tag keys are resolved by name from the named package at run time, not from this
        // library's own resources.
        int anchorViewTag = activity.getResources()
            .getIdentifier("magic_dialog_anchor_view_id", "id", "androidhnext");
        int followHandTag = activity
            .getResources()
            .getIdentifier("magic_dialog_enable_follow_hand", "id", "androidhnext");
        if ((anchorViewTag == -1) || (followHandTag == -1)) {
            // Dynamic dependency library is not introduced
            return;
        }
        // The search starts at the decor view, so every view in the window, including the content
        // root, is a candidate.
        findAnchorView(window.getDecorView(), anchorViewTag, followHandTag);
    }

    /**
     * Depth-first pre-order search that stops at the first tagged view. It never examines the
     * children of a tagged view and skips later siblings after a match. Returns true only when
     * arguments were written.
     */
    public final boolean findAnchorView(View view, int anchorViewTag, int followHandTag) {
        if (view == null) {
            return false;
        }
        Object anchorViewTagObj = view.getTag(anchorViewTag);
        // A non-null anchor tag must hold an Integer and a non-null follow-hand tag a Boolean, or
        // the casts below throw ClassCastException.
        if (anchorViewTagObj != null) {
            // Set the tag of the initiator to the internal variable in bundle
            int anchorViewId = (int) anchorViewTagObj;
            Object followHandTagObj = view.getTag(followHandTag);
            // If the tag of the triggering element is not included, the default is false.
            boolean enableFollowHand = false;
            if (followHandTagObj != null) {
                enableFollowHand = (boolean) followHandTagObj;
            }
            // Existing arguments are reused so their other entries survive; a new Bundle is
            // attached only when none exists.
            Bundle bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
                setArguments(bundle);
            }
            bundle.putInt("anchor_view_id", anchorViewId);
            bundle.putBoolean("enable_follow_hand", enableFollowHand);
            return true;
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Example: the decor has children A and tagged B, and A has a tagged child C; C is
            // found while visiting A, so B is never reached.
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findAnchorView(group.getChildAt(i), anchorViewTag, followHandTag)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onStart() {
        Dialog dialog = getDialog();
        // Non-alert dialogs, including a null dialog, skip all anchor handling.
        if (!(dialog instanceof AlertDialog)) {
            super.onStart();
            return;
        }
        if (!enabled) {
            onStop();
            return;
        }

        Bundle bundle = getArguments();
        // -1 means no anchor was recorded; it serves as both the starting value and the Bundle
        // default.
        int anchorViewId = -1;
        if (getArguments() != null) {
            anchorViewId = bundle.getInt("anchor_view_id", -1);
        }
        if (anchorViewId != -1) {
            boolean enableFollowHand = bundle.getBoolean("enable_follow_hand", false);
            // Looked up by name and exact parameter types; the call below is made only when a
            // Method comes back.
            Method method = ReflectUtil.findMethod("setAnchorViewInfo",
                new Class[] {Dialog.class, int.class, boolean.class}, "com.hihonor.android.widget.DialogEx");
            if (method != null) {
                // No receiver object is passed; the dialog goes in as the first argument instead.
                ReflectUtil.invokeMethod(null, method, new Object[] {dialog, anchorViewId, enableFollowHand});
            }
        }
        super.onStart();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Binding happens before the base class shows the dialog, so the arguments are already
        // filled when onStart runs.
        bindAnchorView();
        super.show(manager, tag);
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        // The transaction overload records the anchor the same way before committing.
        bindAnchorView();
        return super.show(transaction, tag);
    }
}
