/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which Maven Central does not
 * serve, with the app's own web view variants. Written from the app's calls; only what the app uses.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import wendu.dsbridge.DWebView;

/** Pull-to-refresh around a DSBridge {@link DWebView}, reporting the page's scrolling. */
public class PullToRefreshDSBridgeWebView extends PullToRefreshBase<DWebView> {

    /** Scrolling of the page: every change, and reaching its top or its end. */
    public interface OnScrollChangeListener {
        void onPageTop(int l, int t, int oldl, int oldt);

        void onPageEnd(int l, int t, int oldl, int oldt);

        void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY);
    }

    public PullToRefreshDSBridgeWebView(Context context) {
        super(context);
    }

    public PullToRefreshDSBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected DWebView createRefreshableView(Context context, AttributeSet attrs) {
        DWebView webView = new DWebView(context);
        webView.setId(android.R.id.content);
        return webView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    public void setOnScrollChangeListener(final OnScrollChangeListener listener) {
        if (listener == null) {
            getRefreshableView().setOnScrollChangeListener((View.OnScrollChangeListener) null);
            return;
        }
        getRefreshableView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                DWebView web = getRefreshableView();
                listener.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
                if (scrollY == 0) {
                    listener.onPageTop(scrollX, scrollY, oldScrollX, oldScrollY);
                } else if (web.getContentHeight() * web.getScale() - (web.getHeight() + scrollY) <= 1) {
                    listener.onPageEnd(scrollX, scrollY, oldScrollX, oldScrollY);
                }
            }
        });
    }
}
