package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.UserInfoBean
import com.alibaba.fastjson.TypeReference

/**
 * The empty subclass exists only to fix BaseResponse<UserInfoBean> as TypeReference's type argument.
 */
class UserRepositoryGetUserInfoType : TypeReference<BaseResponse<UserInfoBean>>() {

}
