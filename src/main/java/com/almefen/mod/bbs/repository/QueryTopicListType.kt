/*
 * Subclasses fastjson's TypeReference so the full generic type BaseResponse<List<TopicBean>> is
 * kept at runtime for parsing.
 */
package com.almefen.mod.bbs.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.TopicBean
import com.alibaba.fastjson.TypeReference

class QueryTopicListType : TypeReference<BaseResponse<List<TopicBean>>>()
