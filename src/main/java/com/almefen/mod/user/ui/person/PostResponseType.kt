/*
 * Gson TypeToken subclass that captures BaseResponse<PostBean>, so its generic argument survives
 * type erasure.
 */
package com.almefen.mod.user.ui.person

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.PostBean
import com.google.gson.reflect.TypeToken

class PostResponseType : TypeToken<BaseResponse<PostBean>>()
