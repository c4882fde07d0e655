/*
 * Captures BaseResponse<CommonListBean<EventBean>> as a runtime type for fastjson, since plain
 * generic class literals lose it to erasure.
 */
package com.almefen.mod.bbs.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.CommonListBean
import com.almefen.mod.bbs.bean.EventBean
import com.alibaba.fastjson.TypeReference

class RequestEventsListType : TypeReference<BaseResponse<CommonListBean<EventBean>>>() {

}
