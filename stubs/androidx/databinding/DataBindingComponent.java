// Stand-in for the data binding component type (androidx.databinding), which no registry here serves.
package androidx.databinding;

public interface DataBindingComponent {
}
