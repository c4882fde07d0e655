/*
 * Declares a share sheet for a post with two optional rows that default to empty.
 */
package com.almefen.jax.base.ui

import com.almefen.jax.base.bean.PostBean

interface IShare {

    fun showShareSheet(
        postBean: PostBean,
        firstLine: List<BottomBean> = mutableListOf(),
        secondLine: List<BottomBean> = mutableListOf()
    )

}
