/*
 * Captures BaseResponse<List<AdvBean>> as a fastjson TypeReference, so the generic type survives
 * erasure at runtime.
 */
package com.almefen.mod.bbs.repository

import com.almefen.jax.base.bean.AdvBean
import com.almefen.jax.base.bean.BaseResponse
import com.alibaba.fastjson.TypeReference

class AdvByPositionGetResult : TypeReference<BaseResponse<List<AdvBean>>>()
