/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which Maven Central does not
 * serve (2.x, in the pom, moved to com.scwang.smart.refresh.layout). Written from the app's calls.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** The view shown below the content while more is loading. */
public interface RefreshFooter {
    View getView();
}
