/*
 * Sets up the process-wide Retrofit FileRequestService that FileDownloader sends its requests
 * through. init creates one instance with double-checked locking. The constructor stores the
 * context and initializes the FileDownloader singleton. It then builds the service on the calling
 * thread through getFileRequestService, and queues another createFileRequestService call on a
 * background executor. Each build pairs an OkHttp client that has 10-second timeouts with a Gson
 * converter and an RxJava3 call adapter, aimed at ContentConfig's base URL, and passes the result
 * to FileDownloader.setRequestService.
 */
package app.download;

import android.content.Context;

import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.autoservice.restful.FileRequestService;

import com.hihonor.auto.utils.LogUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * File download module.
 */
public final class FileDownloadModule {
    public static final String TAG = "f";

    public static Context sAppContext;
    public volatile static FileDownloadModule sInstance;
    public FileRequestService mService = null;

    /**
     * Once an instance exists, later calls do nothing, so a different context passed afterwards is
     * ignored.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            synchronized (FileDownloadModule.class) {
                if (sInstance == null) {
                    sInstance = new FileDownloadModule(context);
                }
            }
        }
    }

    public FileDownloadModule(Context context) {
        sAppContext = context;
        FileDownloader.getInstance().init(sAppContext);
        getFileRequestService();
        // By this point mService has already been set synchronously, so the queued call only logs
        // that the service exists and then returns.
        scheduleServiceCreation();
    }

    private void createService() {
        createFileRequestService();
    }

    public final void createFileRequestService() {
        if (mService != null) {
            LogUtils.w(TAG, "file request service already created");
            return;
        }

        LogUtils.w(TAG, "createFileRequestService");
        // The base URL comes from ContentConfig's static field, which is read from the current
        // server configuration when ContentConfig is first loaded.
        mService = buildRetrofit(newClientBuilder().build(), ContentConfig.contentBaseUrl)
                .create(FileRequestService.class);
        FileDownloader.getInstance().setRequestService(mService);
    }

    public final OkHttpClient.Builder newClientBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS);
    }

    public final FileRequestService getFileRequestService() {
        if (mService == null) {
            createFileRequestService();
        }
        return mService;
    }

    public final Retrofit buildRetrofit(OkHttpClient httpClient, String baseUrl) {
        return new Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }

    public final void scheduleServiceCreation() {
        AppExecutors.getInstance().executeBackground(() -> createService());
    }
}
