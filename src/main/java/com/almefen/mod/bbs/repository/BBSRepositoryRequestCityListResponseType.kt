/*
 * Subclasses the fastjson TypeReference so that the full generic type BaseResponse<BBSListBean> is
 * kept at runtime for parsing.
 */
package com.almefen.mod.bbs.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.BBSListBean

import com.alibaba.fastjson.TypeReference

class BBSRepositoryRequestCityListResponseType : TypeReference<BaseResponse<BBSListBean>>()
