package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.RandToken
import com.alibaba.fastjson.TypeReference

/**
 * The empty subclass exists only to fix BaseResponse<RandToken> as TypeReference's type argument.
 */
class UserRepositoryGetRandTokenType : TypeReference<BaseResponse<RandToken>>() {

}
