package com.hihonor.auto.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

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
    public void inflateBindsEveryViewOfTheDialogLayout() {
        ActivityCarConnectDialogBinding binding =
                ActivityCarConnectDialogBinding.inflate(LayoutInflater.from(context));

        assertTrue(binding instanceof ActivityCarConnectDialogBindingImpl);
        // The slots follow the layout's ids; views of the same type are told apart by their id.
        assertEquals(R.id.relativelayout_title, binding.relativelayoutTitle.getId());
        assertEquals(R.id.titleLayout, binding.titleLayout.getId());
        assertEquals(R.id.textview_title, binding.textviewTitle.getId());
        assertEquals(R.id.id_7f09060e, binding.textviewDeviceMessage.getId());
        assertEquals(R.id.icce_select, binding.icceSelect.getId());
        assertEquals(R.id.relativelayout_connecting, binding.relativelayoutConnecting.getId());
        assertEquals(R.id.id_7f090630, binding.topMarginView.getId());
        assertEquals(R.id.loading, binding.loading.getId());
        assertEquals(R.id.progressbar_refreshing, binding.progressbarRefreshing.getId());
        assertEquals(R.id.connecting, binding.connecting.getId());
        assertEquals(R.id.id_7f090177, binding.connectMessage.getId());
        assertEquals(R.id.id_7f0905b6, binding.startShow.getId());
        assertEquals(R.id.id_7f090093, binding.authcodeLayout.getId());
        assertSame(binding.authcodeLayout.findViewById(R.id.authcode_edit),
                binding.authcodeLayout.getAuthCodedEdit());

        assertSame(binding.getRoot(), binding.relativelayoutTitle.getParent());
    }

    @Test
    public void mapperRejectsAWrongTagAndLeavesOtherLayouts() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View view = new View(context);
        view.setTag("layout/activity_car_connect_dialog_1");

        assertThrows(IllegalArgumentException.class,
                () -> mapper.getDataBinder(null, view, R.layout.activity_car_connect_dialog));
        assertNull(mapper.getDataBinder(null, view, R.layout.activity_settings_base));
        assertEquals(R.layout.activity_car_connect_dialog, mapper.getLayoutId("layout/activity_car_connect_dialog_0"));
        assertEquals(0, mapper.getLayoutId("layout/activity_settings_base_0"));
    }

    @Test
    public void authCodeViewReportsOnlySixDigitsAsComplete() {
        ActivityCarConnectDialogBinding binding =
                ActivityCarConnectDialogBinding.inflate(LayoutInflater.from(context));
        List<String> reports = new ArrayList<>();
        binding.authcodeLayout.setAuthCodeInputListener((done, code) -> reports.add(done + ":" + code));

        binding.authcodeLayout.getAuthCodedEdit().setText("12345");
        binding.authcodeLayout.getAuthCodedEdit().append("6");

        assertEquals("[false:12345, true:123456]", reports.toString());
        assertEquals("123456", binding.authcodeLayout.getAuthCode());
    }
}
