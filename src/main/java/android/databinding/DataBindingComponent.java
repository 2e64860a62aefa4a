package android.databinding;

/**
 * The component handed to bindings; this app's layouts use no binding adapters, so it is empty.
 */
public interface DataBindingComponent {
}
