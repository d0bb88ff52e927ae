/*
 * Maps layout ids and view tags to generated data binding classes for this module's single bound
 * layout, the car connect dialog. A layout id first goes to an internal code, then the root view's
 * tag is checked before the binding is built. Binding variable names and the mappers of other
 * modules are reported through the lookup classes and collectDependencies.
 */
package com.hihonor.auto;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.auto.databinding.ActivityCarConnectDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for any id not in the table, so a code of 0 means the layout is
     * not handled here.
     */
    public static final SparseIntArray layoutIdToCode = new SparseIntArray(1);

    static {
        layoutIdToCode.put(R.layout.activity_car_connect_dialog, 1);
    }

    @Override
    public String convertBrIdToString(int localId) {
        return BrIdLookup.brNamesById.get(localId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int code = layoutIdToCode.get(layoutId);
        // Any code above 0 requires a tagged root. For example, code 1 with tag
        // layout/activity_car_connect_dialog_0 builds the dialog binding, while another tag throws
        // IllegalArgumentException.
        if (code > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            if (code == 1) {
                if ("layout/activity_car_connect_dialog_0".equals(tag)) {
                    return new ActivityCarConnectDialogBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_car_connect_dialog is invalid. Received: " + tag);
            }
        }
        // Null here covers layouts this mapper does not know.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and an unknown tag both give 0, the value meaning no layout.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdLookup.layoutIdByName.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
                                         int layoutId) {
        // A null or empty views array gives null. Otherwise only the first view's tag is checked.
        if (views == null || views.length == 0) {
            return null;
        }
        int code = layoutIdToCode.get(layoutId);
        if (code > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // These mappers are consulted for layouts and ids that this mapper does not cover.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.hihonor.autoservice.DataBinderMapperImpl());
        return result;
    }

    public static class BrIdLookup {
        /**
         * Ids 0 and 1 map to "_all" and "viewModel". SparseArray.get returns null for any other
         * id.
         */
        public static final SparseArray<String> brNamesById = new SparseArray<String>(2);

        static {
            brNamesById.put(0, "_all");
            brNamesById.put(1, "viewModel");
        }
    }

    public static class LayoutIdLookup {
        public static final HashMap<String, Integer> layoutIdByName = new HashMap<String, Integer>(1);

        static {
            // The key is the same tag string that getDataBinder expects on the dialog's root view.
            layoutIdByName.put("layout/activity_car_connect_dialog_0", R.layout.activity_car_connect_dialog);
        }
    }
}
