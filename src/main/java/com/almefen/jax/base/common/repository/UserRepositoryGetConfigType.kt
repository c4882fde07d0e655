package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.MissionBean
import com.alibaba.fastjson.TypeReference

/**
 * The empty subclass exists only to fix BaseResponse<List<MissionBean>> as TypeReference's type argument.
 */
class UserRepositoryGetConfigType : TypeReference<BaseResponse<List<MissionBean>>>() {

}
