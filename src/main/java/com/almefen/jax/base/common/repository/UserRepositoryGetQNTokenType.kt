package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.third.qiniu.QiNiuToken
import com.alibaba.fastjson.TypeReference

/**
 * The empty subclass exists only to fix BaseResponse<QiNiuToken> as TypeReference's type argument.
 */
class UserRepositoryGetQNTokenType : TypeReference<BaseResponse<QiNiuToken>>() {

}
