/*
 * A fastjson type token for parsing a BaseResponse that wraps a BBSListBean.
 */
package com.almefen.mod.bbs.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.BBSListBean
import com.alibaba.fastjson.TypeReference

internal class TagListResultType : TypeReference<BaseResponse<BBSListBean>>()
