/*
 * Settings screen with three list items. Two open PrivacyStatementActivity with a URL from
 * AgreementVersionHelper and a title resource, and the third opens the about screen.
 */
package com.hihonor.auto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.privacy.AgreementVersionHelper;
import com.hihonor.auto.privacy.PrivacyStatementActivity;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;

import blur.BlurUtils;

public class HonorAutoSettingsActivity extends BaseActivity {

    @Override
    public void resetLayoutPadding() {}

    private void onPrivacyStatementClick(View view) {
        Intent intent = new Intent(this, PrivacyStatementActivity.class);
        intent.putExtra("Url", AgreementVersionHelper.getInstance().getCollectionUrl());
        // The title is passed as a resource id int rather than a string, so the receiver has to
        // read an int extra.
        intent.putExtra("Title", R.string.collection_info);
        startActivity(intent);
    }

    private void onUserAgreementClick(View view) {
        Intent intent = new Intent(this, PrivacyStatementActivity.class);
        intent.putExtra("Url", AgreementVersionHelper.getInstance().getShareUrl());
        intent.putExtra("Title", R.string.share_info);
        startActivity(intent);
    }

    private void onAboutClick(View view) {
        startActivity(new Intent(this, HonorAutoAboutActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
        // The scroll view is used only to apply the blur pattern at the end of onCreate.
        HwScrollView scrollView = findViewById(R.id.scroll_view);
        findViewById(R.id.hwlistitem_privacy_statement).setOnClickListener(view -> {
            onPrivacyStatementClick(view);
        });
        findViewById(R.id.hwlistitem_user_agreement).setOnClickListener(view -> {
            onUserAgreementClick(view);
        });
        findViewById(R.id.hwlistitem_about).setOnClickListener(view -> {
            onAboutClick(view);
        });
        BlurUtils.applyBlurPattern(scrollView, mBlurBasePattern);
    }
}
