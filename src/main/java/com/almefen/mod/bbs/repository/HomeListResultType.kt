/*
 * A fastjson type token that keeps the full generic type, BaseResponse of a PostBean list, for
 * parsing.
 */
package com.almefen.mod.bbs.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.PostBean
import com.alibaba.fastjson.TypeReference

internal class HomeListResultType : TypeReference<BaseResponse<List<PostBean>>>()
