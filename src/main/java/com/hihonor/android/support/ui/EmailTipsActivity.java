/*
 * Page that shows the online service's email address from CoreManager. Tapping the address starts
 * a mailto intent, so a mail app opens with it as the recipient. The page loads nothing, and
 * BaseActivity hides its content where the country is not supported.
 */
package com.hihonor.android.support.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hihonor.android.support.R;
import com.hihonor.android.support.global.CoreManager;
import com.hihonor.android.support.utils.device.ScreenUtil;

import java.util.List;

/**
 * Shows the email address of the online service; tapping it opens the user's mail app.
 */
public class EmailTipsActivity extends BaseActivity {
    private static final String TAG = "EmailTipsActivity";

    private static final int PAGE_MARGIN_DP = 24;

    private LinearLayout contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.support_online_email));
        contentView = new LinearLayout(this);
        contentView.setOrientation(LinearLayout.VERTICAL);
        // 24 dp of padding on each side, converted to pixels for setPadding.
        int margin = ScreenUtil.dip2px(PAGE_MARGIN_DP);
        contentView.setPadding(margin, margin, margin, margin);
        // Read once here, and the click listener uses this value, so a config change does not
        // reach a page that is already open. A null value leaves the text empty and makes taps do
        // nothing.
        final String email = CoreManager.getOnlineUrl();
        TextView emailView = new TextView(this);
        emailView.setText(email);
        emailView.setOnClickListener(v -> sendEmail(email));
        contentView.addView(emailView);
        setContentView(contentView);
    }

    private void sendEmail(String email) {
        if (email == null || email.isEmpty()) {
            return;
        }
        try {
            // ACTION_SENDTO with a mailto: URI matches only apps that send email. The address is
            // trimmed, as CoreManager.isEmail does before matching.
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email.trim())));
        } catch (ActivityNotFoundException e) {
            // Without such an app the tap is only logged, and the user sees no reaction.
            Log.e(TAG, "no mail app to send to the online service");
        }
    }

    @Override
    public void setChildVisibility(int visibility) {
        contentView.setVisibility(visibility);
    }

    /**
     * The page loads nothing.
     */
    @Override
    public void viewUpdate(List<Object> list, Class<?> clazz) {
    }
}
