/*
 * Fastjson type token that keeps BaseResponse<BBSListBean> available at runtime, so parsing sees
 * the full generic type.
 */
package com.almefen.mod.bbs.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.BBSListBean
import com.alibaba.fastjson.TypeReference

class RequestForumListType : TypeReference<BaseResponse<BBSListBean>>() {

}
