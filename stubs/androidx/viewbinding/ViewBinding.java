// Stand-in for the view binding runtime's ViewBinding (androidx.viewbinding), which no registry here serves.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
