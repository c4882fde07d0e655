/*
 * Subclasses fastjson's TypeReference so the full generic type BaseResponse<BBSListBean> is kept
 * at runtime for parsing.
 */
package com.almefen.mod.bbs.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.BBSListBean
import com.alibaba.fastjson.TypeReference

class PostCollectionListType : TypeReference<BaseResponse<BBSListBean>>()
