package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.BaseResponse
import w1.n

/**
 * The empty subclass exists only to fix BaseResponse<Any> as n's type argument.
 */
class UserRepositoryGetBindMobileCodeType : n<BaseResponse<Any>>() {

}
