package com.almefen.mod.user.ui.person

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.PostBean
import x5.a_2

/**
 * Fixes the type argument to BaseResponse<PostBean>.
 */
class PostResponseType : a_2<BaseResponse<PostBean>>()
