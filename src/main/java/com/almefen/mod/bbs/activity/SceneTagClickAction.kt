/*
 * A tap callback for a scene tag label that navigates to the tag's URL.
 */
package com.almefen.mod.bbs.activity

import android.widget.TextView
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.route.MNavigatorHelper

internal class SceneTagClickAction(
    private val sceneTag: PostBean.SceneTag,
) : (TextView) -> Unit {

    override fun invoke(view: TextView) {
        // A null URL makes the tap do nothing.
        sceneTag.tagUrl?.let { url ->
            MNavigatorHelper.navigate(view.context, url)
        }
    }
}
