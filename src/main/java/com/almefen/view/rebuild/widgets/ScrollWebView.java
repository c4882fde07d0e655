package com.almefen.view.rebuild.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshDSBridgeWebView;

import wendu.dsbridge.DWebView;

/**
 * A DSBridge web view that reports its scrolling: every change, the top of the page and its end.
 * Its listener is the one the pull-to-refresh web view takes.
 */
public class ScrollWebView extends DWebView {

    public interface OnScrollChangeListener extends PullToRefreshDSBridgeWebView.OnScrollChangeListener {
    }

    private PullToRefreshDSBridgeWebView.OnScrollChangeListener mListener;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(PullToRefreshDSBridgeWebView.OnScrollChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener == null) {
            return;
        }
        mListener.onScrollChanged(l, t, oldl, oldt);
        if (t == 0) {
            mListener.onPageTop(l, t, oldl, oldt);
        } else if (getContentHeight() * getScale() - (getHeight() + t) <= 1) {
            mListener.onPageEnd(l, t, oldl, oldt);
        }
    }
}
