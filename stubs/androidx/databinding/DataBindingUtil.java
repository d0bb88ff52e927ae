// Stand-in for the data binding runtime's DataBindingUtil (androidx.databinding), which no registry here serves.
package androidx.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class DataBindingUtil {
    /** The build names the app's mapper after its package: {@code <package>.DataBinderMapperImpl}. */
    private static final String APP_MAPPER_CLASS = ".DataBinderMapperImpl";

    /**
     * The library keeps each view's binding in a tag on the view itself. This stub keeps it in a
     * static map whose keys are held weakly and whose values are weak references, so getBinding
     * gives null once the binding object is collected, even while its view lives.
     */
    private static final Map<View, WeakReference<ViewDataBinding>> BINDINGS = new WeakHashMap<>();

    private static MergedMapper sMapper;

    private DataBindingUtil() {
    }

    public static DataBindingComponent getDefaultComponent() {
        // The app sets no default component.
        return null;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, DataBindingComponent bindingComponent) {
        boolean useChildren = parent != null && attachToParent;
        int startChildren = useChildren ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (!useChildren) {
            return bind(bindingComponent, view, layoutId);
        }
        int added = parent.getChildCount() - startChildren;
        if (added == 1) {
            return bind(bindingComponent, parent.getChildAt(startChildren), layoutId);
        }
        View[] roots = new View[added];
        for (int i = 0; i < added; i++) {
            roots[i] = parent.getChildAt(startChildren + i);
        }
        return bind(bindingComponent, roots, layoutId);
    }

    public static <T extends ViewDataBinding> T bind(View root) {
        T binding = getBinding(root);
        if (binding != null) {
            return binding;
        }
        Object tag = root.getTag();
        if (!(tag instanceof String)) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        MergedMapper mapper = getMapper(root.getContext());
        int layoutId = mapper.getLayoutId((String) tag);
        if (layoutId == 0) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
        }
        return cast(mapper.getDataBinder(getDefaultComponent(), root, layoutId));
    }

    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        return cast(getMapper(root.getContext()).getDataBinder(bindingComponent, root, layoutId));
    }

    private static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View[] roots,
            int layoutId) {
        return cast(getMapper(roots[0].getContext()).getDataBinder(bindingComponent, roots, layoutId));
    }

    static <T extends ViewDataBinding> T getBinding(View view) {
        synchronized (BINDINGS) {
            WeakReference<ViewDataBinding> ref = BINDINGS.get(view);
            return ref == null ? null : cast(ref.get());
        }
    }

    static void setBinding(View view, ViewDataBinding binding) {
        synchronized (BINDINGS) {
            BINDINGS.put(view, new WeakReference<>(binding));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T cast(ViewDataBinding binding) {
        return (T) binding;
    }

    private static synchronized MergedMapper getMapper(Context context) {
        if (sMapper == null) {
            MergedMapper mapper = new MergedMapper();
            // The library's generated androidx.databinding.DataBinderMapperImpl names the app's
            // mapper at build time. This stub derives the class from the context's package name at
            // run time and, when no class of that name loads, uses an empty mapper. In that case
            // inflate returns null, and bind(View) throws.
            String className = context.getPackageName() + APP_MAPPER_CLASS;
            try {
                mapper.addMapper((DataBinderMapper) Class.forName(className).getDeclaredConstructor().newInstance());
            } catch (ClassNotFoundException e) {
                // An app without binding layouts has no mapper of its own.
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + className, e);
            }
            sMapper = mapper;
        }
        return sMapper;
    }

    /**
     * Asks the app's mapper and every mapper it depends on, in order.
     */
    private static final class MergedMapper extends DataBinderMapper {
        private final List<DataBinderMapper> mMappers = new ArrayList<>();
        private final List<Class<?>> mAdded = new ArrayList<>();

        void addMapper(DataBinderMapper mapper) {
            if (mAdded.contains(mapper.getClass())) {
                return;
            }
            mAdded.add(mapper.getClass());
            mMappers.add(mapper);
            for (DataBinderMapper dependency : mapper.collectDependencies()) {
                addMapper(dependency);
            }
        }

        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
            for (DataBinderMapper mapper : mMappers) {
                ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
                if (binding != null) {
                    return binding;
                }
            }
            return null;
        }

        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
            for (DataBinderMapper mapper : mMappers) {
                ViewDataBinding binding = mapper.getDataBinder(bindingComponent, views, layoutId);
                if (binding != null) {
                    return binding;
                }
            }
            return null;
        }

        @Override
        public int getLayoutId(String tag) {
            for (DataBinderMapper mapper : mMappers) {
                int layoutId = mapper.getLayoutId(tag);
                if (layoutId != 0) {
                    return layoutId;
                }
            }
            return 0;
        }

        @Override
        public String convertBrIdToString(int id) {
            for (DataBinderMapper mapper : mMappers) {
                String name = mapper.convertBrIdToString(id);
                if (name != null) {
                    return name;
                }
            }
            return null;
        }
    }
}
