package com.almefen.mod.bbs.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.TransformCoordinate
import com.alibaba.fastjson.TypeReference

/**
 * 泛型处理
 */
class TransformCoordinateForm7 : TypeReference<BaseResponse<TransformCoordinate>>()
