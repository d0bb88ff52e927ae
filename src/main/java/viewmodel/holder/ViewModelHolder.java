/*
 * Holds a Context, LifecycleOwner and ViewModelStoreOwner in a lazily created singleton, so code
 * without direct access to them can fetch shared ViewModels. init must run first: before it,
 * getLifecycleOwner returns null and getViewModel logs a warning and returns null.
 */
package viewmodel.holder;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.hihonor.auto.utils.LogUtils;

public class ViewModelHolder {
    public static final String logTag = "a";
    public static volatile ViewModelHolder mInstance = null;
    public static final Object mLock = new Object();
    public Context context;
    public LifecycleOwner lifecycleOwner;
    public ViewModelStoreOwner viewModelStoreOwner;

    public static ViewModelHolder getInstance() {
        if (mInstance == null) {
            synchronized (mLock) {
                if (mInstance == null) {
                    mInstance = new ViewModelHolder();
                }
            }
        }
        return mInstance;
    }

    /**
     * Each call replaces all three references. The holder keeps strong references, so the context
     * and owners stay reachable until they are replaced.
     */
    public void init(@NonNull Context context, @NonNull LifecycleOwner lifecycleOwner, @NonNull ViewModelStoreOwner viewModelStoreOwner) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.viewModelStoreOwner = viewModelStoreOwner;
    }

    public LifecycleOwner getLifecycleOwner() {
        // Null until init has been called.
        return this.lifecycleOwner;
    }

    @SuppressWarnings("unchecked")
    public <T> T getViewModel(Class<T> modelClass) {
        ViewModelStoreOwner owner = this.viewModelStoreOwner;
        // Without a store owner no provider can be built, so callers must handle a null result.
        if (owner == null) {
            LogUtils.logWarn(logTag, "null view model store owner");
            return null;
        }
        // The casts are unchecked, so modelClass must name a ViewModel subclass. The provider returns the
        // same instance per class for the same store owner.
        return (T) new ViewModelProvider(owner).get((Class<ViewModel>) modelClass);
    }
}
