/*
 * Captures the full generic type BaseResponse<ListBean> for fastjson, which erasure would
 * otherwise lose.
 */
package com.almefen.mod.bbs.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.ListBean
import com.alibaba.fastjson.TypeReference

class GetFollowListResponseType : TypeReference<BaseResponse<ListBean>>()
