/*
 * Captures BaseResponse<List<TopicBean>> as a fastjson type token, so the nested generic type
 * survives erasure.
 */
package com.almefen.mod.bbs.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.TopicBean
import com.alibaba.fastjson.TypeReference

class GetTopicSquareListResponseType : TypeReference<BaseResponse<List<TopicBean>>>()
