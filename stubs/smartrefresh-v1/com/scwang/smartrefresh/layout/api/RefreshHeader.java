/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which Maven Central does not
 * serve (2.x, in the pom, moved to com.scwang.smart.refresh.layout). Written from the app's calls.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** The view shown above the content while it is pulled down or refreshing. */
public interface RefreshHeader {
    View getView();
}
