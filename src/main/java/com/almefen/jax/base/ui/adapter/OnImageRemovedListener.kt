package com.almefen.jax.base.ui.adapter

/**
 * 图片删除监听器
 */
interface OnImageRemovedListener {

    /**
     * 移除了item无业务上的强相关性
     *
     * @param adapterPosition  坐标
     */
    fun onImageRemoved(adapterPosition: Int)
}
