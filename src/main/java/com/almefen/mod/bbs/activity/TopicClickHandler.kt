/*
 * Opens the topic info route for a clicked topic, passing the bean under the key TopicBean with
 * the header's context; a null topic is ignored.
 */
package com.almefen.mod.bbs.activity

import com.almefen.jax.base.bean.TopicBean
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.mod.bbs.databinding.BbsHeaderBinding

class TopicClickHandler(private val binding: BbsHeaderBinding):((TopicBean?) -> Unit){
    override fun invoke(topicBean: TopicBean?) {
        if (null == topicBean) {
            return
        }
        MNavigatorHelper.navigate(
            binding.root.context,
            "/bbs/topicInfo",
            mutableMapOf("TopicBean" to topicBean)
        )
    }

}
