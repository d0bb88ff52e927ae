/*
 * Fetches a connection summary string from another installed package through its provider call
 * method, and falls back to a local resource. getConnectTypeSummary calls queryRemoteMenuSupport.
 * That method uses findSearchProvider to find a provider authority and a ContentResolver, then
 * acquires an unstable client and calls a fixed method name. Failure paths log and return an empty
 * Bundle. A successful call hands back whatever the provider returns, which can be null.
 */
package galdera.lifecycle;

import android.annotation.SuppressLint;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class ConnectTypeInfo {
    private static final String TAG = "ConnectTypeInfo";

    /**
     * Volatile, so the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    public static volatile ConnectTypeInfo instance = null;

    static final String HICAR_PACKAGE_NAME = "com.huawei.hicar";

    /**
     * Passed as the authority argument of the four-argument ContentProviderClient.call overload.
     */
    private static final String SETTING_SEARCH_PROVIDER_NAME =
        "com.huawei.hicar.settings.car.provider.SettingsSearchProvider";

    /**
     * Bundle key whose string value is shown as the summary.
     */
    private static final String SUMMARY2_KEY = "DYNAMIC_SUMMARY_TWO";

    private static final String METHOD_ASK_DISABLE_MENU_NAME = "checkMenuIsSupportToShow";

    public static ConnectTypeInfo getInstance() {
        if (instance == null) {
            synchronized (ConnectTypeInfo.class) {
                if (instance == null) {
                    instance = new ConnectTypeInfo();
                }
            }
        }

        return instance;
    }

    /**
     * The authority-first call overload is newer than the platform's lowest levels, and the lint
     * annotation silences that API check.
     */
    @SuppressLint("NewApi")
	public final Bundle queryRemoteMenuSupport(Context context, String packageName, String prefix, String key) {
        Bundle res = new Bundle();
        // A null context or empty package name stops here with an empty Bundle, before any
        // provider lookup.
        if (context == null || TextUtils.isEmpty(packageName)) {
            LogUtil.logInfo(TAG, "isMenuShowSupportByRemoteCall input param invalid ");
            return res;
        }

        ContentProviderClient client = null;
        try {
            Optional<Pair<Uri, ContentResolver>> uriResolver = findSearchProvider(context, packageName);

            if (!uriResolver.isPresent()) {
                LogUtil.logError(TAG, "isMenuShowSupportByRemoteCall, fail to get provider");
                return res;
            }

            Pair<Uri, ContentResolver> uriResolverPair = uriResolver.get();
            Uri keyUri = uriResolverPair.first;
            if (keyUri == null) {
                LogUtil.logError(TAG, "isMenuShowSupportByRemoteCall, fail to get provider");
                return res;
            }

            ContentResolver resolver = uriResolverPair.second;
            if (resolver == null) {
                LogUtil.logError(TAG, "isMenuShowSupportByRemoteCall, fail to get provider");
                return res;
            }

            // An unstable client keeps this process alive if the provider's process dies during
            // the call.
            client = resolver.acquireUnstableContentProviderClient(keyUri);
            if (client != null) {
                // Sends the method name with key as the argument and no extras. The result
                // replaces the empty Bundle and may be null.
                res = client.call(prefix, METHOD_ASK_DISABLE_MENU_NAME, key, null);
            } else {
                LogUtil.logError(TAG, "isMenuShowSupportByRemoteCall, fail to get provider client");
            }
        } catch (IllegalArgumentException argumentException) {
            LogUtil.logError(TAG, "isMenuShowSupportByRemoteCall occured IllegalArgumentException");
        } catch (Exception exception) {
            LogUtil.logError(TAG, "isMenuShowSupportByRemoteCall occured other exception");
        } finally {
            // Runs on every path after acquisition, so the client is released even when call
            // throws.
            if (client != null) {
                client.close();
            }
        }

        return res;
    }

    public String getConnectTypeSummary(Context context) {
        // An empty key is sent as the call argument.
        Bundle result = queryRemoteMenuSupport(context, HICAR_PACKAGE_NAME, SETTING_SEARCH_PROVIDER_NAME, "");

        // A null result or a result missing the key both fall back to the localized not-connected
        // text.
        if (result != null && result.containsKey(SUMMARY2_KEY)) {
            return result.getString(SUMMARY2_KEY);
        }
        return context.getString(R.string.has_not_connect);
    }

    public final Optional<Pair<Uri, ContentResolver>> findSearchProvider(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            LogUtil.logInfo(TAG, "getContentResolver input param invalid ");
            return Optional.empty();
        }

        // Discovers providers that the target package exposes for this action; setPackage limits
        // resolution to that one package.
        String setKey = "android.content.action.SEARCH_SUPPORTED_PROVIDER";
        Intent intent = new Intent(setKey);
        intent.setPackage(packageName);
        PackageManager pm = context.getPackageManager();

        List<ResolveInfo> providers = pm.queryIntentContentProviders(intent, 0);
        if (providers == null || providers.isEmpty()) {
            LogUtil.logDebug(TAG, "no providers");
            return Optional.empty();
        }

        Context appContext = null;
        try {
            // The target package's own context supplies the ContentResolver. An unknown package is
            // logged and treated as having no provider.
            appContext = context.createPackageContext(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logDebug(TAG, "PackageManager.NameNotFoundException");
        }

        if (appContext == null) {
            return Optional.empty();
        }

        ContentResolver contentResolver = appContext.getContentResolver();

        Map<Uri, ContentResolver> map = new HashMap<>();
        Pair<Uri, ContentResolver> pair = null;
        // Entries without providerInfo are skipped and the last usable one wins. For example, with
        // providers A and B both usable, pair ends up holding B's content URI. With none usable,
        // pair stays null and the Optional is empty.
        for (ResolveInfo resolveInfo : providers) {
            ProviderInfo providerInfo = resolveInfo.providerInfo;
            Uri keyUri = providerInfo == null ? null :
                    Uri.parse("content://" + providerInfo.authority);

            if (keyUri != null) {
                map.put(keyUri, contentResolver);
                pair = new Pair<>(keyUri, contentResolver);
            }
        }

        return Optional.ofNullable(pair);
    }
}
