package androidx.databinding;

/**
 * The component interface that data binding generates inside each app. All of this app's binding
 * adapters are static methods, so the generated interface declares no getters.
 */
public interface DataBindingComponent {
}
