/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which Maven Central does not
 * serve, with the app's own web view variants. Written from the app's calls; only what the app uses.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.kercer.kerkee.webview.KCWebView;

/** Pull-to-refresh around a kerkee {@link KCWebView}. */
public class PullToRefreshKCWebView extends PullToRefreshBase<KCWebView> {

    public PullToRefreshKCWebView(Context context) {
        super(context);
    }

    public PullToRefreshKCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected KCWebView createRefreshableView(Context context, AttributeSet attrs) {
        KCWebView webView = new KCWebView(context);
        webView.setId(android.R.id.content);
        return webView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }
}
