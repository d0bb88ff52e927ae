/*
 * Exercises the generated data-binding mapper and the connect dialog's binding directly, without
 * an activity. The first test feeds the mapper a view tagged with a wrong layout variant and
 * unrelated layout ids. The second inflates the binding and types into the auth code field,
 * recording each report from its input listener.
 */
package com.hihonor.auto.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.hihonor.auto.DataBinderMapperImpl;
import com.hihonor.auto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The connect dialog's data binding as the dialog activities create it: the layout inflated by its
 * raw id, joined to its binding class through the app's mapper, and the auth code view inside it.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityCarConnectDialogBindingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void mapperRejectsAWrongTagAndLeavesOtherLayouts() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View view = new View(context);
        // The mapper accepts tags ending in _0 for this layout, as getLayoutId shows below, so the
        // _1 tag does not match.
        view.setTag("layout/activity_car_connect_dialog_1");

        assertThrows(IllegalArgumentException.class,
                () -> mapper.getDataBinder(null, view, R.layout.activity_car_connect_dialog));
        // For another layout id the mapper returns null rather than throwing.
        assertNull(mapper.getDataBinder(null, view, R.layout.activity_settings_base));
        assertEquals(R.layout.activity_car_connect_dialog, mapper.getLayoutId("layout/activity_car_connect_dialog_0"));
        // A tag the mapper does not know maps to layout id 0.
        assertEquals(0, mapper.getLayoutId("layout/activity_settings_base_0"));
    }

    @Test
    public void authCodeViewReportsOnlySixDigitsAsComplete() {
        ActivityCarConnectDialogBinding binding =
                ActivityCarConnectDialogBinding.inflate(LayoutInflater.from(context));
        List<String> reports = new ArrayList<>();
        // Records one "done:code" entry per report, in order.
        binding.authcodeLayout.setAuthCodeInputListener((done, code) -> reports.add(done + ":" + code));

        binding.authcodeLayout.getAuthCodedEdit().setText("12345");
        binding.authcodeLayout.getAuthCodedEdit().append("6");

        // Five digits report false; the sixth completes the code and reports true.
        assertEquals("[false:12345, true:123456]", reports.toString());
        assertEquals("123456", binding.authcodeLayout.getAuthCode());
    }
}
