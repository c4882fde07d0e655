/*
 * Captures BaseResponse<Any> as a fastjson TypeReference, leaving the payload type open.
 */
package com.almefen.mod.bbs.repository

import com.almefen.jax.base.bean.BaseResponse
import com.alibaba.fastjson.TypeReference

class CollectionTagFormResult : TypeReference<BaseResponse<Any>>()
