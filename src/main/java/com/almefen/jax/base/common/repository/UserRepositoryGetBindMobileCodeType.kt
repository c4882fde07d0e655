package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.BaseResponse
import com.alibaba.fastjson.TypeReference

/**
 * The empty subclass exists only to fix BaseResponse<Any> as TypeReference's type argument.
 */
class UserRepositoryGetBindMobileCodeType : TypeReference<BaseResponse<Any>>() {

}
