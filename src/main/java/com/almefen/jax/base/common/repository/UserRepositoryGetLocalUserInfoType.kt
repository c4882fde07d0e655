package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.UserInfoBean
import com.alibaba.fastjson.TypeReference

/**
 * The empty subclass exists only to fix a bare UserInfoBean as TypeReference's type argument.
 */
class UserRepositoryGetLocalUserInfoType : TypeReference<UserInfoBean>() {

}
