package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.UserInfoBean
import w1.n

/**
 * The empty subclass exists only to fix BaseResponse<UserInfoBean> as n's type argument.
 */
class UserRepositoryGetUserInfoType : n<BaseResponse<UserInfoBean>>() {

}
