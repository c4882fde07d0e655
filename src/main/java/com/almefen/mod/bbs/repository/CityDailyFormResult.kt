/*
 * Captures BaseResponse<CityDailyListBean> as a fastjson TypeReference, so the generic type
 * survives erasure at runtime.
 */
package com.almefen.mod.bbs.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.CityDailyListBean
import com.alibaba.fastjson.TypeReference

class CityDailyFormResult : TypeReference<BaseResponse<CityDailyListBean>>()
