/*
 * A no-argument callback that records an analytics event for a tapped banner, using the banner's
 * article, channel and title.
 */
package com.almefen.mod.bbs.activity

import com.almefen.jax.base.bean.AdvBean
import com.almefen.jax.base.utils.HyDataAnalysis

internal class BannerClickAction(
    private val model: AdvBean,
): () -> Unit {

    override fun invoke() {
        HyDataAnalysis.dataAnalysis(
            model.articleId, "",
            model.channelId, model.title,
            location = "main_banner"
        )
    }
}
