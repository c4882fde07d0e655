package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.ListBean
import com.alibaba.fastjson.TypeReference

/**
 * The empty subclass exists only to fix BaseResponse<ListBean> as TypeReference's type argument.
 */
class UserRepositoryGetPostListType : TypeReference<BaseResponse<ListBean>>() {

}
