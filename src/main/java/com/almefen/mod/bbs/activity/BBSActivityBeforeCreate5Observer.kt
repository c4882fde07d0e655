/*
 * Reacts to each emission by reading the activity's hasError, isPageFinished and isProgressEnd
 * flags, not the emitted value. An error takes priority over page completion, and when neither
 * case holds nothing happens.
 */
package com.almefen.mod.bbs.activity

import androidx.lifecycle.Observer

/**
 * 监听 WebView 状态变化，管理加载视图
 *
 * 状态流转：
 *   hasError=true          → showLoadingView(1)
 *   isPageFinished &&
 *   isProgressEnd          → 延迟 200ms 调用 showLoadingView(2) + 2s 后添加图片点击监听
 */
class BBSActivityBeforeCreate5Observer(private val activity: BBSActivity) : Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        when {
            activity.hasError -> {
                activity.showLoadingView(1)
            }
            activity.isPageFinished && activity.isProgressEnd -> {
                // Both tasks go on the WebView's queue, and every matching emission schedules them
                // again.
                activity.mWebView.postDelayed({ showLoadingIndicator(activity) }
                , 200L)
                // 延迟为 WebView 添加图片点击监听
                activity.mWebView.postDelayed({ addImageClickListener(activity) }, 2000L)
            }
        }
    }
    private fun showLoadingIndicator(activity: BBSActivity) = activity.showLoadingView(2)
    private fun addImageClickListener(activity: BBSActivity) = activity.addImageClickListener(activity.mWebView)
}
