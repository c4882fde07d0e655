package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.BaseResponse
import com.alibaba.fastjson.TypeReference

/**
 * The empty subclass exists only to fix BaseResponse<String> as TypeReference's type argument.
 */
class UserRepositoryGetLoginCodeType : TypeReference<BaseResponse<String>>() {

}
