/*
 * Wraps a six-cell PIN edit field in a LinearLayout and reports each text change to an optional
 * listener. The constructor calls initWidget, which inflates the layout, configures the field,
 * adds it to this view and only then attaches textWatcher. After every edit, afterTextChanged
 * reads the current text and tells the listener whether exactly six characters are present. A
 * listener set later gets only the edits made after it is set. getAuthCode reads the same text on
 * demand.
 */
package com.hihonor.auto.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autocommon.R;
import com.hihonor.uikit.phone.hwedittext.widget.HnPinEditText;

public class AuthCodeInputView extends LinearLayout {
    public HnPinEditText authCodedEdit;
    public OnAuthCodeInputListener listener;
    /**
     * Registered on authCodedEdit in initWidget and holds no state of its own, so it always reads
     * the field's current text.
     */
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (AuthCodeInputView.this.authCodedEdit.getText().toString() == null) {
                LogUtil.logWarn("AuthCodeInput:", "mAuthCodedEdit.getText().toString() is null");
                return;
            }
            // With no listener the edit is dropped silently, so text typed before
            // setAuthCodeInputListener is never reported.
            if (AuthCodeInputView.this.listener != null) {
                // For example "12345" reports (false, "12345") and "123456" reports (true,
                // "123456"); a longer text reports nothing and is only logged.
                if (AuthCodeInputView.this.authCodedEdit.getText().toString().length() == 6) {
                    AuthCodeInputView.this.listener.authCodeInputListener(true, AuthCodeInputView.this.authCodedEdit.getText().toString());
                } else if (AuthCodeInputView.this.authCodedEdit.getText().toString().length() < 6) {
                    AuthCodeInputView.this.listener.authCodeInputListener(false, AuthCodeInputView.this.authCodedEdit.getText().toString());
                } else {
                    LogUtil.logWarn("AuthCodeInput:", "mAuthCodedEdit length is error");
                }
            }
        }
    };

    /**
     * isComplete is true only when six characters are entered; authCode is the current text.
     */
    public interface OnAuthCodeInputListener {
        void authCodeInputListener(boolean isComplete, String authCode);
    }

    public AuthCodeInputView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initWidget(context);
    }

    /**
     * Called from the constructor; it assigns authCodedEdit, which every other method and the
     * watcher read, so it must run before them.
     */
    public final void initWidget(Context context) {
        LogUtil.logDebug("AuthCodeInput:", "initWidget");
        // Inflated with a null root, so the XML root's layout params are dropped; addView below
        // supplies match-parent width and wrap-content height instead.
        View contentView = LayoutInflater.from(context).inflate(R.layout.widget_authcode_input, null);
        this.authCodedEdit = (HnPinEditText) contentView.findViewById(R.id.authcode_edit);
        this.authCodedEdit.setPinType(com.hihonor.uikit.hwedittext.widget.HnPinEditText.PinType.PIN_TYPE_SIX);
        this.authCodedEdit.setFocusable(true);
        this.authCodedEdit.setFocusableInTouchMode(true);
        this.authCodedEdit.setIsShowPassword(true);
        addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Attached after the field is configured and added, so setup calls above do not trigger
        // the watcher.
        this.authCodedEdit.addTextChangedListener(this.textWatcher);
    }

    public String getAuthCode() {
        // Returns the raw text whatever its length; callers needing a complete code must check for
        // six characters themselves.
        return this.authCodedEdit.getText().toString() == null ? "" : this.authCodedEdit.getText().toString();
    }

    public HnPinEditText getAuthCodedEdit() {
        return this.authCodedEdit;
    }

    public void setAuthCodeInputListener(OnAuthCodeInputListener onAuthCodeInputListener) {
        this.listener = onAuthCodeInputListener;
    }
}
