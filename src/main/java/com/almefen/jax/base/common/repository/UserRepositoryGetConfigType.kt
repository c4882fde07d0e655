package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.MissionBean
import w1.n

/**
 * The empty subclass exists only to fix BaseResponse<List<MissionBean>> as n's type argument.
 */
class UserRepositoryGetConfigType : n<BaseResponse<List<MissionBean>>>() {

}
