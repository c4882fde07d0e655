/*
 * Contract for views that show and hide a loading indicator.
 */
package com.almefen.jax.base.ui

interface IBaseView {

    /**
     * 加载中...
     */
    fun showLoading(msg: String = "正在加载中...")

    /**
     * 关闭加载中
     */
    fun hideLoading()
}
