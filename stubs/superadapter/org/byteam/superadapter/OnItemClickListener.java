/*
 * Stand-in for SuperAdapter (org.byteam.superadapter), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses.
 */
package org.byteam.superadapter;

import android.view.View;

public interface OnItemClickListener {

    /** position is the index in the adapter's data (header excluded). */
    void onItemClick(View itemView, int viewType, int position);
}
