package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.BaseResponse
import w1.n

/**
 * The empty subclass exists only to fix BaseResponse<String> as n's type argument.
 */
class UserRepositoryGetLoginCodeType : n<BaseResponse<String>>() {

}
