package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.view.rebuild.model.MissionDynamicStateBean
import com.alibaba.fastjson.TypeReference

/**
 * The empty subclass exists only to fix BaseResponse<List<MissionDynamicStateBean>> as TypeReference's type argument.
 */
class UserRepositoryGetDynamicType :
    TypeReference<BaseResponse<List<MissionDynamicStateBean>>>() {

}
