package com.almefen.mod.bbs.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.BBSListBean
import w1.n

/**
 * Subclassing keeps BaseResponse<BBSListBean> as a reflectable, non-erased type argument.
 */
class RequestBBSListType : n<BaseResponse<BBSListBean>>()
