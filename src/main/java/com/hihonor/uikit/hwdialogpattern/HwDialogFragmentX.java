/*
 * Does the same tag search as the platform-fragment variant before showing, and stores the anchor
 * id and follow-hand flag in the arguments. onStart forwards them to setAnchorViewInfo through
 * reflection when the dialog is an AlertDialog. It can also pass a directly assigned anchorView to
 * setAnchorView, with or without pixel offsets. Both mechanisms can apply to the same dialog
 * during one start, in that order.
 */
package com.hihonor.uikit.hwdialogpattern;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import reflect.ReflectUtil;

import java.lang.reflect.Method;

/**
 * Dialogfragment encapsulation class, which implements the same basic capabilities as androidx.fragment.app.DialogFragment.
 */
public class HwDialogFragmentX extends DialogFragment {

    /**
     * Must be set before show for the tag search to run; while it is null, no arguments are
     * written.
     */
    public Activity activity;

    /**
     * An optional view handed straight to setAnchorView in onStart, independent of the tag search.
     */
    public View anchorView;

    /**
     * -1 is the sentinel for both offsets; only when both stay -1 is the overload without offsets
     * chosen.
     */
    public int offsetX = -1;

    public int offsetY = -1;

    /**
     * When false, an AlertDialog-backed start becomes onStop, and neither anchor call nor
     * super.onStart runs.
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
        int anchorViewTag = activity
            .getResources()
            .getIdentifier("magic_dialog_anchor_view_id", "id", "androidhnext");
        int followHandTag = activity
            .getResources()
            .getIdentifier("magic_dialog_enable_follow_hand", "id", "androidhnext");
        // The looked-up ids are passed to the search as they are, with no separate check
        // beforehand.
        findAnchorView(window.getDecorView(), anchorViewTag, followHandTag);
    }

    /**
     * Pre-order search that returns at the first view with an anchor tag, without descending into
     * that view or visiting later siblings.
     */
    public final boolean findAnchorView(View view, int anchorViewTag, int followHandTag) {
        if (view == null) {
            return false;
        }
        Object anchorViewTagObj = view.getTag(anchorViewTag);
        // The tag must be an Integer and any follow-hand tag a Boolean; other types make the casts
        // throw.
        if (anchorViewTagObj != null) {
            // Set the tag of the initiator to the internal variable in bundle
            int anchorViewId = (int) anchorViewTagObj;
            Object followHandTagObj = view.getTag(followHandTag);
            // If the tag of the triggering element is not included, the default is false.
            boolean enableFollowHand = false;
            if (followHandTagObj != null) {
                enableFollowHand = (boolean) followHandTagObj;
            }
            // Reuses existing arguments so unrelated entries are kept; a Bundle is created only
            // when absent.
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
        // A null or non-alert dialog skips every reflective call and starts normally.
        if (!(dialog instanceof AlertDialog)) {
            super.onStart();
            return;
        }
        if (!enabled) {
            onStop();
            return;
        }

        Bundle bundle = getArguments();
        int anchorViewId = -1;
        // -1 means no tagged anchor was found, so setAnchorViewInfo is not called.
        if (getArguments() != null) {
            anchorViewId = bundle.getInt("anchor_view_id", -1);
        }
        if (anchorViewId != -1) {
            boolean enableFollowHand = bundle.getBoolean("enable_follow_hand", false);
            Method method = ReflectUtil.findMethod("setAnchorViewInfo",
                new Class[]{Dialog.class, int.class, boolean.class}, "com.hihonor.android.widget.DialogEx");
            if (method != null) {
                // The method is called without a receiver, and the dialog is passed as the first
                // argument.
                ReflectUtil.invokeMethod(null, method, new Object[] {dialog, anchorViewId, enableFollowHand});
            }
        }

        // Runs after the tag-based call, so a directly assigned view is applied even when a tagged
        // anchor was also found.
        if (anchorView != null) {
            // Example: offsetX 20 and offsetY -1 select the four-argument overload with (20, -1);
            // only (-1, -1) selects the two-argument form.
            if ((offsetX == -1) && (offsetY == -1)) {
                Method method = ReflectUtil.findMethod("setAnchorView", new Class[]{Dialog.class, View.class},
                    "com.hihonor.android.widget.DialogEx");
                if (method != null) {
                    ReflectUtil.invokeMethod(null, method, new Object[] {dialog, anchorView});
                }
            } else {
                Method method = ReflectUtil.findMethod("setAnchorView",
                    new Class[]{Dialog.class, View.class, int.class, int.class},
                    "com.hihonor.android.widget.DialogEx");
                if (method != null) {
                    ReflectUtil.invokeMethod(null, method, new Object[]{dialog, anchorView, offsetX, offsetY});
                }
            }
        }
        // The base start runs only after all anchor calls have been attempted.
        super.onStart();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Binding before the base show means the arguments are filled before the first onStart.
        bindAnchorView();
        super.show(manager, tag);
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        bindAnchorView();
        return super.show(transaction, tag);
    }
}
