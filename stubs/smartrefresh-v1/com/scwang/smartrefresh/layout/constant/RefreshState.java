/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which Maven Central does not
 * serve (2.x, in the pom, moved to com.scwang.smart.refresh.layout). Written from the app's calls.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None(false, false), PullDownToRefresh(false, false), ReleaseToRefresh(false, false), Refreshing(false, true),
    RefreshFinish(false, false), Loading(true, true), LoadFinish(true, false);

    /** The state belongs to the footer (load more) rather than the header. */
    public final boolean isFooter;
    /** Refreshing or loading is under way. */
    public final boolean isOpening;

    RefreshState(boolean isFooter, boolean isOpening) {
        this.isFooter = isFooter;
        this.isOpening = isOpening;
    }
}
