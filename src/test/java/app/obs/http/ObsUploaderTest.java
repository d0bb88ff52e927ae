package app.obs.http;

import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObsUploaderTest {
    @Test
    public void uploadWithoutAContextReportsAFailure() throws IOException {
        AtomicReference<IOException> failure = new AtomicReference<>();
        new ObsUploader().upload(null, "http://127.0.0.1:8780/upload", Collections.singletonMap("a", "b"),
                File.createTempFile("obs", ".bin"), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        failure.set(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                    }
                });
        assertNotNull(failure.get());
    }
}
