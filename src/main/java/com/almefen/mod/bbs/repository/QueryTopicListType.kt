package com.almefen.mod.bbs.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.TopicBean
import w1.n

/**
 * Subclassing fixes BaseResponse<List<TopicBean>> as a type argument that survives erasure.
 */
class QueryTopicListType : n<BaseResponse<List<TopicBean>>>()
