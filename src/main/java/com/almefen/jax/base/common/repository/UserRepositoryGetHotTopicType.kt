package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.HotTopic
import w1.n

/**
 * The empty subclass exists only to fix HotTopic, not wrapped in BaseResponse, as n's type
 * argument.
 */
class UserRepositoryGetHotTopicType : n<HotTopic>() {

}
