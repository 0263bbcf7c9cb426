// Stand-in for the interface that the data-binding compiler generates (no such compiler runs here); hand-written bindings need it to compile.
package androidx.databinding;

public interface DataBindingComponent {
}
