package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.ui.widget.danmaku.DynamicStateBean
import com.alibaba.fastjson.TypeReference

/**
 * The empty subclass exists only to fix BaseResponse<List<DynamicStateBean>> as n's type argument.
 */
class UserRepositoryGetDynamicType :
    TypeReference<BaseResponse<List<DynamicStateBean>>>() {

}
