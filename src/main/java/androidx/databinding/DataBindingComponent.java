package androidx.databinding;

/**
 * The component interface the data-binding runtime passes to bindings, as the data-binding compiler
 * writes it for the app. The app's layouts use only static binding adapters, so it has no getters.
 */
public interface DataBindingComponent {
}
