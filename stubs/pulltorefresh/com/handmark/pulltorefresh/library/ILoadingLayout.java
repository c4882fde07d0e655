/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which Maven Central does not
 * serve, with the app's own web view variants. Written from the app's calls; only what the app uses.
 */
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

/** The texts and image of the pull header. */
public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setLoadingDrawable(Drawable drawable);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
