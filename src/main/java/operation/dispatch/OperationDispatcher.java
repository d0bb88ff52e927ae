/*
 * Routes an ApiRequest to the ability object matching its request code, runs it over IPC, and
 * returns that ability's result. The single shared dispatcher first checks that the app market is
 * installed, then initializes IpcManager with the context, builds the ability from the request's
 * fields, executes it through IpcManager, and reads the result back from the same ability object.
 * Each early exit is logged under the AM_SDK tag and yields null.
 */
package operation.dispatch;

import android.content.Context;
import android.util.Log;

import app.ability.AppInfoQueryAbility;
import app.ability.AppShelfStatusQueryAbility;
import app.ability.CacheListAbility;
import app.ability.DownloadListAbility;
import app.ability.InstallAbility;
import app.ability.InstallableAppInfoAbility;
import app.ability.QueryInstallListAbility;
import app.ability.ShelfRequestAbility;
import app.ability.ShelfStateAbility;
import app.ability.UninstallCountAbility;
import app.packages.PackagesAbility;
import com.hihonor.dlinstall.ability.base.AbstractAbility;
import com.hihonor.brisarex.ability.base.ResponseData;
import com.hihonor.brisarex.clone.ApiRequest;
import com.hihonor.dlinstall.ipc.IpcManager;
import util.AppMarketChecker;
import util.StringUtils;

public class OperationDispatcher {
    private static final String TAG = "OperationClient";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * dispatcher to other threads; the lock is taken only while the field is still null.
     */
    public static volatile OperationDispatcher instance;

    public static OperationDispatcher getInstance() {
        if (instance == null) {
            synchronized (OperationDispatcher.class) {
                if (instance == null) {
                    instance = new OperationDispatcher();
                }
            }
        }
        return instance;
    }

    public ResponseData dispatch(Context context, ApiRequest request) {
        if (!AppMarketChecker.isAppMarketInstalled(context)) {
            Log.w("AM_SDK",
                    StringUtils.joinNonEmpty(TAG, "getAppShelfStatuses: isInstalled is false"));
            // Callers must handle null here: nothing is initialized or executed when the market
            // app is absent.
            return null;
        }
        Log.i("AM_SDK", StringUtils
                .joinNonEmpty(TAG, "getOperationResult:" + request.toString()));
        // Initialization runs on every dispatch and before the ability is chosen, so it happens
        // even when the request code then turns out to be unsupported.
        IpcManager.getInstance().init(context);
        AbstractAbility ability = null;
        // Each supported code builds one ability from only the request fields it needs; codes
        // without a case, such as 4, leave ability null. For example, code 15 passes the request's
        // pckName to InstallableAppInfoAbility.
        switch (request.getRequestCode()) {
            case 8:
                ability = new PackagesAbility(context, request.pkgs);
                break;
            case 5:
                ability = new AppShelfStatusQueryAbility(context, request.params, request.channel,
                        request.subChannel);
                break;
            case 6:
                ability = new AppInfoQueryAbility(context, request.params);
                break;
            case 7:
                ability = new InstallAbility(context, request.params, request.isInstall);
                break;
            case 9:
                ability = new QueryInstallListAbility(context, request.params);
                break;
            case 10:
                ability = new UninstallCountAbility(context);
                break;
            case 11:
                ability = new DownloadListAbility(context, request.maxSize);
                break;
            case 12:
                ability = new CacheListAbility(context, request.maxSize);
                break;
            case 13:
                ability = new ShelfRequestAbility(context, null);
                break;
            case 15:
                ability = new InstallableAppInfoAbility(context, request.pckName);
                break;
            case 14:
                ability = new ShelfStateAbility(context);
                break;
            default:
                break;
        }
        if (ability == null) {
            Log.e("AM_SDK",
                    StringUtils.joinNonEmpty(TAG, "getOperationResult: ability is null"));
            return null;
        }
        IpcManager.getInstance().execute(context, ability);
        // The result is read from the same ability object that was handed to execute, after
        // execute returns.
        return ability.getExecuteAbilityResult();
    }
}
