package com.almefen.mod.bbs.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.ListBean
import w1.n

/**
 * Declared as a subclass so the type argument survives erasure in the class signature.
 */
class GetFollowListResponseType : n<BaseResponse<ListBean>>()
