package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.ListBean
import w1.n

/**
 * The empty subclass exists only to fix BaseResponse<ListBean> as n's type argument.
 */
class UserRepositoryGetPostListType : n<BaseResponse<ListBean>>() {

}
