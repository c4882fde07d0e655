/*
 * Stand-in for SuperAdapter (org.byteam.superadapter), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses.
 */
package org.byteam.superadapter;

/** {@link IMulItemViewType} whose view type count does not matter (RecyclerView). */
public abstract class SimpleMulItemViewType<T> implements IMulItemViewType<T> {

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
