// Stand-in for the androidx data binding runtime (not served on Maven Central): the base adapters' BR.
package androidx.databinding.library.baseAdapters;

public class BR {
    public static final int _all = 0;
}
