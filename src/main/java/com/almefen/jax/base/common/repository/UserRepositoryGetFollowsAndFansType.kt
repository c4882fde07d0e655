package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.AttentionAndFansListBean
import com.almefen.jax.base.bean.BaseResponse
import w1.n

/**
 * The empty subclass exists only to fix BaseResponse<List<AttentionAndFansListBean>> as n's type
 * argument.
 */
class UserRepositoryGetFollowsAndFansType :
    n<BaseResponse<List<AttentionAndFansListBean>>>() {

}
