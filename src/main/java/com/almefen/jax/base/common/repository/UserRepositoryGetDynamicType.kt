package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.ui.widget.danmaku.DynamicStateBean
import w1.n

/**
 * The empty subclass exists only to fix BaseResponse<List<DynamicStateBean>> as n's type argument.
 */
class UserRepositoryGetDynamicType :
    n<BaseResponse<List<DynamicStateBean>>>() {

}
