package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.TopicBean
import com.alibaba.fastjson.TypeReference

/**
 * The empty subclass exists only to fix BaseResponse<TopicBean> as TypeReference's type argument.
 */
class UserRepositoryGetRandomTopicType : TypeReference<BaseResponse<TopicBean>>() {

}
