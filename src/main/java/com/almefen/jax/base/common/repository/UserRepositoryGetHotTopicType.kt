package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.HotTopic
import com.alibaba.fastjson.TypeReference

/**
 * The empty subclass exists only to fix HotTopic, not wrapped in BaseResponse, as TypeReference's type
 * argument.
 */
class UserRepositoryGetHotTopicType : TypeReference<HotTopic>() {

}
