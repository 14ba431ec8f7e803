package androidx.databinding;

/**
 * The app's binding component (normally generated); the app has no component-scoped adapters.
 */
public interface DataBindingComponent {
}
