// Stand-in for the androidx data binding runtime (not served on Maven Central): the component that the
// generated code hands around. The app declares no binding adapters of its own, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
