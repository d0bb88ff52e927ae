/*
 * Reacts to the three privacy outcomes the base class reports. If already agreed, it routes the
 * launching intent onward and syncs config. If newly agreed, it also records the status, reports
 * it and starts the device signal before routing. If rejected, it reports and finishes without
 * routing. Every outcome ends with finish.
 */
package com.hihonor.auto;

import app.devicemgr.HonorAutoDeviceManager;

import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.privacy.AbsHonorAutoPrivacyActivity;
import com.hihonor.auto.utils.GaldeRaAgreementUtil;
import com.hihonor.auto.utils.ConfigUtil;
import com.hihonor.auto.utils.IntentRouter;
import com.hihonor.auto.utils.LogUtil;

public class HonorAutoPrivacyHelperActivity extends AbsHonorAutoPrivacyActivity {

    @Override
    public void onAgreementHasAgreed() {
        LogUtil.logInfo("HonorAutoPrivacyHelperActivity:", "onAgreementHasAgreed");
        // The original launch intent is forwarded so the caller's target is reached after the
        // check.
        IntentRouter.route(this, getIntent());
        ConfigUtil.checkAgreementAndSync(this);
        finish();
    }

    @Override
    public void onAgreementRejected() {
        LogUtil.logInfo("HonorAutoPrivacyHelperActivity:", "onAgreementRejected");
        BigDataReporter.reportServicesStatus(BigDataReporter.ServicesStatusEnum.AGREE.toNumber(), 0);
        finish();
    }

    @Override
    public void onAgreementNowAgreed() {
        LogUtil.logInfo("HonorAutoPrivacyHelperActivity:", "onAgreementNowAgreed");
        // The status is written before the sync and the routing below run.
        GaldeRaAgreementUtil.updateAgreementStatus(this, true, false);
        ConfigUtil.checkAgreementAndSync(this);
        BigDataReporter.reportServicesStatus(BigDataReporter.ServicesStatusEnum.AGREE.toNumber(), 0);
        HonorAutoDeviceManager.getInstance().startSignalAndInit();
        IntentRouter.route(this, getIntent());
        finish();
    }
}
