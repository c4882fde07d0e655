package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.AttentionAndFansListBean
import com.almefen.jax.base.bean.BaseResponse
import com.alibaba.fastjson.TypeReference

/**
 * The empty subclass exists only to fix BaseResponse<List<AttentionAndFansListBean>> as TypeReference's type
 * argument.
 */
class UserRepositoryGetFollowsAndFansType :
    TypeReference<BaseResponse<List<AttentionAndFansListBean>>>() {

}
