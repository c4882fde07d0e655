package com.almefen.mod.bbs.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.BBSListBean
import com.alibaba.fastjson.TypeReference

/**
 * 泛型处理
 */
class SearchCityNewsListDefault7 : TypeReference<BaseResponse<BBSListBean>>()
