/*
 * Stand-in for SuperAdapter (org.byteam.superadapter), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses.
 */
package org.byteam.superadapter;

/** Tells a {@link SuperAdapter} which view type and layout each item has. */
public interface IMulItemViewType<T> {

    /** Number of view types (used by list-style hosts; the RecyclerView path ignores it). */
    int getViewTypeCount();

    int getItemViewType(int position, T t);

    int getLayoutId(int viewType);
}
