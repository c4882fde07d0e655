package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.third.qiniu.QiNiuToken
import w1.n

/**
 * The empty subclass exists only to fix BaseResponse<QiNiuToken> as n's type argument.
 */
class UserRepositoryGetQNTokenType : n<BaseResponse<QiNiuToken>>() {

}
