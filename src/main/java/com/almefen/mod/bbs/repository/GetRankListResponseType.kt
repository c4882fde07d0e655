/*
 * Captures BaseResponse<List<PostBean>> as a fastjson type token, keeping the generic list element
 * type.
 */
package com.almefen.mod.bbs.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.PostBean
import com.alibaba.fastjson.TypeReference

class GetRankListResponseType : TypeReference<BaseResponse<List<PostBean>>>()
