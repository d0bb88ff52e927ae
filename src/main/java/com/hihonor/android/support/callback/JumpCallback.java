package com.hihonor.android.support.callback;

import android.content.Context;

/**
 * Supplied by the host app through SupportReq when it opens some pages itself, e.g. its own
 * feedback page instead of the SDK's.
 */
public interface JumpCallback {
    void jumpFeedbackPage(Context context);
}
