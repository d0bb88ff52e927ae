package com.hihonor.auto.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.carmodel.SupportCarModelManager;
import app.download.FileDownloader;

import com.hihonor.auto.carmodel.SupportCarModel;
import com.hihonor.autoservice.restful.FileRequestService;

import io.reactivex.rxjava3.core.Flowable;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The configuration sync: a file in the folder the content server serves reaches the app's list
 * (the supported cars, which are read again as soon as their file arrives). The folder is read in
 * place of the HTTP fetch, the way README's `http.server` serves it, so no server runs.
 */
@RunWith(RobolectricTestRunner.class)
public class ServedConfigurationTest {
    @Rule
    public TemporaryFolder served = new TemporaryFolder();

    @Test
    public void aCarListPutInTheServedFolderReachesTheSupportedCars() throws Exception {
        Files.writeString(new File(served.newFolder("configuration"), "honorauto_support_car_list.json").toPath(),
                "{configVersion:2,supportCarList:[{carName:'Served car',supportServices:['galdera']}]}");
        FileDownloader.getInstance().setRequestService(new FileRequestService() {
            @Override
            public Flowable<ResponseBody> downloadFile(String url) {
                // as `python3 -m http.server --directory DIR` does: the URL's path under DIR
                File file = new File(served.getRoot(), URI.create(url).getPath());
                return file.isFile()
                        ? Flowable.fromCallable(() -> ResponseBody.create(Files.readAllBytes(file.toPath()), null))
                        : Flowable.error(new FileNotFoundException(url));
            }

            @Override
            public Flowable<ResponseBody> uploadFile(String url, Map<String, RequestBody> params) {
                return Flowable.empty();
            }
        });

        ConfigUtil.syncConfigurations(ConfigUtil.syncCallback);
        List<SupportCarModel> cars = SupportCarModelManager.getInstance().supportCarModels;
        for (int i = 0; i < 100 && (cars = SupportCarModelManager.getInstance().supportCarModels).isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, cars.size());
        assertEquals("Served car", cars.get(0).getCarName());
    }
}
