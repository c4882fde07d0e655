package com.almefen.mod.bbs.activity

import android.widget.FrameLayout

/**
 * Gives the activity's web view new FrameLayout params of full width and content-wrapping height,
 * replacing its earlier layout params.
 */
class WebViewLayoutAction(private val activity: BBSActivity): () -> Unit {
    override fun invoke() {
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        activity.mWebView.layoutParams = params
    }

}
