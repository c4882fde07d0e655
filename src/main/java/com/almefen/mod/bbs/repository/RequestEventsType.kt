/*
 * Fastjson type token that keeps BaseResponse<EventListBean> available at runtime despite generic
 * erasure.
 */
package com.almefen.mod.bbs.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.EventListBean
import com.alibaba.fastjson.TypeReference

class RequestEventsType : TypeReference<BaseResponse<EventListBean>>() {

}
