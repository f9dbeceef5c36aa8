/*
 * Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime, not served here).
 * The app declares no binding adapters that need instances, so the component carries nothing; the
 * generated bindings only pass it along.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
