package androidx.databinding;

/**
 * The component type the binding runtime passes around. The app has no instance binding adapters
 * (its only adapter, BindingAdapter.setVisible, is static), so it declares no getters.
 */
public interface DataBindingComponent {
}
