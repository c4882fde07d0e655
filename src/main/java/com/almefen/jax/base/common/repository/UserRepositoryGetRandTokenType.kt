package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.RandToken
import w1.n

/**
 * The empty subclass exists only to fix BaseResponse<RandToken> as n's type argument.
 */
class UserRepositoryGetRandTokenType : n<BaseResponse<RandToken>>() {

}
